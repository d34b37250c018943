/*
 * Connects login and account screens to a LoginInterface backend, and checks form input before
 * those requests are sent. Each call* method gives LoginInterface an anonymous ApiCallBack. Its
 * onSuccess and onError post the outcome to a private MutableLiveData pair, one for the result and
 * one for failure text, and screens observe these through read-only LiveData getters. postValue
 * can be called from any thread, so the callbacks do not have to run on the main thread. The token
 * calls store a "Bearer " token in SharePreferenceUtil before they post, so the token is already
 * saved when observers react. The validation methods read field text and return the first
 * ValidationError they meet, or null.
 */
package com.landevio.view_model

import android.content.Context
import android.widget.EditText

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.material.textfield.TextInputEditText
import com.landevio.R
import com.landevio.application.LandevioApplication
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.LoginInterface
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AddMobileUserAccountResponse
import com.landevio.model.AddMobileUserRequest
import com.landevio.model.AppCredentials
import com.landevio.model.ChangeMobileUserAccountPwdRequest
import com.landevio.model.ChangeMobileUserAccountPwdResponse
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildAccessMobileResponse
import com.landevio.model.CloseSessionResponse
import com.landevio.model.EmailVerificationRequest
import com.landevio.model.FindAPIResponse
import com.landevio.model.ForgetPasswordRequest
import com.landevio.model.ForgetPasswordResponse
import com.landevio.model.GetChildListResponse
import com.landevio.model.GetEmailVerificationResponse
import com.landevio.model.GetLocationListResponse
import com.landevio.model.GetVerificationCodeResponse
import com.landevio.model.QueryRequest
import com.landevio.model.ValidationError
import com.landevio.model.VerificationCodeRequest
import com.landevio.util.AppUtil
import com.landevio.util.HEAD_OFFICE_URL
import com.landevio.util.SharePreferenceUtil

/**
 * Every request goes through the LoginInterface passed in as mLoginViewModel. The class keeps no
 * network state of its own beyond the LiveData holders below.
 */
class LoginViewModel(private val mLoginViewModel: LoginInterface) : ViewModel() {
    /**
     * Success holders: each one is written only from the onSuccess of the call methods that target
     * it, and it keeps its last posted value for new observers.
     */
    private val emailVerificationResponseMutable = MutableLiveData<GetEmailVerificationResponse>()
    private val verificationCodeResponseMutable = MutableLiveData<GetVerificationCodeResponse>()
    private val childListResponseMutable = MutableLiveData<GetChildListResponse>()
    private val locationListResponseMutable = MutableLiveData<GetLocationListResponse>()
    private val addMobileUserAccountResponseMutable = MutableLiveData<AddMobileUserAccountResponse>()
    private val forgetPasswordResponseMutable = MutableLiveData<ForgetPasswordResponse>()
    private val closeSessionResponseMutable = MutableLiveData<CloseSessionResponse>()
    /**
     * Shared by callSignInApi, callAccessTokenApi and callOnBoardingAccessTokenApi, so an observer
     * cannot tell which of the three posted a given token response.
     */
    private val accessTokenResponseMutable = MutableLiveData<AccessTokenResponse>()
    /**
     * Unlike the other holders, this one is public and mutable, so screens observe it directly
     * rather than through a read-only getter.
     */
    val getCloseProductionUrlSessionResponse = MutableLiveData<CloseSessionResponse>()
    private val productionUrlTokenResponseMutable = MutableLiveData<AccessTokenResponse>()
    private val findApiResponseMutable = MutableLiveData<FindAPIResponse>()
    private val changeMobileUserPwdResponseMutable = MutableLiveData<ChangeMobileUserAccountPwdResponse>()
    private val childAccessMobileResponseMutable = MutableLiveData<ChildAccessMobileResponse>()


    /**
     * Failure holders carry plain text: either the error string from onError, or the
     * server-timeout resource string that the token calls post when a response is not accepted.
     * accessTokenFailedMutable is shared by the same three token calls as
     * accessTokenResponseMutable.
     */
    private val accessTokenFailedMutable = MutableLiveData<String>()
    private val locationListFailMutable = MutableLiveData<String>()
    private val emailVerificationFailMutable = MutableLiveData<String>()
    private val verificationCodeFailMutable = MutableLiveData<String>()
    private val changeMobileUserPwdFailMutable = MutableLiveData<String>()
    private val addMobileUserAccountFailMutable = MutableLiveData<String>()
    private val forgetPasswordFailMutable = MutableLiveData<String>()
    private val closeSessionFailMutable = MutableLiveData<String>()
    private val findApiFailMutable = MutableLiveData<String>()
    private val productionUrlTokenFailedMutable = MutableLiveData<String>()
    private val closeProductionUrlSessionFailMutable = MutableLiveData<String>()
    private val childAccessMobileFailMutable = MutableLiveData<String>()

