/*
 * Runs the sign-up step that checks an email address before the user moves on to OTP entry.
 * Pressing next validates the two email fields and then starts a chain of view-model calls: an
 * access token request, an email verification call, a find query that runs a verification script,
 * and finally a session close. Each step is started from a LiveData observer registered in
 * setUpObserver, so the observers are attached in onCreate before any button can start the chain.
 * One progress dialog, held in mDialog, covers the chain and is dismissed by later callbacks.
 * Failures go to the error or network popups, and the network popups send retry codes back through
 * tryAgain.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.injections.LoginInjection
import com.landevio.model.AccessTokenResponse
import com.landevio.model.CloseSessionResponse
import com.landevio.model.EmailVerificationRequest
import com.landevio.model.FieldData
import com.landevio.model.FindAPIResponse
import com.landevio.model.GetEmailVerificationResponse
import com.landevio.model.QueryData
import com.landevio.model.QueryRequest
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel
import kotlinx.android.synthetic.main.activity_sign_up_main_verification.*

class SignUpMailVerificationActivity : BaseActivity(), View.OnClickListener,
    ErrorPopUpDialog.ErrorPopListener, NetworkPopUpDialog.NetworkFailListener {

    // Holds the progress dialog from the latest emailVerificationAPICall; it is null until the
    // first call, and each call replaces it, so later dismiss calls reach only the newest dialog.
    private var mDialog: Dialog? = null
    // Set in setUpViewModel during onCreate; every click handler and observer reads it.
    private lateinit var mUserViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_main_verification)
        // The layout must be set before this runs, because the listeners are attached to views
        // looked up by id.
        registerClickEvent()

        // Setup ViewModel
        setUpViewModel()
    }

   // All three views share this activity as their listener, and onClick tells them apart by view
   // id.
   private fun registerClickEvent() {
        findViewById<AppCompatButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_signIn).setOnClickListener(this)
    }

    // ViewModelProvider returns the same LoginViewModel for this activity across configuration
    // changes, and the LoginInjection factory builds it the first time.
    private fun setUpViewModel() {
        // Object of ViewModel
        mUserViewModel = ViewModelProvider(
            this,
            LoginInjection.provideViewModelFactory()
        ).get(LoginViewModel::class.java)
        // Observable from ViewModel
        setUpObserver()
    }

    private fun setUpObserver() {
        // Getting response from access token API.
        mUserViewModel
            .accessTokenResponse
            .observe(this, object : Observer<AccessTokenResponse> {
                // The email verification call runs only when the response is present and the first
                // message code is 0. Any other case, including a null response, shows the server's
                // first message in an error popup.
                override fun onChanged(it: AccessTokenResponse) {
                    if (it.response != null && it.messages!![0].code != null) {
                        if (it.messages!![0].code == 0) {
                            mUserViewModel.callEmailVerificationAPI(
                                this@SignUpMailVerificationActivity,
                                emailVerificationRequest()
                            )
                            // Returning here leaves the progress dialog open, because the email
                            // verification call that follows still needs it.
                            return
                        }
                    }
                    // Show error message
                    showErrorPopDialog(it.messages!![0].message!!, "")
                }
            })

        // Getting error message from access token API.
        mUserViewModel
            .accessTokenFailed
            .observe(this,
                object : Observer<String> {
                    override fun onChanged(it: String?) {
                        // The failure string is treated as a code by errorMessage, which chooses
                        // the popup.
                        errorMessage(it)
                        mDialog?.dismiss()
                    }
                })

        // Getting response from email verification API.
        mUserViewModel
            .getEmailVerificationResponse()
            .observe(this,
                object : Observer<GetEmailVerificationResponse> {
                    override fun onChanged(it: GetEmailVerificationResponse) {
                        // Only a first message code of 0 moves on to the find query.
                        if (it.messages!![0].code == 0) {
                            val request = QueryRequest()
                            val data: ArrayList<QueryData> = ArrayList()
                            val queryData = QueryData()
                            queryData.scriptName = "VerifyRequestedEmail~email-token~"
                            // The token is the stored access token passed through
                            // AppUtil.splitToken. emailVerificationRequest, by contrast, sends the
                            // stored token without splitting it.
                            queryData.token = AppUtil.splitToken(
                                SharePreferenceUtil.getPrefAccessToken(this@SignUpMailVerificationActivity)!!
                            )
                            data.add(queryData)
                            request.queryArray = data
                            // Verify Requested email
                            mUserViewModel.callFindResponseAPI(
                                this@SignUpMailVerificationActivity,
                                request
                            )
                        } else {
                            // Show error message.
                            showErrorPopDialog(it.messages!![0].message!!, "")
                        }
                        // This runs after both branches, so the progress dialog closes before the
                        // find query returns.
                        mDialog?.dismiss()

                    }
                })

        // Getting failure response from email verification API.
        mUserViewModel
            .getEmailVerificationFailResponse()
            .observe(this,
                object : Observer<String> {
                    override fun onChanged(it: String?) {
                        errorMessage(it)
                        mDialog?.dismiss()
                    }
                })

        // Getting response from find API
        mUserViewModel
            .findApiResponse
            .observe(this,
                object : Observer<FindAPIResponse> {
                    override fun onChanged(it: FindAPIResponse) {
                        // Success needs a response, a first message code of 0, and a first data
                        // record whose fieldData has resultCode 0; only then does the OTP screen
                        // open.
                        if (it.response != null && it.messages!![0].code == 0) {
                            if (it.response!!.data!![0].fieldData != null && it.response!!.data!![0].fieldData!!.resultCode == 0) {
                                val intent = Intent(
                                    this@SignUpMailVerificationActivity,
                                    SignUpOtpActivity::class.java
                                )
                                // The email is read again from the field at the moment the
                                // response arrives, trimmed, and passed to SignUpOtpActivity under
                                // the "EmailId" key.
                                intent.putExtra(
                                    "EmailId", et_email.text.toString().trim()
                                )
                                startActivity(intent)
                            } else {
                                // Result code error handling.
                                val fieldData = it.response!!.data!![0].fieldData
                                // A record without fieldData goes to errorMessage(null), which
                                // shows the server timeout popup with retry code 1016.
                                if (fieldData != null) {
                                    findResponseApiErrorHandling(fieldData)
                                } else {
                                    errorMessage(null)
                                }
                            }
                        } else {
                            // Show error popup
                            showErrorPopDialog(it.messages!![0].message!!, "")
                        }
                        // Close session api call
                        mUserViewModel.callCloseSessionAPI(this@SignUpMailVerificationActivity)
                        // The close session call above runs after every find response, whichever
                        // branch was taken.
                        mDialog?.dismiss()
                    }
                })

        // Getting error message from find API
        mUserViewModel
            .findApiFail
            .observe(this,
                object : Observer<String> {
                    override fun onChanged(it: String?) {
                        // Close session api call
                        mUserViewModel.callCloseSessionAPI(this@SignUpMailVerificationActivity)
                        errorMessage(it)
                        mDialog?.dismiss()
                    }
                })

        // Getting response from close session API
        mUserViewModel
            .closeSessionResponse
            .observe(this,
                object : Observer<CloseSessionResponse> {
                    override fun onChanged(it: CloseSessionResponse) {
                        // The close session result is not read; it only dismisses the dialog, and
                        // the safe call skips the dismiss when mDialog is null.
                        mDialog?.dismiss()
                    }
                })

        // Getting error message from close session API
        mUserViewModel
            .closeSessionFail
            .observe(this,
                object : Observer<String> {
                    override fun onChanged(it: String?) {
                        // A close session failure is handled the same way as a success: only the
                        // dialog is dismissed.
                        mDialog?.dismiss()
                    }
                })
    }

    // Result code error handling.
    private fun findResponseApiErrorHandling(fieldData: FieldData) {
        // Error handling
        when (fieldData.resultCode) {
            // Two result codes map to fixed strings, and any other code shows the server's
            // resultDescription.
            5005 -> {
                showErrorPopDialog(
                    getString(R.string.str_account_exist),
                    ""
                )
            }
            5113 -> {
                showErrorPopDialog(
                    getString(R.string.str_account_not_exist),
                    ""
                )
            }
            else -> {
                showErrorPopDialog(
                    fieldData.resultDescription!!,
                    ""
                )
            }
        }
    }

    // Error message handling; unknown or missing codes fall back to the server timeout popup.
    private fun errorMessage(it: String?) {
        // "110" and every other value, including null, produce the same timeout popup with retry
        // code 1016. Only "212" shows the invalid credentials error, with code "212".
        when (it) {
            "110" -> {
                networkPopDialog(
                    resources.getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
            "212" -> {
                showErrorPopDialog(
                    resources.getString(R.string.str_invalid_user_pwd),
                    "212"
                )
            }
            else -> {
                networkPopDialog(
                    resources.getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
        }
    }

    // Error network popup dialog
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        // The code and flag go into the dialog, which later sends that code back to tryAgain.
        val networkErrorPop = NetworkPopUpDialog()
            .getInstance(
                this@SignUpMailVerificationActivity,
                resources.getString(R.string.str_network_error),
                message,
                code,
                flag
            )
        networkErrorPop.show(supportFragmentManager, "dialog")
    }

    // Retry codes match those given to networkPopDialog: 1002 from handleSignIn, 1001 from
    // handleNext, and 1016 from errorMessage. Retrying 1016 restarts the chain at the access token
    // request without running the email validation or network check again. Any other code does
    // nothing.
    override fun tryAgain(code: Int) {
        when (code) {
            1002 -> {
                handleSignIn()
            }
            1001 -> {
                handleNext()
            }
            1016 -> {
                emailVerificationAPICall()
            }
        }
    }

    // Error popups need no follow-up action here.
    override fun handleErrorPopOk(code: String) {
    }

    // Cancelling a network popup needs no action.
    override fun cancel(code: Int) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_signIn -> {
                handleSignIn()
            }
            R.id.btn_back -> {
                handleBack()
            }
            R.id.btn_next -> {
                handleNext()
            }
        }
    }

    // Signin button action
    private fun handleSignIn() {
        // When there is no connection, the popup carries 1002 so that tryAgain can run this
        // handler again.
        if (AppUtil.isNetworkConnected(this)) {
            startActivity(
                Intent(
                    this,
                    SignInActivity::class.java
                )
            )
            // finishAffinity closes this activity and the ones below it in the task, so pressing
            // back from sign-in does not return to sign-up.
            finishAffinity()
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1002,
                true
            )
        }

    }

    // Back button action
    private fun handleBack() {
        handleFinishActivity()
    }

    // Next button action
    private fun handleNext() {
        // The view model checks both email fields. A non-null result stops the flow before any
        // network work, and its msg is shown in an alert popup.
        val error = mUserViewModel.emailValidation(
            et_email,
            et_cnf_email
        )
        if (error != null) {
            showAlertPopDialog(error.msg)
            return
        }
        // The network check runs only after validation has passed.
        if (AppUtil.isNetworkConnected(this)) {
            emailVerificationAPICall()
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1001,
                true
            )
        }

    }

    // Email verification api call
    private fun emailVerificationAPICall() {
        // Show Progress dialog
        mDialog =
            AppUtil.showProgressDialog(this)
        // Get access token
        mUserViewModel.callOnBoardingAccessTokenApi(
            this
        )
    }

    // Email verification request
    private fun emailVerificationRequest(): EmailVerificationRequest {
        // Setup data
        val request = EmailVerificationRequest()
        // This is built only inside the access token observer after a code of 0, so the token read
        // below is whatever the preference store holds at that point.
        request.email = et_email.text.toString().trim()
        request.token = SharePreferenceUtil.getPrefAccessToken(this)!!
        return request
    }

    private fun showAlertPopDialog(msg: String) {
        // Used only for email validation messages, with the str_alert title.
        val infoPopUp = AlertPopUpDialog()
            .getInstance(
                resources.getString(R.string.str_alert),
                msg
            )
        infoPopUp.show(supportFragmentManager, "dialog")
    }

    private fun showErrorPopDialog(msg: String, code: String) {
        // Every error popup gets this activity as its listener along with the code given here,
        // which is empty except in the "212" case.
        val errorPopUp = ErrorPopUpDialog()
            .getInstance(
                this,
                resources.getString(R.string.str_error),
                msg,
                code
            )
        // All popups in this activity use the same "dialog" tag on the support fragment manager.
        errorPopUp.show(supportFragmentManager, "dialog")
    }
}
