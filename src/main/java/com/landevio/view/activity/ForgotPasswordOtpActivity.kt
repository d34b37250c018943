/*
 * Collects a one-time code for a password reset, checks it through a chain of server calls, and
 * opens the reset screen once the server accepts it. Tapping next validates the entered code
 * locally, checks connectivity, shows a progress dialog and asks for an access token. The token
 * response triggers the verification-code call, its success triggers a find call, and the find
 * result decides between moving on and showing an error. Observers registered once in
 * setUpObserver drive each step, and the network and error dialogs call back into tryAgain with a
 * code that picks which step to repeat.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.landevio.R
import com.landevio.injections.LoginInjection
import com.landevio.model.LocationDao
import com.landevio.model.QueryData
import com.landevio.model.QueryRequest
import com.landevio.model.VerificationCodeRequest
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialogCrossLimit
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel
import com.mukesh.OtpView
import java.util.ArrayList

class ForgotPasswordOtpActivity :BaseActivity(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener,
ErrorPopUpDialog.ErrorPopListener {
    /**
     * Progress dialog shared by the whole request chain; each observer except the token-success
     * branch dismisses it, so the spinner ends when a step fails or the chain settles.
     */
    private var mDialog: Dialog?=null
    private var bundle_email_id: String = ""
    private var bundleAccountName: String = ""
    private lateinit var mUserViewModel: LoginViewModel
    /**
     * Counts codes the find step rejected; when it reaches max_counter the limit dialog replaces
     * the normal error, so with 6 the sixth rejection shows the limit message.
     */
    private var min_counter=0
    private var max_counter=6
    /**
     * Never read here; it is only forwarded to the reset screen.
     */
    private var bundleSelectedLocationItem : LocationDao?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password_otp)
        // Extras are read before observers exist, so the fields are set by the time any response
        // forwards them.
        getBundleData()
        setUpViewModel()
        registerClickEvents()
    }

    private fun getBundleData() {
        // Calling toString on a missing extra gives the text "null", so this field is never null.
        bundle_email_id=intent.getStringExtra("EmailId").toString()
        bundleAccountName=intent.getStringExtra("AccountName").toString()
        bundleSelectedLocationItem = intent.getSerializableExtra("selected_location_team") as LocationDao?
    }

    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(
            this,
            LoginInjection.provideViewModelFactory()
        ).get(LoginViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        mUserViewModel.accessTokenResponse.observe(
            this,
            Observer {

                // A first message code of 0 means the token call succeeded; the progress dialog
                // stays up because the chain continues.
                if (it.response != null && it.messages!![0].code?.toInt() == 0) {
                    // The request reads the OTP view again now, so it sends whatever code is shown
                    // when the token arrives.
                    mUserViewModel.callVerificationCodeAPI(this, otpVerificationRequest())
                } else {
                    showErrorPopDialog(it.messages!![0].message!!, "")
                }
            })

        mUserViewModel.accessTokenFailed.observe(
            this,
            Observer {
                errorMessage(it)
                mDialog?.dismiss()
            })

        mUserViewModel.verificationCodeResponse.observe(this, Observer {
            // On success the find call starts, but the dialog is dismissed below either way, so no
            // spinner shows while the find call runs.
            if (it.messages!![0].code?.toInt() == 0) {
                // Verify the entered code for the parent's email through the find API.
                val queryRequestBodyData = QueryRequest()
                val queryArray = ArrayList<QueryData>()
                val query = QueryData()
                query.scriptName ="VerifyParentEmail~email-verificationCode-token~"
                // The stored access token is required here; a missing token throws at the
                // double-bang.
                query.token=AppUtil.splitToken(SharePreferenceUtil.getPrefAccessToken(this)!!)
                queryArray.add(query)
                queryRequestBodyData.queryArray = queryArray
                mUserViewModel.callFindResponseAPI(this, queryRequestBodyData)
            } else {
                showErrorPopDialog(it.messages!![0].message!!, "")
            }
            mDialog?.dismiss()
        })

        mUserViewModel.verificationCodeFail.observe(
            this, Observer {
                // The session is closed before the error is reported.
                mUserViewModel.callCloseSessionAPI(this)
                errorMessage(it)
                mDialog?.dismiss()
            }

        )



        mUserViewModel.findApiResponse.observe(
            this,
            Observer {

                if (it.response != null && it.messages!![0].code?.toInt() == 0) {
                    // Both the server message code and the record's resultCode must be 0 for the
                    // code to count as accepted.
                    if (it.response!!.data!![0].fieldData!=null && it.response!!.data!![0].fieldData!!.resultCode?.toInt() == 0) {
                        val intent= Intent(this,ForgotPasswordResetPwdActivity::class.java)
                        // Email, account name and location are passed on so the reset screen can
                        // act for the same account.
                        intent.putExtra("selected_location_team",bundleSelectedLocationItem as LocationDao)
                        intent.putExtra("EmailId",bundle_email_id)
                        intent.putExtra("AccountName",bundleAccountName)
                        startActivity(intent)
                    } else {
                        min_counter++
                        if(min_counter==max_counter){
                            showErrorPopDialogLimit("Exceeded maximum limit of otp verification")
                        }else{
                            // Falls back to the generic error string when the server gives no
                            // description.
                            showErrorPopDialog(it.response!!.data!![0].fieldData?.resultDescription ?: getString(R.string.str_error), "")
                        }
                    }
                } else {
                    showErrorPopDialog(it.messages!![0].message!!, "")
                }
                // Runs after every find response, whatever the outcome.
                mUserViewModel.callCloseSessionAPI(this)
                mDialog?.dismiss()
            })

        mUserViewModel.findApiFail.observe(
            this,
            Observer {
                mUserViewModel.callCloseSessionAPI(this)
                errorMessage(it)
                mDialog?.dismiss()
            })

        // Closing the session only ends the spinner; its outcome is otherwise ignored.
        mUserViewModel.closeSessionResponse.observe(
            this,
            Observer {
                mDialog?.dismiss()
            })

        mUserViewModel.closeSessionFail.observe(
            this,
            Observer {
                mDialog?.dismiss()
            })
    }

    /**
     * Only "212" gets the invalid-credentials error; "110" and any other value, null included,
     * show the server-timeout dialog with code 1016, whose retry restarts from the token call.
     */
    private fun errorMessage(it: String?) {
        when (it) {
            "212" -> {
                showErrorPopDialog(getString(R.string.str_invalid_user_pwd),"212")

            }

            "110" -> networkPopDialog(
                getString(
                    R.string.str_server_timeout
                ), 1016, true
            )

            else -> networkPopDialog(
                getString(
                    R.string.str_server_timeout
                ), 1016, true
            )
        }
    }

    private fun registerClickEvents() {
        findViewById<AppCompatButton>(R.id.btn_back).setOnClickListener(this@ForgotPasswordOtpActivity)
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener(this@ForgotPasswordOtpActivity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> handleBack()
            R.id.btn_next -> handleNext()

        }
    }

    private fun handleNext() {
        // A null result means the code passed local validation; otherwise its msg is shown and no
        // request is made.
        val isValid=mUserViewModel.VerificationCode(findViewById<OtpView>(R.id.otp_view_reset).text.toString())
        if(isValid!=null){
            showAlertPopDialog(isValid?.msg)
        }else if(!AppUtil.isNetworkConnected(this)){
            networkPopDialog(resources.getString(
                R.string.str_network_fail), 1005, true
            )

        }else{
            otpVerificationAPICall()
        }
    }
    private fun otpVerificationAPICall() {
        // The dialog is stored before the first call so later observers can dismiss it.
        mDialog = AppUtil.showProgressDialog(this@ForgotPasswordOtpActivity)
        mUserViewModel.callOnBoardingAccessTokenApi(this)
    }

    private fun handleBack() {
        handleFinishActivity()
    }

    /**
     * Built only in the token-success observer, from the email extra, the current OTP text and the
     * stored token.
     */
    private fun otpVerificationRequest(): VerificationCodeRequest {
        var verificationCodeRequest = VerificationCodeRequest()
        verificationCodeRequest.email = bundle_email_id
        verificationCodeRequest.verificationCode = findViewById<OtpView>(R.id.otp_view_reset).text.toString()
        verificationCodeRequest.token=SharePreferenceUtil.getPrefAccessToken(this)!!
        return verificationCodeRequest
    }

    private fun showAlertPopDialog(message: String?) {
        val dialog = AlertPopUpDialog()
        val instance = dialog.getInstance(resources.getString(R.string.str_alert), message)
        instance.show(supportFragmentManager, "dialog")
    }

    private fun showErrorPopDialog(message: String?, code:String) {
        val dialog = ErrorPopUpDialog()
        val instance = dialog.getInstance(
            this,
            resources.getString(R.string.str_error),
            message,code
        )
        instance.show(supportFragmentManager, "dialog")
    }

    private fun showErrorPopDialogLimit(message: String?) {
        val dialog = ErrorPopUpDialogCrossLimit()
        val instance = dialog.getInstance(
            resources.getString(R.string.str_error),
            message
        )
        instance.show(supportFragmentManager, "dialog")
    }
    private fun networkPopDialog(message: String?, networkcode: Int, bool: Boolean) {
        val dialog = NetworkPopUpDialog()
        val instance = dialog.getInstance(
            this,
            resources.getString(R.string.str_network_error),
            message,networkcode,bool
        )
        instance.show(supportFragmentManager, "dialog")
    }

    /**
     * Maps a dialog's retry code back to its step: 1005 repeats the whole next flow, 1016 skips
     * the local check and restarts at the token request.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1005 ->
                handleNext()
            1016 ->
                otpVerificationAPICall()
        }
    }

    /**
     * Cancelling leaves the user on this screen with no further action.
     */
    override fun cancel(code: Int) {

    }

    /**
     * Confirming an error does nothing, so the user can edit the code and try again.
     */
    override fun handleErrorPopOk(code: String) {

    }

}
