/*
 * Runs the forgot-password request as a chain of network calls, each started by the observer of
 * the one before. Tapping Next checks the email and network, shows a progress dialog and asks for
 * an access token. A success code then triggers the email check, then a find query, and then the
 * OTP screen opens with the email and account name. Failures go through errorMessage or an error
 * dialog. The session is closed after every find outcome, and the shared mDialog is dismissed by
 * the response observers.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.injections.LoginInjection
import com.landevio.model.ForgetPasswordRequest
import com.landevio.model.QueryData
import com.landevio.model.QueryRequest
import com.landevio.model.LocationDao
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel
import kotlinx.android.synthetic.main.activity_forget_password_send_instructioon.*

class ForgotPasswordSendInstructionActivity : BaseActivity(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener, ErrorPopUpDialog.ErrorPopListener {

    // Holds the progress dialog from forgotPasswordEmailVerificationAPI; observers dismiss it with
    // a safe call, so a null value does nothing.
    private var mDialog : Dialog? = null
    // Passed on unchanged to the OTP screen when the find step succeeds.
    private var bundleSelectedLocationItem: LocationDao? = null

    private lateinit var mUserViewModel: LoginViewModel

    /* Activity override methods */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password_send_instructioon)
        getBundleData()
        setUpViewModel()
        registerClickEvents()
    }

    private fun getBundleData() {
        // The nullable cast makes a missing extra give null instead of throwing.
        bundleSelectedLocationItem = intent.getSerializableExtra("selected_location_team") as LocationDao?
    }

    /* To set up ViewModel and Observer */

    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(LoginViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        // First step: only a first message with code 0 starts the email-verify call; any other
        // reply, or a null response, starts nothing further.
        mUserViewModel.accessTokenResponse.observe(this, Observer {response->

            if(response.response != null) {
                if (response.messages!![0].code != null && response.messages!![0].code == 0) {
                    mUserViewModel.callForgetPasswordEmailVerifyAPI(this, forgotPwdEmailVerificationRequest())
                }
            }
        })

        // Failure codes from each step go through errorMessage, which picks the dialog from the
        // code string.
        mUserViewModel.accessTokenFailed.observe(this, Observer {
            errorMessage(it)
            mDialog?.dismiss()
        })

        /* Check Error Code for Onboarding ForgetPassword email */
        mUserViewModel.forgetPasswordResponse.observe(this, Observer {
            // Second step: code 0 builds the find query; any other code shows the server's first
            // message.
            if (it.messages!![0].code != null && it.messages!![0].code == 0)
            {
                val mQueryRequest = QueryRequest()
                val queryData = ArrayList<QueryData>()
                val mLayoutQuery = QueryData()
                // One query element runs this script with the stored access token passed through
                // AppUtil.splitToken.
                mLayoutQuery.scriptName = "ForgottenCredentials~email-token~"
                mLayoutQuery.token = AppUtil.splitToken(SharePreferenceUtil.getPrefAccessToken(this)!!)
                queryData.add(mLayoutQuery)
                mQueryRequest.queryArray = queryData
                mUserViewModel.callFindResponseAPI(this, mQueryRequest)
            }
            else
            {
                showErrorPopDialog(it.messages!![0].message!!,"")
            }
            mDialog?.dismiss()

        })

        mUserViewModel.forgetPasswordFail.observe(this, Observer {
            errorMessage(it)
            mDialog?.dismiss()
        })

        /* Fetch response from find Api */
        mUserViewModel.findApiResponse.observe(this, Observer {

            // Third step: the OTP screen opens only if the response is present, the top-level code
            // is 0, the first record has fieldData and its resultCode is 0; each other case shows
            // the best message available, and missing fieldData falls back to errorMessage(null).
            if(it.response != null) {
                if (it.messages!![0].code != null && it.messages!![0].code == 0) {
                    if(it.response!!.data!![0].fieldData!=null) {
                        if (it.response!!.data!![0].fieldData!!.resultCode != null && it.response!!.data!![0].fieldData!!.resultCode == 0) {
                            val intent = Intent(this, ForgotPasswordOtpActivity::class.java)
                            intent.putExtra("selected_location_team",bundleSelectedLocationItem!!)
                            // The email is read again from the field at this point, so edits made
                            // while the calls run are carried over.
                            intent.putExtra("EmailId",et_reset_pwd_email.text.toString().trim())
                            intent.putExtra("AccountName",AppUtil.splitAccountName(it.response!!.data!![0].fieldData!!.detail!!))
                            startActivity(intent)

                        } else
                            showErrorPopDialog(it.response!!.data!![0].fieldData!!.resultDescription!!,"")

                    } else
                        errorMessage(null)

                }
                else
                    showErrorPopDialog(it.messages!![0].message!!,"")

            }
            else
                showErrorPopDialog(it.messages!![0].message!!,"")
            // The session is closed after every find result, and also after a find failure.
            mUserViewModel.callCloseSessionAPI(this)
            mDialog?.dismiss()
        })

        mUserViewModel.findApiFail.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessage(it)
            mDialog?.dismiss()
        })

        /* Close Session */
        mUserViewModel.closeSessionResponse.observe(this, Observer {
            mDialog?.dismiss()
        })

        mUserViewModel.closeSessionFail.observe(this, Observer {
            mDialog?.dismiss()
        })
    }

    private fun errorMessage(code:String?) {

        // Only "212" gets the invalid-user error dialog. "110", null and any other code show the
        // timeout dialog with code 1016, whose Try Again restarts the chain.
        when (code) {
            "110" ->  networkPopDialog(getString(R.string.str_server_timeout),1016, true)
            "212" -> {
                showErrorPopDialog(getString(R.string.str_invalid_user_pwd), "212")
            }
            else -> networkPopDialog(getString(R.string.str_server_timeout),1016, true)
        }
    }

    private fun forgotPwdEmailVerificationRequest(): ForgetPasswordRequest {
        val request = ForgetPasswordRequest()
        request.email = et_reset_pwd_email.text.toString().trim()
        request.token = SharePreferenceUtil.getPrefAccessToken(this)
        return request
    }
    /* Register Click Events and Action */

    private fun registerClickEvents() {
        btn_next.setOnClickListener(this)
        btn_back.setOnClickListener(this)
        ll_signIn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, so no branch runs.
        when(v?.id) {
            R.id.btn_next -> { handleResetPassword() }
            R.id.btn_back -> { handleBack() }
            R.id.ll_signIn -> { handleSignIn() }
        }
    }

    private fun handleBack() {
        handleFinishActivity()
    }

    private fun handleResetPassword() {

        //check for email validation
        val emailFieldValidate = mUserViewModel.emailIdValidation(et_reset_pwd_email)
        // A non-null result means the email failed validation; its msg is shown and no call is
        // made.
        if (emailFieldValidate != null) {
            showAlertPopDialog(emailFieldValidate.msg)
            return
        }
        else {
            // Offline shows the network dialog with code 1006; its Try Again calls
            // handleResetPassword again, so validation and connectivity are checked once more.
            if (AppUtil.isNetworkConnected(this))
                forgotPasswordEmailVerificationAPI()
            else
                networkPopDialog(resources.getString(R.string.str_network_fail),1006, true)
        }
    }

    private fun handleSignIn() {
        startActivity(Intent(this, SignInActivity::class.java))
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so Back from sign-in does not return here.
        finishAffinity()
    }

    private fun forgotPasswordEmailVerificationAPI() {
        // The dialog is stored before the first call so that later observers can dismiss it.
        mDialog = AppUtil.showProgressDialog(this)
        mUserViewModel.callOnBoardingAccessTokenApi(this)
    }

    /* Pop Up Dialog */

    private fun showAlertPopDialog(message: String) {
        val alertPopUpDialog = AlertPopUpDialog()
        alertPopUpDialog.getInstance(resources.getString(R.string.str_alert),message)
                .show(supportFragmentManager,"dialog")
    }

    private fun showErrorPopDialog(message : String, errorCode: String)  {
        val errorPopUpDialog = ErrorPopUpDialog()
        // All three pop-ups use the tag "dialog" with the same fragment manager.
        errorPopUpDialog.getInstance(this,resources.getString(R.string.str_error),message,errorCode)
                .show(supportFragmentManager,"dialog")
    }

    private fun networkPopDialog(message: String, errorCode: Int, isTryAgainVisible: Boolean) {
        val networkPopUpDialog = NetworkPopUpDialog()
        networkPopUpDialog.getInstance(this, resources.getString(R.string.str_network_error),
                message, errorCode, isTryAgainVisible).show(supportFragmentManager,"dialog")
    }

    // Confirming any error dialog, including code 212, leaves the user on this screen with the
    // email still entered.
    override fun handleErrorPopOk(code: String) {
    }

    override fun tryAgain(code: Int) {
        when(code){
            // 1016 skips validation and restarts from the access-token step using the current
            // field text.
            1016 -> forgotPasswordEmailVerificationAPI()
            1006 -> handleResetPassword()
        }
    }

    // Cancelling a network dialog leaves the screen as it is, with no call pending.
    override fun cancel(code: Int) {
    }

}
