/*
 * Runs the splash flow: it checks connectivity, waits, then either signs in with stored
 * credentials or requests a production token, closing a lingering access token first when one has
 * passed its time interval. onCreate builds the view model and its LiveData observers before any
 * request starts, because the observers drive every later step. Successful results close the
 * matching session and then open the dashboard or the sign-in page. Failures go through
 * errorMessageHandling into a network or info dialog, whose callbacks retry, finish the activity
 * or reset stored data. mDialog holds the progress dialog that these branches dismiss.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.injections.LoginInjection.provideViewModelFactory
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AppCredentials
import com.landevio.repository.AccessTokenRepository
import com.landevio.services.NotificationHandler
import com.landevio.util.AppUtil
import com.landevio.util.AppUtil.checkTokenInStack
import com.landevio.util.AppUtil.isNetworkConnected
import com.landevio.util.AppUtil.isStringEmpty
import com.landevio.util.AppUtil.isUnDeletedTokenExpiredTimeInterval
import com.landevio.util.AppUtil.showProgressDialog
import com.landevio.util.SharePreferenceUtil.getPrefLoginCredentials
import com.landevio.util.SharePreferenceUtil.getPrefLoginStatus
import com.landevio.util.SharePreferenceUtil.getPrefRememberMe
import com.landevio.util.SharePreferenceUtil.setPrefBaseUrl
import com.landevio.util.SharePreferenceUtil.setPrefRememberMe
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel

class SplashActivity : BaseActivity(), NetworkPopUpDialog.NetworkFailListener, InfoPopUpDialog.InfoDialogListener {

    /**
     * Progress dialog shared across the flow; each showProgressDialog call replaces the reference,
     * and success or error branches dismiss whichever one is current.
     */
    private var mDialog: Dialog? = null
    /**
     * Assigned in setUpViewModel, which onCreate runs before checkNetwork, so the delayed
     * navigation and the dialog callbacks always find it set.
     */
    private lateinit var mUserViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Must precede checkNetwork so the observers are registered before any API result can be
        // posted.
        setUpViewModel()
        checkNetwork()
        NotificationHandler.clearAppNotifications(this)
    }

    //[checkNetwork] Method is used to check-internet & API
    private fun checkNetwork() {
        // When offline, no loader is shown; the retry dialog carries code 1013, which tryAgain
        // maps back to this method.
        if (isNetworkConnected(this)) {
            mDialog = showProgressDialog(this)
            // Navigation starts after 3000 ms. It passes false because the loader was already
            // shown on the line above.
            Handler().postDelayed({
                handleActivityNavigation(false)
            }, 3000L)
        } else {
            val message = this.resources.getString(R.string.str_network_fail)
            networkPopDialog(message, 1013, true)
        }
    }

    //[handleActivityNavigation] Method is used to handle sign in api
    private fun handleActivityNavigation(isShowLoader: Boolean) {
        if (isShowLoader) {
            mDialog = showProgressDialog(this)
        }
        // With remember-me set, the stored credentials are used to sign in; otherwise only a
        // production token is requested.
        if (getPrefRememberMe(this)) {
            val mObj: AppCredentials? = getPrefLoginCredentials(this)
            // A stored base URL containing this host ends the flow in an info dialog with code
            // "900", whose OK handler clears remember-me and app data.
            if(mObj?.baseUrl?.contains("myddns.com", ignoreCase = true)!!){
                val message = this.resources.getString(R.string.str_invalid_user_pwd)
                infoPopDialog(message, "900")
            }else{
                val token: String? = checkTokenInStack(this)
                // A stack token that has passed the interval is closed first. Sign-in runs only if
                // that close succeeds; a failure shows an error dialog and dismisses the loader
                // instead.
                if (!isStringEmpty(token) && isUnDeletedTokenExpiredTimeInterval(this)) {
                    AccessTokenRepository.closeUnDeletedAccessToken(token!!, this, object : ApiCallBack<String> {
                        override fun onSuccess(data: String) {
                            mUserViewModel.callSignInApi(this@SplashActivity.applicationContext, getPrefLoginCredentials(this@SplashActivity.applicationContext)!!)
                        }
                        override fun onError(error: String?) {
                            errorMessageHandling(error)
                            mDialog?.dismiss()
                        }
                    })
                } else {
                    // No stale token needs closing, so sign-in starts at once.
                    mUserViewModel.callSignInApi(this, getPrefLoginCredentials(this)!!)
                }
            }


        } else {
            // Same stale-token check as the remember-me branch, but it is followed by the
            // production token request.
            val token: String? = checkTokenInStack(this)
            if (!isStringEmpty(token) && isUnDeletedTokenExpiredTimeInterval(this)) {
                AccessTokenRepository.closeUnDeletedAccessToken(token!!, this, object : ApiCallBack<String> {
                    override fun onSuccess(data: String) {
                        mUserViewModel.callProductionTokenApi(this@SplashActivity.applicationContext)
                    }
                    override fun onError(error: String?) {
                        errorMessageHandling(error)
                        mDialog?.dismiss()
                    }
                })
            } else {
                mUserViewModel.callProductionTokenApi(this)
            }
        }
    }

    /*
    * [setUpViewModel] Method is used to setup view-model Factory
    * */
    private fun setUpViewModel() {
        val mViewModelFactory: ViewModelProvider.Factory = provideViewModelFactory()
        // Scoped to this activity, so the same LoginViewModel instance is returned for the
        // activity's lifetime.
        mUserViewModel = ViewModelProvider(
            this,
            mViewModelFactory
        )[LoginViewModel::class.java]
        setUpObserver()
    }

    //[setUpObserver] Method is used to set-up MutableLiveData using observer
    private fun setUpObserver() {
        mUserViewModel.accessTokenResponse.observe(this, Observer {
            // Success means a non-null response and a first message code of 0. In that case, the
            // sign-in session is closed before navigating. Any other result only dismisses the
            // loader and shows no dialog.
            if (it.response != null && it.messages!![0].code == 0) {
                mUserViewModel.closeSessionSignInApi(object : ApiCallBack<String> {
                    override fun onSuccess(data: String) {
                        handleNavigation()
                    }
                    override fun onError(error: String?) {
                        errorMessageHandling(error)
                        mDialog?.dismiss()
                    }
                }, this, getPrefLoginCredentials(this.applicationContext)!!)
            } else {
                mDialog?.dismiss()
            }
        })
        // Failure codes arrive as strings and are mapped to dialogs by errorMessageHandling.
        mUserViewModel.accessTokenFailed.observe(this, Observer {
            errorMessageHandling(it!!)
            mDialog?.dismiss()
        })

        // Receiving the production token triggers closing its session. The close response,
        // observed below, then opens the sign-in page.
        mUserViewModel.productionUrlTokenResponse.observe(this, Observer {
            mUserViewModel.callCloseProductionTokenSessionAPI(this)
            mDialog?.dismiss()
        })

        mUserViewModel.productionUrlTokenFailed.observe(this, Observer {
            mDialog?.dismiss()
            errorMessageHandling(it)
        })

        mUserViewModel.getCloseProductionUrlSessionResponse.observe(this, Observer {
            openSignInPage()
        })
    }

    // [handleNavigation] Method is used to handle navigation based on login status
    internal fun handleNavigation() {
        // Waits 1000 ms and stores the credentials' base URL as the app base URL. It then opens
        // the dashboard only if the login status is true; otherwise it opens the sign-in page.
        Handler().postDelayed({
            mDialog?.dismiss()
            setPrefBaseUrl(this, getPrefLoginCredentials(this)?.baseUrl)
            if (getPrefLoginStatus(this)) {
                val loginIntent = Intent(this, DashboardActivity::class.java)
                startActivity(loginIntent)
                finish()
            } else {
                openSignInPage()
            }
        }, 1000)
    }

    //[errorMessageHandling] Method is used to handle error message
    private fun errorMessageHandling(it: String?) {
        // "110" and every unmatched code, including null, show the server-timeout dialog with
        // retry code 1016. Only "212" shows the invalid-credentials info dialog.
        when (it) {
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout), 1016, true
                )
            }
            "212" -> {
                val message = getString(R.string.str_invalid_user_pwd)
                infoPopDialog(message, "212")
            }
            else -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout), 1016, true
                )
            }
        }
    }

    //[networkPopDialog] Method is used to show Network Failed popUp Dialog
    private fun networkPopDialog(message: String, code: Int, isRetry: Boolean) {
        // Both dialog kinds are shown under the same fragment tag "dialog".
        val dialog: NetworkPopUpDialog = NetworkPopUpDialog().getInstance(
            this,
            this.resources.getString(R.string.str_network_error),
            message,
            code,
            isRetry
        )
        dialog.show(supportFragmentManager, "dialog")
    }

    //[tryAgain] NetworkFailListener Interface Method is used to handle API calls
    override fun tryAgain(code: Int) {
        // 1013 repeats the connectivity check. 1016 reruns navigation with isShowLoader true,
        // because earlier branches have already dismissed the loader. Other codes do nothing.
        when (code) {
            1013 -> {
                checkNetwork()
            }
            1016 -> {
                handleActivityNavigation(true)
            }
        }
    }

    //[cancel] NetworkFailListener Interface Method is used to handle cancel button
    override fun cancel(code: Int) {
        // Every code, whatever its value, leads to handleFinishActivity.
        handleFinishActivity()
    }

    //[infoPopDialog] Method is used to show Info PopUp Dialog
    private fun infoPopDialog(message: String, code: String) {
        val dialog: InfoPopUpDialog = InfoPopUpDialog().getInstance(
            this,
            getString(R.string.str_alert),
            message,
            code,
            getString(R.string.str_signIn),
            true
        )
        dialog.show(supportFragmentManager, "dialog")
    }

    //[handleOkClick] InfoDialogListener Interface Method is used to handle button click
    override fun handleOkClick(code: String) {
        // "212" goes straight to sign-in. "900" first turns off remember-me and clears app data so
        // the stored credentials are not used again. Other codes are ignored.
        when (code) {
            "212" -> {
                openSignInPage()
            }
            "900" -> {
                setPrefRememberMe(this, false)
                AppUtil.clearAppData(this)
                openSignInPage()
            }
        }
    }
}
