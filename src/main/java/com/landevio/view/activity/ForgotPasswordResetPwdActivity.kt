/*
 * Lets a user set a new password for the account named in the launching intent, then sends them
 * back to sign-in. Tapping Next checks the two password fields and the network, shows a progress
 * dialog and requests an onboarding access token. The token observer sends the change-password
 * request. That response's observer sends a find query, and the find query's result code decides
 * success. The shared `mDialog` progress dialog is dismissed by the observers, error codes are
 * mapped to popups, and `tryAgain` re-enters the chain either at the token request or at
 * validation, depending on the popup's code.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.landevio.R
import com.landevio.injections.LoginInjection
import com.landevio.model.ChangeMobileUserAccountPwdRequest
import com.landevio.model.LocationDao
import com.landevio.model.QueryData
import com.landevio.model.QueryRequest
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel

/**
 * The dialogs receive `this`, so they report button presses back through `tryAgain`, `cancel` and
 * `handleErrorPopOk`.
 */
class ForgotPasswordResetPwdActivity : BaseActivity(), View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener,
    ErrorPopUpDialog.ErrorPopListener {
    private lateinit var mUserViewModel: LoginViewModel
    /**
     * This item is taken from the intent and forwarded unchanged to `SignInActivity` on success.
     */
    private var bundleSelectedLocationItem: LocationDao? = null
    var bundle_email_id: String = ""
    var bundleAccountName: String = ""
    /**
     * This is set in `resetPwdAPICall` and dismissed by whichever observer ends the current step.
     */
    private var mDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password_reset_pwd);
        getBundleData()
        setUpViewModel()
        registerClickEvents()
    }

    private fun getBundleData() {
        bundleSelectedLocationItem =
            intent.getSerializableExtra("selected_location_team") as LocationDao?

        bundle_email_id = intent.getStringExtra("EmailId")?.trim().toString()
        bundleAccountName = intent.getStringExtra("AccountName")?.trim().toString()

        //----updating user name
        findViewById<TextView>(R.id.tv_username).text = AppUtil.checkStringEmpty(bundleAccountName)
    }

    private fun setUpViewModel() {
        // `ViewModelProvider` keeps one `LoginViewModel` per activity scope, so the observers
        // below stay attached to the same LiveData across configuration changes.
        mUserViewModel = ViewModelProvider(
            this, LoginInjection.provideViewModelFactory()
        ).get(LoginViewModel::class.java)
        // Observers are registered once, in `onCreate`, before any click can start a request, so
        // no response is missed.
        setUpObserver()
    }


    private fun setUpObserver() {
        // Success needs a non-null body and a first message code of exactly 0. Anything else shows
        // that first message's text.
        mUserViewModel.accessTokenResponse.observe(this,
            Observer { response ->
                if (response.response != null
                    && response.messages!![0].code != null
                    && response.messages!![0].code == 0
                ) {
                    // The request reads the password field and the stored access token at this
                    // moment, not when Next was tapped.
                    mUserViewModel.callChangeMobileUserAccountPasswordAPI(
                        this@ForgotPasswordResetPwdActivity,
                        changeMobileUserAccountPwdRequest()
                    )
                } else {
                    showErrorPopDialog(response.messages!![0].message!!, "")
                }
            })
        // Token failures only show a popup. No session is closed here, unlike the later failure
        // observers.
        mUserViewModel.accessTokenFailed.observe(this,
            Observer { errorCode ->
                errorMessage(errorCode)
                mDialog?.dismiss()
            })

        // This observer dismisses the progress dialog in both branches, after it has started the
        // find query.
        mUserViewModel.changeMobileUserPwdResponse.observe(this,
            Observer { response ->
                if (response.messages!![0].code != null
                    && response.messages!![0].code == 0
                ) {
                    // The find request carries a single query item holding a script name and a
                    // token.
                    var findReq = QueryRequest()
                    val queryData = ArrayList<QueryData>()
                    val item = QueryData()
                    item.scriptName = "ChangeMobileUserAccountPassword~accountName-pwd-token~"
                    // This token goes through `AppUtil.splitToken`, whereas the change request at
                    // 184 sends the stored token unmodified.
                    item.token =
                        AppUtil.splitToken(SharePreferenceUtil.getPrefAccessToken(this@ForgotPasswordResetPwdActivity)!!)
                    queryData.add(item)
                    findReq.queryArray = queryData
                    mUserViewModel.callFindResponseAPI(this@ForgotPasswordResetPwdActivity, findReq)
                } else {
                    showErrorPopDialog(response.messages!![0].message!!, "")
                }
                mDialog?.dismiss()
            })
        // A failed password change closes the session first, then shows the mapped error.
        mUserViewModel.changeMobileUserPwdFail.observe(this,
            Observer { errorCode ->
                mUserViewModel.callCloseSessionAPI(this)
                errorMessage(errorCode)
                mDialog?.dismiss()
            })

        /**find response api*/
        mUserViewModel.findApiResponse.observe(this,
            Observer { response ->
                if (response.response != null
                    && response.messages!![0].code != null
                    && response.messages!![0].code == 0
                ) {
                    // Two levels must both succeed: the first message code must be 0, and then the
                    // first data row's `fieldData.resultCode` must be 0. A non-zero result code
                    // shows its `resultDescription`, or the generic error text when that is null.
                    if (response.response!!.data!![0].fieldData != null
                        && response.response!!.data!![0].fieldData!!.resultCode != null
                        && response.response!!.data!![0].fieldData!!.resultCode == 0
                    ) {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.str_change_pwd_successfully),
                            Toast.LENGTH_SHORT
                        ).show()
                        val intent = Intent(this, SignInActivity::class.java)
                        intent.putExtra("AccountName", bundleAccountName)
                        intent.putExtra("selected_location_team", bundleSelectedLocationItem as LocationDao)
                        startActivity(intent)
                        // `finishAffinity` clears this activity and those below it in the task, so
                        // Back from sign-in does not return to the reset screen.
                        finishAffinity()
                    } else
                        showErrorPopDialog(
                            response.response!!.data!![0].fieldData?.resultDescription
                                ?: getString(R.string.str_error),
                            ""
                        )
                } else showErrorPopDialog(response.messages!![0].message!!, "")
                // The session is closed after every find response, successful or not.
                mUserViewModel.callCloseSessionAPI(this)
                mDialog?.dismiss()
            })

        mUserViewModel.findApiFail.observe(this,
            Observer { errorCode ->
                mUserViewModel.callCloseSessionAPI(this)
                errorMessage(errorCode)
                mDialog?.dismiss()
            })
        /**Close session api response handler*/
        mUserViewModel.closeSessionResponse.observe(this,
            Observer { response ->
                mDialog?.dismiss()
            })

        mUserViewModel.closeSessionFail.observe(this,
            Observer { response ->
                mDialog?.dismiss()
            })
    }

    private fun errorMessage(errorCode : String?) {
        // For example, "212" shows the invalid user/password error popup. "110" and any other
        // code, including null, show the timeout popup with code 1016, whose Try Again requests a
        // new token.
        when(errorCode){
            "212" ->{
                showErrorPopDialog(getString(R.string.str_invalid_user_pwd), "212")
            }
            "110" ->{
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)

            }
            else ->{
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)

            }
        }
    }


    /**
     * A new request is built on each token success, so edits to the field between attempts are
     * picked up.
     */
    private fun changeMobileUserAccountPwdRequest(): ChangeMobileUserAccountPwdRequest {
        val changeMobileUserPwdRequest = ChangeMobileUserAccountPwdRequest()
        changeMobileUserPwdRequest.accountName = bundleAccountName
        changeMobileUserPwdRequest.pwd =
            findViewById<TextInputEditText>(R.id.et_newPwd).text.toString().trim()
        changeMobileUserPwdRequest.token = SharePreferenceUtil.getPrefAccessToken(this)!!
        return changeMobileUserPwdRequest
    }

    /**on click events*/
    private fun registerClickEvents() {
        findViewById<AppCompatButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_copy).setOnClickListener(this)
    }

    /**
     * A null view or an unknown id matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> handleBack()
            R.id.btn_next -> {
                handleNext()
            }
            R.id.iv_copy -> {
                // This copies the account name from the intent, not the text shown in
                // `tv_username`.
                AppUtil.setClipboard(this, bundleAccountName)
            }
        }
    }

    private fun handleNext() {
        // `passwordValidation` returns null when both fields pass. Otherwise it returns an object
        // whose `msg` is shown in the alert.
        var invalidData = mUserViewModel.passwordValidation(
            findViewById(R.id.et_newPwd),
            findViewById(R.id.et_cnf_pwd)
        )
        if (invalidData != null)
            showAlertPopDialog(invalidData.msg)
        else if (AppUtil.isNetworkConnected(this)) {
            resetPwdAPICall()
        } else {
            // Code 1007 makes Try Again rerun validation, so field edits made meanwhile are
            // checked again.
            networkPopDialog(
                resources.getString(R.string.str_network_fail), 1007, true
            )
        }
    }

    private fun resetPwdAPICall() {
        // Each call replaces `mDialog`, and observers dismiss only the latest one.
        mDialog = AppUtil.showProgressDialog(this)
        mUserViewModel.callOnBoardingAccessTokenApi(this)
    }

    private fun handleBack() {
        handleFinishActivity()
    }

    /**To show alert dialog*/
    private fun showAlertPopDialog(message: String) {
        val alertPopUpDialog = AlertPopUpDialog()
        val mDialog: AlertPopUpDialog = alertPopUpDialog.getInstance(
            resources.getString(R.string.str_alert), message
        )
        // All three popup helpers use the same "dialog" fragment tag.
        mDialog.show(supportFragmentManager, "dialog")
    }

    private fun showErrorPopDialog(message: String, code: String) {
        val errorPopUpDialog = ErrorPopUpDialog()
        val mDialog: ErrorPopUpDialog = errorPopUpDialog.getInstance(
            this,
            resources.getString(R.string.str_error), message,
            code
        )
        mDialog.show(supportFragmentManager, "dialog")
    }

    /**Network error popup to show*/
    private fun networkPopDialog(message: String, statusCode: Int, isTryAgainRequired: Boolean) {
        val networkPopUpDialog = NetworkPopUpDialog()
        val mDialog: NetworkPopUpDialog = networkPopUpDialog.getInstance(
            this, resources.getString(R.string.str_network_error), message,
            statusCode, isTryAgainRequired
        )
        mDialog.show(supportFragmentManager, "dialog")
    }

    /**Network Call back try again*/
    override fun tryAgain(code: Int) {
        // These codes match the ones passed to `networkPopDialog`: 1016 comes from `errorMessage`
        // and 1007 from `handleNext`. Any other code does nothing.
        when (code) {
            1016 -> {//again request access token
                resetPwdAPICall()
            }
            1007 -> {
                //validate and submit again
                handleNext()
            }
        }
    }

    /**
     * Cancel only closes the popup and leaves the user on this screen.
     */
    override fun cancel(code: Int) {
    }

    /**
     * Acknowledging an error popup does nothing further, whatever its code, including "212".
     */
    override fun handleErrorPopOk(code: String) {
    }
}
