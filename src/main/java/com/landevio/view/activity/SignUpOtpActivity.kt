/*
 * Verifies the sign-up code typed into otp_view by chaining calls through LoginViewModel. Next
 * checks the code locally, opens a progress dialog and requests an onboarding access token. A
 * successful token starts the verification-code call, and a successful verification starts a find
 * query whose result decides whether to open SignUpAddMobileUserActivity. Each stage is an
 * observer in setUpObserver, and the stages share mDialog, the email from the intent and the
 * failed-attempt counter. Failures after the token stage close the server session, and each
 * network dialog carries a request code that tryAgain maps back to the step to repeat.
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
import kotlinx.android.synthetic.main.activity_sign_up_otp.*

class SignUpOtpActivity : BaseActivity(), View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener, ErrorPopUpDialog.ErrorPopListener {

    // Assigned in setUpViewModel during onCreate, so touching it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var mUserViewModel: LoginViewModel
    // Progress dialog opened by otpVerificationAPICall; it stays up across the chained calls, and
    // observers dismiss it through ?., which does nothing while it is null.
    private var mDialog: Dialog? = null

    // Sent in the verification request and forwarded unchanged to the next screen.
    private var bundleEmailId = ""
    // Failed verification attempts; the limit dialog is shown when it reaches maxCounter
    private var minCounter = 0
    private var maxCounter = 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_otp)
        getBundleData()
        registerClickEvent()
        // Observers are tied to this activity's lifecycle, so results only arrive while it is at
        // least started.
        setUpViewModel()
    }

    private fun getBundleData() {
        // The string template turns a missing extra into the text "null" instead of a Kotlin null.
        bundleEmailId = "${intent.getStringExtra("EmailId")}"
    }

    private fun registerClickEvent() {
        btn_back.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        ll_signIn.setOnClickListener(this)
    }
    private fun setUpViewModel() {
        // ViewModelProvider hands back the same LoginViewModel across configuration changes, so
        // results already posted are replayed to the new observers.
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory())
                .get(LoginViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        // Stage one: a code of 0 in the first message moves on to verification, and anything else
        // shows that message. The !! operators throw if the messages list or its text is null.
        mUserViewModel.accessTokenResponse.observe(this, Observer {
            if (it.response!=null){
                if (it.messages!![0].code != null && it.messages!![0].code == 0) {
                    mUserViewModel.callVerificationCodeAPI(this,otpVerificationRequest())
                }else{
                    showErrorPopDialog(it.messages!![0].message!!, "")
                }
            }else{
                showErrorPopDialog(it.messages!![0].message!!, "")
            }

        })
        mUserViewModel.accessTokenFailed.observe(this, Observer {
            errorMessage(it)
            mDialog?.dismiss()
        })
        // Stage two: on success it builds a single-entry query carrying the script name and token,
        // then runs the find API.
        mUserViewModel.verificationCodeResponse.observe(this, Observer {
            if (it.messages!![0].code != null && it.messages!![0].code == 0) {
                val queryRequest = QueryRequest()
                val queryArray = ArrayList<QueryData>()
                val queryData = QueryData()
                queryData.scriptName = "VerifyParentEmail~email-verificationCode-token~"
                // The !! throws if no access token has been stored.
                queryData.token = AppUtil.splitToken(SharePreferenceUtil.getPrefAccessToken(this)!!)
                queryArray.add(queryData)
                queryRequest.queryArray = queryArray
                mUserViewModel.callFindResponseAPI(this, queryRequest)
            }else{
                showErrorPopDialog(it.messages!![0].message!!, "")
            }
            mDialog?.dismiss()
        })
        // Closes the server session before reporting, because the chain stops here.
        mUserViewModel.verificationCodeFail.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessage(it)
            mDialog?.dismiss()
        })
        // Stage three: it succeeds only when the response exists, the first message code is 0 and
        // the first data record's fieldData.resultCode is 0.
        mUserViewModel.findApiResponse.observe(this, Observer {
            if (it.response!=null){
                if (it.messages!![0].code != null && it.messages!![0].code == 0) {
                    if (it.response!!.data!![0].fieldData!=null && it.response!!.data!![0].fieldData!!.resultCode!=null && it.response!!.data!![0].fieldData!!.resultCode == 0) {
                        val intent = Intent(
                            this@SignUpOtpActivity,
                            SignUpAddMobileUserActivity::class.java
                        )
                        intent.putExtra("EmailId",bundleEmailId)
                        startActivity(intent)
                    } else {
                        // Only a non-zero resultCode counts as a failed attempt; message-level
                        // errors leave the counter unchanged.
                        minCounter += 1
                        // With maxCounter 6, the sixth counted failure shows both limit dialogs; a
                        // seventh gives 7 != 6 and falls back to the ordinary error dialog.
                        if (minCounter == maxCounter) {
                            showErrorPopDialog("Exceeded maximum limit", "")
                            showErrorPopDialogLimit("Exceeded maximum limit of otp verification")
                        } else {
                            // When the result description is null, the generic error string is
                            // shown.
                            showErrorPopDialog(it.response!!.data!![0].fieldData?.resultDescription ?: getString(R.string.str_error), "")
                        }
                    }
                }else{
                    showErrorPopDialog(it.messages!![0].message!!, "")
                }
            }else{
                showErrorPopDialog(it.messages!![0].message!!, "")
            }
            // Every outcome of the find response ends the session and dismisses the progress
            // dialog.
            mUserViewModel.callCloseSessionAPI(this)
            mDialog?.dismiss()
        })
        mUserViewModel.findApiFail.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessage(it)
            mDialog?.dismiss()
        })
        mUserViewModel.closeSessionResponse.observe(this, Observer {
            mDialog?.dismiss()
        })
        mUserViewModel.closeSessionFail.observe(this, Observer {
            mDialog?.dismiss()
        })
    }

    private fun errorMessage(it: String?) {
        // "212" shows an invalid-credentials error and passes the code on to the dialog. Every
        // other value, including "110", shows the server-timeout dialog with request code 1016, so
        // tryAgain restarts the whole chain.
        when (it) {
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
            "212" -> {
                showErrorPopDialog(
                    getString(R.string.str_invalid_user_pwd),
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

    // Pairs the email with the entered code and the stored access token; the !! throws if no token
    // is stored.
    private fun otpVerificationRequest() : VerificationCodeRequest {
        val verificationCodeRequest = VerificationCodeRequest()
        verificationCodeRequest.email = bundleEmailId
        verificationCodeRequest.verificationCode = "${otp_view.text}"
        verificationCodeRequest.token = SharePreferenceUtil.getPrefAccessToken(this)!!
        return verificationCodeRequest
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> {
                handleBack()
            }
            R.id.btn_next -> {
                handleNext()
            }
            R.id.ll_signIn -> {
                handleSignIn()
            }
        }
    }

    private fun handleSignIn() {
        if (AppUtil.isNetworkConnected(this)) {
            val intent = Intent(this, SignInActivity::class.java)
            startActivity(intent)
            // finishAffinity finishes this activity and the ones below it in the task, so Back
            // from sign-in does not return to sign-up.
            finishAffinity()
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1002,
                true
            )
        }
    }

    private fun handleBack() {
        handleFinishActivity()
    }

    private fun handleNext() {
        // VerificationCode returns null for an acceptable code, or an object whose msg is shown in
        // an alert; the network is checked only after this passes.
        val error = mUserViewModel.VerificationCode("${otp_view.text}")
        if (error != null) {
            showAlertPopDialog(error.msg)
        } else {
            if (AppUtil.isNetworkConnected(this)) {
                otpVerificationAPICall()
            } else {
                networkPopDialog(
                    resources.getString(R.string.str_network_fail),
                    1003,
                    true
                )
            }
        }
    }

    private fun otpVerificationAPICall() {
        // A new progress dialog is created on each attempt, including retries, and replaces the
        // reference held in mDialog.
        mDialog = AppUtil.showProgressDialog(this)
        mUserViewModel.callOnBoardingAccessTokenApi(this)
    }

    private fun showAlertPopDialog(message: String) {
        AlertPopUpDialog().getInstance(
            resources.getString(R.string.str_alert),
            message
        ).show(supportFragmentManager, "dialog")
    }

    private fun showErrorPopDialog(message: String, code : String) {
        ErrorPopUpDialog().getInstance(
                this,
                resources.getString(R.string.str_error),
                message,
                code
        ).show(supportFragmentManager, "dialog")
    }
    private fun showErrorPopDialogLimit(message: String) {
        ErrorPopUpDialogCrossLimit().getInstance(
                resources.getString(R.string.str_error),
                message
        ).show(supportFragmentManager, "dialog")
    }

    private fun networkPopDialog(message: String, code: Int, singleButton: Boolean) {
        NetworkPopUpDialog().getInstance(
            this,
            resources.getString(R.string.str_network_error),
            message,
            code,
            singleButton
        ).show(supportFragmentManager, "dialog")
    }

    // The codes given to networkPopDialog route a retry back to its step: 1016 repeats the API
    // chain, 1003 re-runs validation plus the chain, and 1002 retries navigation to sign-in.
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> {
                otpVerificationAPICall()
            }
            1003 -> {
                handleNext()
            }
            1002 -> {
                handleSignIn()
            }
        }
    }

    override fun cancel(code: Int) {

    }

    override fun handleErrorPopOk(code: String) {

    }
}