    /**
     * These getters expose the private holders as LiveData, so only this ViewModel can post to
     * them.
     */
    val childAccessMobileFailed: LiveData<String> get() {
        return childAccessMobileFailMutable
    }
    val productionUrlTokenFailed: LiveData<String> get() {
        return productionUrlTokenFailedMutable
    }
    /**
     * Plain-function form of a read-only getter; it returns the failure holder for closing the
     * production token session.
     */
    fun getCloseProductionUrlSessionFail(): LiveData<String> {
        return closeProductionUrlSessionFailMutable
    }
    val locationFailResponse: LiveData<String> get() {
        return locationListFailMutable
    }

    fun getEmailVerificationFailResponse(): LiveData<String> {
        return emailVerificationFailMutable
    }

    val verificationCodeFail: LiveData<String> get() {
        return verificationCodeFailMutable
    }

    val addMobileUserAccountFail: LiveData<String> get() {
        return addMobileUserAccountFailMutable
    }

    val forgetPasswordFail: LiveData<String> get() {
        return forgetPasswordFailMutable
    }

    val closeSessionFail: LiveData<String> get() {
        return closeSessionFailMutable
    }

    val accessTokenFailed: LiveData<String> get() {
        return accessTokenFailedMutable
    }

    val findApiFail: LiveData<String> get() {
        return findApiFailMutable
    }
    val changeMobileUserPwdFail: LiveData<String> get() {
        return changeMobileUserPwdFailMutable
    }

    val locationListResponse: LiveData<GetLocationListResponse> get() {
        return locationListResponseMutable
    }
    /**
     * Returns the same holder as locationListResponse, so it emits GetLocationListResponse values;
     * location failure text comes from locationFailResponse instead.
     */
    fun getLocationListFail(): LiveData<GetLocationListResponse> {
        return locationListResponseMutable
    }
    fun getEmailVerificationResponse(): LiveData<GetEmailVerificationResponse> {
        return emailVerificationResponseMutable
    }

    val verificationCodeResponse: LiveData<GetVerificationCodeResponse> get() {
        return verificationCodeResponseMutable
    }

    val addMobileUserAccountResponse: LiveData<AddMobileUserAccountResponse> get() {
        return addMobileUserAccountResponseMutable
    }

    val forgetPasswordResponse: LiveData<ForgetPasswordResponse> get() {
        return forgetPasswordResponseMutable
    }

    val closeSessionResponse: LiveData<CloseSessionResponse> get() {
        return closeSessionResponseMutable
    }

    val accessTokenResponse: LiveData<AccessTokenResponse> get() {
        return accessTokenResponseMutable
    }
    val productionUrlTokenResponse: LiveData<AccessTokenResponse> get() {
        return productionUrlTokenResponseMutable
    }

    val findApiResponse: LiveData<FindAPIResponse> get() {
        return findApiResponseMutable
    }
    val changeMobileUserPwdResponse: LiveData<ChangeMobileUserAccountPwdResponse> get() {
        return changeMobileUserPwdResponseMutable
    }
    val childAccessMobileResponse: LiveData<ChildAccessMobileResponse> get() {
        return childAccessMobileResponseMutable
    }

