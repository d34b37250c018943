/*
 * Lets a signed-in user change their account password by checking three password fields and then
 * chaining three remote calls through LoginViewModel: get an access token, send the change
 * request, then run a server script query to confirm the result. Each step is driven by a LiveData
 * observer registered in setUpObserver, so the ViewModel must be created before any click can
 * start the chain. A progress dialog held in mDialog is shown when an attempt starts and is
 * dismissed from the observers. The session is closed after the confirmation query and after the
 * change or query failures. On confirmed success the stored credentials get the new password and
 * the success screen opens.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.injections.LoginInjection
import com.landevio.model.AppCredentials
import com.landevio.model.ChangeMobileUserAccountPwdRequest
import com.landevio.model.QueryData
import com.landevio.model.QueryRequest
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel

/**
 * Implements the dialog listener interfaces so the network, error and info pop-ups can call back
 * into this screen with the code they were opened with.
 */
class ChangePasswordActivity : BaseActivity(), View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener,
    ErrorPopUpDialog.ErrorPopListener, InfoPopUpDialog.InfoDialogListener {

    private lateinit var mUserViewModel: LoginViewModel
    /**
     * Progress dialog for the running attempt; it stays null until the first attempt, and the
     * observers dismiss it through a safe call so a null value is ignored.
     */
    private var mDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forgot_password_change_password)

        // The ViewModel must exist before registerClickEvents, because handleNext uses it on the
        // first click.
        setUpViewModel()
        registerClickEvents()
    }

    /**
     * Initializing viewmodel injection
     */
    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(
            this,
            LoginInjection.provideViewModelFactory()
        )[LoginViewModel::class.java]
        setUpObserver()
    }

    private fun setUpObserver() {
        // Step one result: a non-null response whose first message code is 0 moves on to the
        // password change request; otherwise the first message text is shown as an error.
        mUserViewModel.accessTokenResponse.observe(this, {
            if (it.response != null && it.messages!![0].code == 0) {
                // The request reads the token from preferences rather than from this response
                // object.
                mUserViewModel.callChangeMobileUserAccountPasswordAPI(
                    this,
                    changeMobileUserAccountPwdRequest()
                )
            } else {
                showErrorPopDialog(
                    it.messages!![0].message!!,
                    ""
                )
            }
        })
        // Token failures show a dialog chosen by error code; unlike the later failure observers,
        // this one requests no session close.
        mUserViewModel.accessTokenFailed.observe(this, {
            errorMessage(it)
            mDialog?.dismiss()
        })


        // Step two: a code of 0 starts the confirmation query; the progress dialog is dismissed at
        // the end of this block in both branches.
        mUserViewModel.changeMobileUserPwdResponse.observe(this, {
            if (it.messages!![0].code == 0) {
                val query = QueryRequest()
                val queryDataList = ArrayList<QueryData>()
                val queryData = QueryData()
                // A single QueryData entry names the server script and carries the stored access
                // token after AppUtil.splitToken has processed it.
                queryData.scriptName =
                    "ChangeMobileUserAccountPassword~accountName-pwd-token~"
                queryData.token =
                    AppUtil.splitToken(SharePreferenceUtil.getPrefAccessToken(this)!!)
                queryDataList.add(queryData)
                query.queryArray = queryDataList
                mUserViewModel.callFindResponseAPI(this, query)
            } else {
                showErrorPopDialog(
                    it.messages!![0].message!!, ""
                )
            }
            mDialog?.dismiss()
        })
        mUserViewModel.changeMobileUserPwdFail.observe(this, {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessage(it)
            mDialog?.dismiss()
        })
        // Step three: success needs both a first message code of 0 and a fieldData resultCode of
        // 0; a non-zero resultCode shows its resultDescription, or the generic error string if
        // that is null.
        mUserViewModel.findApiResponse.observe(this, {
            if (it.response != null && it.messages!![0].code == 0) {
                if (it.response!!.data!![0].fieldData != null &&
                    it.response!!.data!![0].fieldData!!.resultCode == 0
                ) {
                    // Keeps the stored user name and the selected location's mobileAppAPIURL, and
                    // replaces only the password with the trimmed value from the new password
                    // field.
                    SharePreferenceUtil.setPrefLoginCredentials(
                        this,
                        AppCredentials(
                            SharePreferenceUtil.getPrefLoginCredentials(this)?.userName!!,
                            findViewById<EditText>(
                                R.id.et_changePw_newPwd
                            ).text.toString().trim(),
                            SharePreferenceUtil.getPrefSelectedLocationInfo(this).mobileAppAPIURL
                        )
                    )
                    val intent = Intent(
                        this,
                        ChangePasswordSuccessActivity::class.java
                    )
                    startActivity(intent)
                } else {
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
            // The session is closed after every confirmation result, whether it succeeded or not.
            mUserViewModel.callCloseSessionAPI(this)
            mDialog?.dismiss()
        })
        mUserViewModel.findApiFail.observe(this, {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessage(it)
            mDialog?.dismiss()
        })
        // Results of closing the session only dismiss the progress dialog.
        mUserViewModel.closeSessionResponse.observe(this, {
            mDialog?.dismiss()
        })
        mUserViewModel.closeSessionFail.observe(this, {
            mDialog?.dismiss()
        })
    }

    /**
     * Showing an error dialog with respect to the error code
     */
    private fun errorMessage(errorCode: String?) {
        // Maps a failure code string to a dialog. For example, "212" opens an info dialog whose OK
        // sends "212" back to handleOkClick, which opens sign-in. "110", null and any unknown code
        // all get the network dialog with retry code 1016.
        when (errorCode) {
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
            "952" -> {
                infoPopDialog(
                    getString(R.string.str_error),
                    getString(R.string.str_something_went_wrong),
                    getString(R.string.str_okay),
                    "952"
                )
            }
            "212" -> {
                infoPopDialog(
                    getString(R.string.str_alert),
                    getString(R.string.str_invalid_user_pwd),
                    getString(R.string.str_signIn),
                    "212"
                )
            }
            else -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
        }
    }

    /**
     * Api request for changing the password
     */
    private fun changeMobileUserAccountPwdRequest(): ChangeMobileUserAccountPwdRequest {
        val request = ChangeMobileUserAccountPwdRequest()
        request.accountName = SharePreferenceUtil.getPrefLoginCredentials(this)?.userName
        // The password is trimmed here just as it is when it is saved later, so the value sent and
        // the value stored match.
        request.pwd = findViewById<EditText>(
            R.id.et_changePw_newPwd
        ).text.toString().trim()
        request.token = SharePreferenceUtil.getPrefAccessToken(this)!!
        return request
    }

    /**
     * Initializing view click actions
     */
    private fun registerClickEvents() {
        findViewById<AppCompatButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_change).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
    }

    /**
     * Handling view click actions
     */
    override fun onClick(v: View?) {
        // The back button and the back image both finish the screen in the same way.
        when (v?.id) {
            R.id.btn_change -> {
                handleNext()
            }
            R.id.btn_back -> {
                handleBack()
            }
            R.id.img_back -> {
                handleBack()
            }
        }
    }

    /**
     * To handle Next button click
     */
    private fun handleNext() {
        // The ViewModel returns null when the three fields pass its checks, and otherwise an
        // object whose msg is shown in an alert.
        val passwordValidation = mUserViewModel.passwordChangeValidation(
            findViewById(R.id.et_changePw_currentPwd),
            findViewById(R.id.et_changePw_newPwd),
            findViewById(R.id.et_changePw_cfmPwd),

            )
        if (passwordValidation != null) {
            showAlertPopDialog(passwordValidation.msg)
        } else if (AppUtil.isNetworkConnected(this)) {
            changePwdAPICall()
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1008, true
            )
        }
    }

    /**
     * Api call invoked for change password
     */
    private fun changePwdAPICall() {
        // Each attempt puts a new progress dialog in mDialog and then starts the chain at the
        // access token call.
        mDialog = AppUtil.showProgressDialog(this)
        mUserViewModel.callAccessTokenApi(this)
    }

    /**
     * To handle back button click
     */
    private fun handleBack() {
        handleFinishActivity()
    }

    /**
     * Invoking common dialog for critical alert
     */
    private fun showAlertPopDialog(message: String) {
        AlertPopUpDialog().getInstance(
            resources.getString(R.string.str_alert),
            message
        ).show(
            supportFragmentManager,
            "dialog"
        )
    }

    /**
     * Invoking common dialog for error alert
     */
    private fun showErrorPopDialog(message: String, code: String) {
        ErrorPopUpDialog().getInstance(
            this,
            resources.getString(R.string.str_error),
            message,
            code
        ).show(
            supportFragmentManager,
            "dialog"
        )
    }

    /**
     * Invoking common dialog for network fail
     */
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        NetworkPopUpDialog().getInstance(
            this,
            resources.getString(R.string.str_network_error),
            message,
            code,
            flag
        ).show(
            supportFragmentManager,
            "dialog"
        )
    }

    /**
     * Handling try again button action on network dialog
     */
    override fun tryAgain(code: Int) {
        // Code 1016 restarts at the token request without checking the fields again; 1008 goes
        // back through validation and the network check.
        when (code) {
            1016 -> {
                changePwdAPICall()
            }
            1008 -> {
                handleNext()
            }
        }
    }

    /**
     * Invoking common dialog for information
     */
    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        InfoPopUpDialog().getInstance(
            this,
            title,
            message,
            code,
            strOk,
            true
        ).show(
            supportFragmentManager,
            "dialog"
        )
    }

    /**
     * Handling cancel button action on network dialog
     */
    override fun cancel(code: Int) {
    }

    /**
     * Handling ok button action on error dialog
     */
    override fun handleErrorPopOk(code: String) {
    }

    /**
     * Handling ok button action on info dialog
     */
    override fun handleOkClick(code: String) {
        // Only "952" and "212" come from the info dialogs opened in errorMessage; other codes do
        // nothing.
        when (code) {
            "952" -> {
                handleFinishActivity()
            }
            "212" -> {
                openSignInPage()
            }
        }
    }
}
