/*
 * Runs the sign-up step that creates a mobile user account. The user's input passes through
 * view-model validation, then a chain of three LoginViewModel calls: an access token request, the
 * add-mobile-user call, and a find query whose result decides whether SignUpSuccessActivity opens.
 * Each step is started from the observer of the previous step's response. A progress dialog held
 * in mDialog spans the chain. Failures show error or network dialogs, and any step after the token
 * call closes the session. Network-dialog retries come back through tryAgain by numeric code.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.landevio.R
import com.landevio.injections.LoginInjection
import com.landevio.model.AddMobileUserRequest
import com.landevio.model.QueryData
import com.landevio.model.QueryRequest
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel
import kotlinx.android.synthetic.main.activity_sign_up_add_mobile_user.*

class SignUpAddMobileUserActivity : BaseActivity(), View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener, ErrorPopUpDialog.ErrorPopListener {

    // Created when the token request starts. Every observer below dismisses it through a null-safe
    // call, so a result that arrives while no dialog exists does nothing.
    private var mDialog: Dialog? = null
    // Assigned in setUpViewModel. handleNext reads it, so onCreate must set it up before any click
    // can arrive.
    private lateinit var mUserViewModel: LoginViewModel

    // Email passed in from the previous screen. Its only use is as the email field of the
    // add-mobile-user request.
    private var bundle_email_id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_add_mobile_user)

        // The email is read first so it is ready before any request is built. All three steps
        // finish inside onCreate, before the user can tap anything.
        getBundleData()
        registerClickEvent()
        setUpViewModel()
    }

    /*-------------------------------------------------------------------------------
      * getBundleData() : get intent data
      ------------------------------------------------------------------------------*/
    private fun getBundleData() {
        bundle_email_id = intent.getStringExtra("EmailId").toString().trim()
    }

    /*-------------------------------------------------------------------------------
    * registerClickEvent(): initialize click events
    ------------------------------------------------------------------------------*/
    private fun registerClickEvent() {
        btn_back.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        ll_signIn.setOnClickListener(this)
    }

    /*-------------------------------------------------------------------------------
     * setUpViewModel() : create view model and subscribe observers
     ------------------------------------------------------------------------------*/
    private fun setUpViewModel() {
        // Because the provider is tied to this activity, it returns the same LoginViewModel across
        // configuration changes. The observers below use the activity as their lifecycle owner.
        mUserViewModel = ViewModelProvider(
            this,
            LoginInjection.provideViewModelFactory()
        ).get(LoginViewModel::class.java)
        setUpObserver()
    }

    /*-------------------------------------------------------------------------------
     *  setUpObserver():  handle Observers response
    ------------------------------------------------------------------------------*/
    private fun setUpObserver() {
        // Step one. The token call counts as successful only when the response body is present and
        // the first message code is 0. In that case the add-user call goes out; otherwise the
        // first message text is shown.
        mUserViewModel.accessTokenResponse.observe(this) {
            if (it.response != null && it.messages!![0].code == 0) {
                mUserViewModel.callAddMobileUserAPI(this, addMobileUserAccountRequest())
            } else {
                showErrorPopDialog(
                    it.messages!![0].message!!,
                    ""
                )
            }
        }
        // The token failure code goes to errorMessage, which picks the dialog to show.
        mUserViewModel.accessTokenFailed.observe(this) {
            errorMessage(it)
            mDialog?.dismiss()
        }

        // Step two. Code 0 moves on to a find query, while any other code shows the server message
        // and closes the session. The progress dialog is dismissed in both cases.
        mUserViewModel.addMobileUserAccountResponse.observe(this) {
            if (it.messages!![0].code == 0) {
                val queryRequestObj = QueryRequest()
                val queryDataList = ArrayList<QueryData>()
                val queryDataObj = QueryData()
                // The query list holds exactly one entry, carrying this script name unchanged.
                queryDataObj.scriptName = "AddNewMobileUserAccount~accountName-pwd-email-token~"
                // The stored token goes through AppUtil.splitToken before it is placed in the
                // query. The add request, by contrast, sends the stored token unchanged.
                queryDataObj.token = AppUtil.splitToken(
                    SharePreferenceUtil.getPrefAccessToken(
                        this
                    )!!
                )
                queryDataList.add(queryDataObj)
                queryRequestObj.queryArray = queryDataList

                mUserViewModel.callFindResponseAPI(this, queryRequestObj)
            } else {
                showErrorPopDialog(
                    it.messages!![0].message!!,
                    ""
                )
                // The session is closed only on this rejected path. The success path leaves
                // closing to the find observers.
                mUserViewModel.callCloseSessionAPI(this)
            }
            mDialog?.dismiss()
        }

        // A failed add call closes the session first, then turns the failure code into a dialog.
        mUserViewModel.addMobileUserAccountFail.observe(this) {
            mUserViewModel.callCloseSessionAPI(this)
            mDialog?.dismiss()
            errorMessage(it)
        }

        // Step three. Success needs message code 0 and a fieldData.resultCode of 0 on the first
        // data row. Only then does SignUpSuccessActivity open, and this screen stays on the back
        // stack.
        mUserViewModel.findApiResponse.observe(this) {
            if (it.response != null && it.messages!![0].code == 0) {
                if (it.response!!.data!![0].fieldData != null &&
                    it.response!!.data!![0].fieldData!!.resultCode == 0
                ) {
                    startActivity(
                        Intent(this, SignUpSuccessActivity::class.java)
                    )
                } else {
                    // A resultCode other than 0 shows the row's resultDescription. If that is
                    // null, the generic error string is shown instead.
                    showErrorPopDialog(
                        it.response!!.data!![0].fieldData?.resultDescription ?: getString(R.string.str_error),
                        ""
                    )
                }
            } else {
                showErrorPopDialog(
                    it.messages!![0].message!!,
                    ""
                )
            }

            // Runs after every find response, success or not, so the session is always closed at
            // the end of the chain.
            mUserViewModel.callCloseSessionAPI(this)
            mDialog?.dismiss()
        }

        // A failed find query also closes the session before the failure code is reported.
        mUserViewModel.findApiFail.observe(this) {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessage(it)
            mDialog?.dismiss()
        }

        // Close-session results are used only to dismiss the progress dialog.
        mUserViewModel.closeSessionResponse.observe(this) {
            mDialog?.dismiss()
        }
        mUserViewModel.closeSessionFail.observe(this) {
            mDialog?.dismiss()
        }
    }

    /*-------------------------------------------------------------------------------
       * errorMessage(): handle error message
       ------------------------------------------------------------------------------*/
    private fun errorMessage(errorCode: String?) {
        // "212" shows the invalid user/password text in an error dialog tagged "212". "110", null
        // and any other code all show the same timeout network dialog with code 1016, which
        // tryAgain maps back to addMobileUserAccountAPI.
        when (errorCode) {
            "212" -> showErrorPopDialog(
                getString(R.string.str_invalid_user_pwd),
                "212"
            )
            "110" -> networkPopDialog(
                getString(R.string.str_server_timeout),
                1016,
                true
            )
            else -> networkPopDialog(
                getString(R.string.str_server_timeout),
                1016,
                true
            )

        }
    }

    /*-------------------------------------------------------------------------------
       * addMobileUserAccountRequest(): create add mobile user request
       ------------------------------------------------------------------------------*/
    private fun addMobileUserAccountRequest(): AddMobileUserRequest {
        // This is called from the token observer, so the fields are read when the token arrives,
        // not when Next was tapped.
        val addMobileUserRequest = AddMobileUserRequest()
        addMobileUserRequest.accountName = et_username.text.toString().trim()
        addMobileUserRequest.pwd = et_password.text.toString().trim()
        addMobileUserRequest.email = bundle_email_id
        // Expects an access token to already be stored in shared preferences by the time the token
        // response is handled.
        addMobileUserRequest.token = SharePreferenceUtil.getPrefAccessToken(this)!!
        return addMobileUserRequest
    }

    /*-------------------------------------------------------------------------------
     * onClick() : handle click listeners
     ------------------------------------------------------------------------------*/
    override fun onClick(v: View?) {
        // Views are matched by id. A null view or an unlisted id does nothing.
        when (v?.id) {
            R.id.btn_next -> {
                handleNext()
            }
            R.id.btn_back -> {
                handleBack()
            }
            R.id.ll_signIn -> {
                handleSignIn()
            }
        }
    }

    /*-------------------------------------------------------------------------------
       * handleSignIn() : open sign in screen
       ------------------------------------------------------------------------------*/
    private fun handleSignIn() {
        // When online, sign-in is opened and finishAffinity closes this activity along with those
        // beneath it in the task. When offline, a network dialog with code 1002 lets tryAgain
        // repeat this method.
        if (AppUtil.isNetworkConnected(this)) {
            startActivity(Intent(this, SignInActivity::class.java))
            finishAffinity()
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1002,
                true
            )
        }
    }

    /*-------------------------------------------------------------------------------
       * handleBack() : back pressed handling
       ------------------------------------------------------------------------------*/
    private fun handleBack() {
        // Back goes through the shared BaseActivity finish handling, with no extra cleanup here.
        handleFinishActivity()
    }

    /*-------------------------------------------------------------------------------
        * handleNext() : handle validation for view elements
        ------------------------------------------------------------------------------*/
    private fun handleNext() {
        // The view model checks the four fields and returns null when they pass. Otherwise it
        // returns an object whose msg is shown in an alert, and no network call is made.
        when (val addMobileUserAccountValidation = mUserViewModel.addMobileUserAccountValidation(
            et_username, et_cnf_username, et_password, et_cnf_password
        )) {
            null -> {
                if (AppUtil.isNetworkConnected(this)) {
                    addMobileUserAccountAPI()
                } else {
                    // Code 1004 makes a retry rerun handleNext, which validates the form again
                    // before checking the network.
                    networkPopDialog(
                        resources.getString(R.string.str_network_fail),
                        1004,
                        true
                    )
                }
            }
            else -> showAlertPopDialog(addMobileUserAccountValidation.msg)
        }
    }

    /*-------------------------------------------------------------------------------
    * addMobileUserAccountAPI() : request access token, then add mobile user
    ------------------------------------------------------------------------------*/
    private fun addMobileUserAccountAPI() {
        // This is the only entry to the call chain, reached from handleNext or from a 1016 retry.
        // The progress dialog is shown first so the later observers have something to dismiss.
        mDialog = AppUtil.showProgressDialog(this)
        mUserViewModel.callOnBoardingAccessTokenApi(this)
    }

    /*-------------------------------------------------------------------------------
        * showAlertPopDialog() : show alert dialog manner
        ------------------------------------------------------------------------------*/
    private fun showAlertPopDialog(msg: String) {
        // An alert with the standard title, used only for validation messages.
        val alertPopUpDialog = AlertPopUpDialog()
        val newInstance = alertPopUpDialog.getInstance(
            resources.getString(R.string.str_alert), msg
        )
        newInstance.show(supportFragmentManager, "dialog")
    }

    /*-------------------------------------------------------------------------------
      * showErrorPopDialog() : show error dialog manner
      ------------------------------------------------------------------------------*/
    private fun showErrorPopDialog(msg: String, errorCode: String) {
        // This activity is passed in as the ErrorPopListener, so OK lands in handleErrorPopOk with
        // the same errorCode.
        val errorPopUpDialog = ErrorPopUpDialog()
        val newInstance = errorPopUpDialog.getInstance(
            this, resources.getString(R.string.str_error),
            msg, errorCode
        )
        newInstance.show(supportFragmentManager, "dialog")
    }

    /*-------------------------------------------------------------------------------
       * networkPopDialog() : show network error dialog manner
       ------------------------------------------------------------------------------*/
    private fun networkPopDialog(networkMSg: String, code: Int, status: Boolean) {
        // This activity is passed in as the NetworkFailListener, so the dialog's code comes back
        // through tryAgain or cancel.
        val newFragment = NetworkPopUpDialog()
        val newInstance = newFragment.getInstance(
            this, resources.getString(R.string.str_network_error),
            networkMSg, code, status
        )
        newInstance.show(supportFragmentManager, "dialog")
    }

    /*-------------------------------------------------------------------------------
     * Network Fail Interface listener
     ------------------------------------------------------------------------------*/
    override fun tryAgain(code: Int) {
        // Each code is set by the place that showed the network dialog, and the matching method is
        // run again. Unknown codes are ignored.
        when (code) {
            1002 -> handleSignIn()
            1004 -> handleNext()
            1016 -> addMobileUserAccountAPI()
        }
    }

    // Cancel takes no further action, whatever the code.
    override fun cancel(code: Int) {

    }

    // OK on an error dialog takes no action here, including for the "212" case.
    override fun handleErrorPopOk(code: String) {

    }
}