    /**
     * Requests a token through getProductionUrlTokenApi. A reply counts as accepted only when
     * response is non-null and the first message has code 0. Only an accepted reply stores the
     * token and posts to productionUrlTokenResponse.
     */
    fun callProductionTokenApi(context:Context) {
        mLoginViewModel.getProductionUrlTokenApi(object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(data: AccessTokenResponse) {
                // Example: response present and messages[0].code == 0 stores "Bearer " plus the
                // token and returns. A code of 1, a null code or a null response falls through to
                // the timeout text below.
                if(data.response!=null){
                    val code = data.messages!![0].code
                    if (code != null && code ==0) {
                        // The stored value already includes the "Bearer " prefix, so code that
                        // reads it gets the whole value.
                        SharePreferenceUtil.setPrefAccessToken(context,"Bearer ${data.response?.token}")
                        productionUrlTokenResponseMutable.postValue(data)
                        // The return stops the success path from falling through to the failure
                        // post below.
                        return
                    }
                }
                // The server's own message is dropped here, and observers get the fixed
                // str_server_timeout text for every reply that is not accepted.
                productionUrlTokenFailedMutable.postValue(context.getString(R.string.str_server_timeout))
            }

            override fun onError(error: String?) {
                // error.toString() turns a null error into the text "null" instead of passing null
                // on.
                productionUrlTokenFailedMutable.postValue(error.toString())
            }

        },context)
    }
    /**
     * Closes the production token session and posts the reply to the public
     * getCloseProductionUrlSessionResponse without checking its contents.
     */
    fun callCloseProductionTokenSessionAPI(context: Context) {
        mLoginViewModel.closeProductionUrlTokenSessionAPI(object : ApiCallBack<CloseSessionResponse> {
            override fun onSuccess(data: CloseSessionResponse) {
                getCloseProductionUrlSessionResponse.postValue(data)

            }

            override fun onError(error: String?) {
                closeProductionUrlSessionFailMutable.postValue(error.toString())
            }
        },context)
    }
    // Call API to get the Location List
    fun getLocation(activity: Context) {
        // Passes the location list reply through unchanged; only transport errors reach
        // locationFailResponse.
        mLoginViewModel.getLocationListApi(object : ApiCallBack<GetLocationListResponse> {
            override fun onSuccess(data: GetLocationListResponse) {
                locationListResponseMutable.postValue(data)

            }
            override fun onError(error: String?) {
                locationListFailMutable.postValue(error.toString())
            }
        }, activity)
    }
    /**
     * Signs in with credentials supplied by the caller. It accepts replies by the same response
     * and code-0 rule as the production token call, and it uses the shared access token holders.
     */
    fun callSignInApi(context: Context, credentialsData:AppCredentials) {
        mLoginViewModel.getSignInApi(object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(data: AccessTokenResponse) {
                if(data.response!=null){
                    val code = data.messages!![0].code
                    if (code != null && code ==0) {
                        SharePreferenceUtil.setPrefAccessToken(context,"Bearer ${data.response?.token}")
                        accessTokenResponseMutable.postValue(data)
                        return
                    }
                }
                accessTokenFailedMutable.postValue(context.getString(R.string.str_server_timeout))
            }

            override fun onError(error: String?) {
                accessTokenFailedMutable.postValue(error.toString())
            }


        },context,credentialsData)
    }
    /**
     * Posts nothing to LiveData. Both outcomes are forwarded to the caller's own callback, on
     * whatever thread LoginInterface calls back on.
     */
    fun closeSessionSignInApi(callBack: ApiCallBack<String>,context: Context,credentialsData:AppCredentials) {
        mLoginViewModel.closeSessionSignInApi(object : ApiCallBack<String> {
            override fun onSuccess(data: String) {
                callBack.onSuccess(data.toString())
            }

            override fun onError(error: String?) {
                callBack.onError(error)
            }
        },context,credentialsData)
    }
    fun callAccessTokenApi(context: Context) {
        // When the login status flag is set, the saved credentials are used. The !! throws
        // NullPointerException if the flag is true but no credentials are stored.
        val credentials:AppCredentials = if(SharePreferenceUtil.getPrefLoginStatus(context)){
            SharePreferenceUtil.getPrefLoginCredentials(context)!!
        }else{
            // Otherwise the request uses the fixed username and password pair with HEAD_OFFICE_URL
            // as the base URL.
            AppCredentials("YOUR_API_USERNAME", "YOUR_API_PASSWORD", HEAD_OFFICE_URL)
        }
        mLoginViewModel.getAccessTokenApi(object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(data: AccessTokenResponse) {
                // Same acceptance rule as the other token calls: a non-null response and a first
                // message code of 0. Anything else posts str_server_timeout to accessTokenFailed.
                if(data.response!=null){
                    val code = data.messages!![0].code
                    if (code != null && code ==0) {
                        SharePreferenceUtil.setPrefAccessToken(context,"Bearer ${data.response?.token}")
                        accessTokenResponseMutable.postValue(data)
                        return
                    }
                }
                accessTokenFailedMutable.postValue(context.getString(R.string.str_server_timeout))
            }

            override fun onError(error: String?) {
                accessTokenFailedMutable.postValue(error.toString())
            }

        },context,credentials)
    }
    /**
     * Closes the current session and posts the raw reply or the error text; it does not clear the
     * stored token.
     */
    fun callCloseSessionAPI(context: Context) {
        mLoginViewModel.closeSession(object : ApiCallBack<CloseSessionResponse> {
            override fun onSuccess(data: CloseSessionResponse) {
                closeSessionResponseMutable.postValue(data)

            }

            override fun onError(error: String?) {
                closeSessionFailMutable.postValue(error.toString())
            }
        },context)
    }
    /**
     * Gets a token with the same fixed username and password pair as callAccessTokenApi, but
     * against the base URL saved in preferences rather than HEAD_OFFICE_URL.
     */
    fun callOnBoardingAccessTokenApi(context: Context) {
        // The !! throws if no base URL has been stored, so this must run only after a base URL is
        // saved.
        val baseUrl = SharePreferenceUtil.getPrefBaseUrl(context)!!
        val credentials =  AppCredentials("YOUR_API_USERNAME", "YOUR_API_PASSWORD", baseUrl)
        mLoginViewModel.getAccessTokenApi(object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(data: AccessTokenResponse) {
                if(data.response!=null){
                    val code = data.messages!![0].code
                    if (code != null && code ==0) {
                        SharePreferenceUtil.setPrefAccessToken(context,"Bearer ${data.response?.token}")
                        accessTokenResponseMutable.postValue(data)
                        return
                    }
                }
                accessTokenFailedMutable.postValue(context.getString(R.string.str_server_timeout))
            }

            override fun onError(error: String?) {
                accessTokenFailedMutable.postValue(error.toString())
            }

        },context,credentials)
    }

    // API Call to validate the Email Id
    fun callEmailVerificationAPI(loginActivity: Context, data: EmailVerificationRequest) {
        // Inside the callback, data names the response and shadows the request parameter of the
        // same name. The request itself is passed only as the last argument.
        mLoginViewModel.emailValidation(object : ApiCallBack<GetEmailVerificationResponse> {
            override fun onSuccess(data: GetEmailVerificationResponse) {
                emailVerificationResponseMutable.postValue(data)

            }

            override fun onError(error: String?) {
                emailVerificationFailMutable.postValue(error.toString())
            }
        }, loginActivity, data)
    }

    /**
     * Sends the entered verification code and relays the reply as it is; this method does not
     * inspect the reply's contents.
     */
    fun callVerificationCodeAPI(loginActivity: Context, data: VerificationCodeRequest) {
        mLoginViewModel.verificationCode(object : ApiCallBack<GetVerificationCodeResponse> {
            override fun onSuccess(data: GetVerificationCodeResponse) {
                verificationCodeResponseMutable.postValue(data)

            }

            override fun onError(error: String?) {
                verificationCodeFailMutable.postValue(error.toString())
            }
        }, loginActivity, data)
    }

    /**
     * Relays the create-account reply without checking its message codes, so observers of
     * addMobileUserAccountResponse must check whether the account was created.
     */
    fun callAddMobileUserAPI(loginActivity: Context, data: AddMobileUserRequest) {
        mLoginViewModel.addMobileUserAccount(object : ApiCallBack<AddMobileUserAccountResponse> {
            override fun onSuccess(data: AddMobileUserAccountResponse) {
                addMobileUserAccountResponseMutable.postValue(data)

            }
            override fun onError(error: String?) {
                addMobileUserAccountFailMutable.postValue(error.toString())
            }
        }, loginActivity, data)
    }
    /**
     * Relays the change-password reply or error text. Any stored credentials are left as they
     * were.
     */
    fun callChangeMobileUserAccountPasswordAPI(loginActivity: Context,data: ChangeMobileUserAccountPwdRequest) {
        mLoginViewModel.changeMobileUserAccountPassword(object : ApiCallBack<ChangeMobileUserAccountPwdResponse> {
            override fun onSuccess(data: ChangeMobileUserAccountPwdResponse) {
                changeMobileUserPwdResponseMutable.postValue(data)
            }
            override fun onError(error: String?) {
                changeMobileUserPwdFailMutable.postValue(error.toString())
            }
        }, loginActivity, data)
    }
    // API Call to change password with validating the Email Id
    fun callForgetPasswordEmailVerifyAPI(context: Context, data: ForgetPasswordRequest) {
        // The reply goes to forgetPasswordResponse unchanged, and only transport errors reach
        // forgetPasswordFail.
        mLoginViewModel.forgotPassword(object : ApiCallBack<ForgetPasswordResponse> {
            override fun onSuccess(data: ForgetPasswordResponse) {
                forgetPasswordResponseMutable.postValue(data)
            }
            override fun onError(error: String?) {
                forgetPasswordFailMutable.postValue(error.toString())
            }
        }, context,data)
    }
    /**
     * findApiResponses takes the request before the Context, the reverse of most other
     * LoginInterface calls here.
     */
    fun callFindResponseAPI(context: Context, data: QueryRequest) {
        mLoginViewModel.findApiResponses(object : ApiCallBack<FindAPIResponse> {
            override fun onSuccess(data: FindAPIResponse) {
                findApiResponseMutable.postValue(data)

            }

            override fun onError(error: String?) {
                findApiFailMutable.postValue(error.toString())
            }
        }, data, context)
    }
    /**
     * Same argument order as findApiResponses: callback, request, then Context.
     */
    fun getChildMobileAccessAPI(context: Context, data: ChildAccessMobileRequest) {
        mLoginViewModel.childMobileAccessResponses(object : ApiCallBack<ChildAccessMobileResponse> {
            override fun onSuccess(data: ChildAccessMobileResponse) {
                childAccessMobileResponseMutable.postValue(data)

            }

            override fun onError(error: String?) {
                childAccessMobileFailMutable.postValue(error.toString())
            }
        }, data, context)
    }
    // Validations
    fun signUpDataValidation(et_username: EditText,et_password : EditText, textView:String): ValidationError? {
        // result stays null, so returning it at the end means every check passed.
        val result: ValidationError? = null
        // Messages come from the application context, not a screen context; the !! throws if the
        // application context has not been set.
        val context = LandevioApplication.appContext!!
        if (AppUtil.isStringEmpty(textView)) {
            val errorMessage = context.resources.getString(R.string.validation_error_location)
            return ValidationError(102, errorMessage)
        }
        // The trim means a field holding only spaces counts as empty and gets the empty-username
        // message rather than the blank-space one.
        if (AppUtil.isStringEmpty(et_username.text.toString().trim())) {
            val errorMessage = context.resources.getString(R.string.validation_error_username)
            return ValidationError(102, errorMessage)
        } else if(et_username.text.toString().startsWith(" ")||et_username.text.toString().endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_username)
            return ValidationError(102, errorMessage)
        }
        // Same two-step rule as the username: blank after trim counts as empty, and leading or
        // trailing spaces are rejected separately.
        if (AppUtil.isStringEmpty(et_password.text.toString().trim())) {
            val errorMessage = context.resources.getString(R.string.validation_error_password)
            return ValidationError(102, errorMessage)
        } else if(et_password.text.toString().startsWith(" ")||et_password.text.toString().endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_pwd)
            return ValidationError(102, errorMessage)
        }
        return result
    }
    /**
     * Checks the email, then the confirm email, each for emptiness and then format via
     * AppUtil.isValid. Only when both pass are they compared.
     */
    fun emailValidation(et_email: EditText,et_cnf_email : EditText): ValidationError? {
        val result: ValidationError? = null
        val context = LandevioApplication.appContext!!
        if (AppUtil.isStringEmpty(et_email.text.toString())) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_email)
            return ValidationError(102, errorMessage)
        }
        if (!AppUtil.isValid(et_email.text.toString())) {
            val errorMessage = context.resources.getString(R.string.validation_error_email)
            return ValidationError(102, errorMessage)
        }
        if (AppUtil.isStringEmpty(et_cnf_email.text.toString())) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_cnf_email)
            return ValidationError(102, errorMessage)
        }
        if (!AppUtil.isValid(et_cnf_email.text.toString())) {
            val errorMessage = context.resources.getString(R.string.validation_error_cfm_email)
            return ValidationError(102, errorMessage)
        }
        if(et_email.text.toString()!=et_cnf_email.text.toString()){
            val errorMessage = context.resources.getString(R.string.validation_error_cmf_email)
            return ValidationError(102, errorMessage)
        }
        return result
    }
    /**
     * Returns null when the code passes, otherwise a ValidationError carrying
     * validation_error_otp.
     */
    fun VerificationCode(otpText:String): ValidationError? {
        val result: ValidationError? = null
        val context = LandevioApplication.appContext!!
        if (AppUtil.isStringEmpty(otpText) && otpText.length < 6) {
            val errorMessage = context.resources.getString(R.string.validation_error_otp)
            return ValidationError(
                102, errorMessage)
        }
        return result
    }
    /**
     * Returns validation_error_select_location when the field shows no location text.
     */
    fun selectedLocationVerification(otpText : TextInputEditText): ValidationError? {
        val result: ValidationError? = null
        val context = LandevioApplication.appContext!!
        if (AppUtil.isStringEmpty("${otpText.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_select_location)
            return ValidationError(
                102, errorMessage)
        }
        return result
    }

    /**
     * Checks the username, confirm username, password and confirm password in that order, then
     * whether the passwords match. A username needs at least 6 characters and a password at least
     * 4.
     */
    fun addMobileUserAccountValidation(etUsername: TextInputEditText? , etCnfUsername : EditText?,etPassword: EditText?, etCnfPassword:EditText?): ValidationError? {
        val result: ValidationError? = null
        val context = LandevioApplication.appContext!!
        if (AppUtil.isStringEmpty("${etUsername?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_username)
            return ValidationError(102, errorMessage)
        } else if(("${etUsername?.text}").startsWith(" ")||("${etUsername?.text}").endsWith(" ")) {
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_username)
            return ValidationError(102, errorMessage)
        } else if("${etUsername?.text}".length<6) {
            val errorMessage = context.resources.getString(R.string.validation_error_username_length)
            return ValidationError(102, errorMessage)
        }
        if (AppUtil.isStringEmpty("${etCnfUsername?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_cnf_username)
            return ValidationError(102, errorMessage)
        } else if("${etCnfUsername?.text}".length<6) {
            val errorMessage = context.resources.getString(R.string.validation_error_username_length)
            return ValidationError(102, errorMessage)
        } else if(("${etCnfUsername?.text}").startsWith(" ")||("${etCnfUsername?.text}").endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_cfm_username)
            return ValidationError(102, errorMessage)
        }else if(("${etUsername?.text}")!=("${etCnfUsername?.text}")){
            val errorMessage = context.resources.getString(R.string.validation_error_not_cnf_username)
            return ValidationError(102, errorMessage)
        }
        if (AppUtil.isStringEmpty("${etPassword?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_password)
            return ValidationError(102, errorMessage)
        } else if(("${etPassword?.text}").startsWith(" ")||("${etPassword?.text}").endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_pwd)
            return ValidationError(102, errorMessage)
        } else if("${etPassword?.text}".length<4) {
            val errorMessage = context.resources.getString(R.string.validation_error_password_length)
            return ValidationError(102, errorMessage)
        }
        if (AppUtil.isStringEmpty("${etCnfPassword?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_cfm_password)
            return ValidationError(102, errorMessage)
        }else if(("${etCnfPassword?.text}").startsWith(" ")||("${etCnfPassword?.text}").endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_cfm_pwd)
            return ValidationError(102, errorMessage)
        } else if("${etCnfPassword?.text}".length<4) {
            val errorMessage = context.resources.getString(R.string.validation_error_password_length)
            return ValidationError(102, errorMessage)
        }
        // Passwords are compared exactly after both fields pass their own checks.
        if(("${etPassword?.text}")!=("${etCnfPassword?.text}")){
            val errorMessage = context.resources.getString(R.string.validation_error_not_cfm_password)
            return ValidationError(102, errorMessage)
        }
        return result
    }

    /**
     * Checks for emptiness first, then format via AppUtil.isValid. The else only makes the order
     * plain, since the first branch already returns.
     */
    fun emailIdValidation(etEmail: TextInputEditText): ValidationError? {
        val result: ValidationError? = null
        val context = LandevioApplication.appContext!!
        if (AppUtil.isStringEmpty("${etEmail.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_email)
            return ValidationError(102, errorMessage)
        }else
        if (!AppUtil.isValid("${etEmail.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_email)
            return ValidationError(102, errorMessage)
        }
        return result
    }
    /**
     * Used for a new password and its confirmation: each must be non-empty, without leading or
     * trailing spaces, and at least 4 characters, and then the two must be equal.
     */
    fun passwordValidation(etNewPwd: TextInputEditText?, etCnfPwd:EditText?): ValidationError? {
        val result: ValidationError? = null
        val context = LandevioApplication.appContext!!
        if (AppUtil.isStringEmpty("${etNewPwd?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_forgot_pwd_new_password)
            return ValidationError(102, errorMessage)
        } else if(("${etNewPwd?.text}").startsWith(" ")||("${etNewPwd?.text}").endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_new_pwd)
            return ValidationError(102, errorMessage)
        } else if("${etNewPwd?.text}".length<4) {
            val errorMessage = context.resources.getString(R.string.validation_error_password_length)
            return ValidationError(102, errorMessage)
        }
        if (AppUtil.isStringEmpty("${etCnfPwd?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_forgot_pwd_cfm_new_password)
            return ValidationError(102, errorMessage)
        }else if(("${etCnfPwd?.text}").startsWith(" ")||("${etCnfPwd?.text}").endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_new_cfm_pwd)
            return ValidationError(102, errorMessage)
        } else if("${etCnfPwd?.text}".length<4) {
            val errorMessage = context.resources.getString(R.string.validation_error_password_length)
            return ValidationError(102, errorMessage)
        }
        // Example: "pass1" and "pass2" both pass the earlier checks, so this returns
        // validation_error_not_cfm_password.
        if(("${etNewPwd?.text}")!=("${etCnfPwd?.text}")){
            val errorMessage = context.resources.getString(R.string.validation_error_not_cfm_password)
            return ValidationError(102, errorMessage)
        }
        return result
    }

    /**
     * Validates a password change against the stored login credentials. The order is: current
     * password, new password, confirm password, then new equals confirm, and last new differs from
     * current.
     */
    fun passwordChangeValidation(etChangepwCurrentpwd: EditText?,etChangepwNewpwd: EditText?,etChangepwCfmpwd:EditText?): ValidationError? {
        val result: ValidationError? = null
        val context = LandevioApplication.appContext!!
        if (AppUtil.isStringEmpty("${etChangepwCurrentpwd?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_current_password)
            return ValidationError(102, errorMessage)
        } else if("${etChangepwCurrentpwd?.text}".length<4) {
            val errorMessage = context.resources.getString(R.string.validation_error_password_length)
            return ValidationError(102, errorMessage)
        }else if(("${etChangepwCurrentpwd?.text}")!=SharePreferenceUtil.getPrefLoginCredentials(context)?.pwd){
            val errorMessage = context.resources.getString(R.string.validation_error_current_password_not_match)
            return ValidationError(102, errorMessage)
        }
        if (AppUtil.isStringEmpty("${etChangepwNewpwd?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_forgot_pwd_new_password)
            return ValidationError(102, errorMessage)
        }else if(("${etChangepwNewpwd?.text}").startsWith(" ")||("${etChangepwNewpwd?.text}").endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_new_pwd)
            return ValidationError(102, errorMessage)
        } else if("${etChangepwNewpwd?.text}".length<4) {
            val errorMessage = context.resources.getString(R.string.validation_error_password_length)
            return ValidationError(102, errorMessage)
        }

        if (AppUtil.isStringEmpty("${etChangepwCfmpwd?.text}")) {
            val errorMessage = context.resources.getString(R.string.validation_error_empty_forgot_pwd_cfm_new_password)
            return ValidationError(102, errorMessage)
        }else if(("${etChangepwCfmpwd?.text}").startsWith(" ")||("${etChangepwCfmpwd?.text}").endsWith(" ")){
            val errorMessage = context.resources.getString(R.string.str_validations_blank_space_new_cfm_pwd)
            return ValidationError(102, errorMessage)
        } else if("${etChangepwCfmpwd?.text}".length<4) {
            val errorMessage = context.resources.getString(R.string.validation_error_password_length)
            return ValidationError(102, errorMessage)
        }
        // New and confirm must be identical before the old-versus-new check is reached.
        if(("${etChangepwNewpwd?.text}")!=("${etChangepwCfmpwd?.text}")){
            val errorMessage = context.resources.getString(R.string.validation_error_not_cfm_password)
            return ValidationError(102, errorMessage)
        }
        // Example: current "pass1" with new and confirm both "pass1" passes every earlier check,
        // so it stops here with validation_error_new_old_match_validations.
        if(("${etChangepwCurrentpwd?.text}")==("${etChangepwNewpwd?.text}")){
            val errorMessage = context.resources.getString(R.string.validation_error_new_old_match_validations)
            return ValidationError(102, errorMessage)
        }
        return result
    }


}
