/*
 * Sends login, session, account and verification requests over Retrofit and hands each outcome to
 * an ApiCallBack. Each method builds an absolute URL from one of three roots: the base URL inside
 * the given AppCredentials, the base URL saved in preferences, or HEAD_OFFICE_URL. It then
 * enqueues the call with a callback class for that request. The three session openers send
 * credentials, and every other call passes the access token saved in preferences. Requests that
 * run a server script are first turned into a JSON string with Gson. Closing a session reads the
 * saved token back to name the session in the path.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.google.gson.Gson
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.LoginInterface
import com.landevio.interfaces.RetrofitService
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
import com.landevio.model.GetChildListRequest
import com.landevio.model.GetChildListResponse
import com.landevio.model.GetEmailVerificationResponse
import com.landevio.model.GetLocationListResponse
import com.landevio.model.GetVerificationCodeResponse
import com.landevio.model.QueryRequest
import com.landevio.model.VerificationCodeRequest
import com.landevio.util.AppUtil
import com.landevio.util.HEAD_OFFICE_URL
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginApiModel : LoginInterface {
    /**
     * Passed to every RetrofitService call as its content-type argument.
     */
    private val contentType = "application/json"

    /**
     * RetrofitInstance is asked for its client on each request, so a changed API timeout applies
     * to the next request, but not to calls already enqueued.
     */
    private fun service() = RetrofitInstance.client.create(RetrofitService::class.java)

    /**
     * Paths are appended to the stored base by plain concatenation, so the stored value must end
     * with a slash: a base B yields B + "layouts/...".
     */
    private fun baseUrl(context: Context) = SharePreferenceUtil.getPrefBaseUrl(context)

    /**
     * A saved access token is required; if none is stored, the !! throws NullPointerException
     * before any request is built.
     */
    private fun token(context: Context) = SharePreferenceUtil.getPrefAccessToken(context)!!

    /**
     * The script name is appended verbatim; for a base B, forgotPassword targets B +
     * layouts/dataQueueMobile/script/ForgottenCredentials~email-token~.
     */
    private fun scriptUrl(context: Context, script: String) = baseUrl(context) + "layouts/dataQueueMobile/script/" + script

    /**
     * Opens a session at the root taken from the given credentials instead of preferences, so no
     * saved base URL is read here.
     */
    override fun getSignInApi(callBack: ApiCallBack<AccessTokenResponse>, context: Context, credentials: AppCredentials) {
        service().getAccessToken(credentials.baseUrl + "sessions", AppUtil.getCredentials(credentials), contentType)
            .enqueue(LoginApiModelGetSignInApiClosure(callBack, context))
    }

    /**
     * Opens a session on HEAD_OFFICE_URL with the credentials from the no-argument
     * AppUtil.getCredentials instead of caller-supplied ones.
     */
    override fun getProductionUrlTokenApi(callBack: ApiCallBack<AccessTokenResponse>, context: Context) {
        service().getAccessToken(HEAD_OFFICE_URL + "sessions", AppUtil.getCredentials(), contentType)
            .enqueue(LoginApiModelGetProductionUrlTokenApiClosure(callBack, context))
    }

    /**
     * Reads from the head office server whatever base URL is stored, but still uses the token
     * saved in preferences.
     */
    override fun getLocationListApi(apiCallBack: ApiCallBack<GetLocationListResponse>, activity: Context) {
        service().getLocationList(HEAD_OFFICE_URL + "layouts/campusMobile/records", token(activity), contentType)
            .enqueue(LoginApiModelGetLocationListApiClosure(apiCallBack, activity))
    }

    /**
     * Posts the QueryRequest to the _find endpoint of one layout on the stored base;
     * childMobileAccessResponses and getChildListApi follow the same pattern with other layouts.
     */
    override fun findApiResponses(callBack: ApiCallBack<FindAPIResponse>, data: QueryRequest, context: Context) {
        service().findResponse(baseUrl(context) + "layouts/mobileAppScriptResultMobile/_find", token(context), contentType, data)
            .enqueue(LoginApiModelFindApiResponsesClosure(callBack, context))
    }

    override fun childMobileAccessResponses(callBack: ApiCallBack<ChildAccessMobileResponse>, data: ChildAccessMobileRequest, context: Context) {
        service().childAccessMobile(baseUrl(context) + "layouts/childAccessMobile/_find", token(context), contentType, data)
            .enqueue(LoginApiModelCallback(callBack, context))
    }

    override fun closeSession(apiCallBack: ApiCallBack<CloseSessionResponse>, context: Context) {
        // The session to close is named by AppUtil.splitToken of the saved token on the stored
        // base. closeProductionUrlTokenSessionAPI does the same on HEAD_OFFICE_URL and uses the
        // same callback class.
        service().closeSessions(baseUrl(context) + "sessions/" + AppUtil.splitToken(token(context)), token(context), contentType)
            .enqueue(LoginApiModelCloseSessionClosure(context, apiCallBack))
    }

    /**
     * Sends exactly the same request as getSignInApi; only the callback class that handles the
     * reply differs.
     */
    override fun getAccessTokenApi(callBack: ApiCallBack<AccessTokenResponse>, context: Context, credentials: AppCredentials) {
        service().getAccessToken(credentials.baseUrl + "sessions", AppUtil.getCredentials(credentials), contentType)
            .enqueue(LoginApiModelGetAccessTokenApiClosure(callBack, context))
    }

    /**
     * Mixes two sources: the root comes from the given credentials, while the session segment and
     * token come from preferences.
     */
    override fun closeSessionSignInApi(callBack: ApiCallBack<String>, context: Context, credentials: AppCredentials) {
        service().closeSessions(credentials.baseUrl + "sessions/" + AppUtil.splitToken(token(context)), token(context), contentType)
            .enqueue(LoginApiModelCloseSessionSignInApiClosure(context, callBack))
    }

    override fun verificationCode(callBack: ApiCallBack<GetVerificationCodeResponse>, context: Context, data: VerificationCodeRequest) {
        // Script calls send the request object as a JSON string built by a default Gson, which
        // leaves out null properties; a request with only email set carries just that key.
        service().getVerificationCode(scriptUrl(context, "VerifyParentEmail~email-verificationCode-token~"), Gson().toJson(data), token(context), contentType)
            .enqueue(LoginApiModelVerificationCodeClosure(callBack, context))
    }

    override fun emailValidation(callBack: ApiCallBack<GetEmailVerificationResponse>, context: Context, data: EmailVerificationRequest) {
        service().getEmailVersion(scriptUrl(context, "VerifyRequestedEmail~email-token~"), Gson().toJson(data), token(context), contentType)
            .enqueue(LoginApiModelEmailValidationClosure(callBack, context))
    }

    override fun getChildListApi(callBack: ApiCallBack<GetChildListResponse>, data: GetChildListRequest, context: Context) {
        service().getChildList(baseUrl(context) + "layouts/childBasicWithMobileAppUserAccountMobile/_find", token(context), contentType, data)
            .enqueue(LoginApiModelGetChildListApiClosure(callBack, context))
    }

    /**
     * Uses the shared LoginApiModelCallback, so results arrive as errno text, a parsed server
     * error or the timeout string.
     */
    override fun addMobileUserAccount(callBack: ApiCallBack<AddMobileUserAccountResponse>, context: Context, data: AddMobileUserRequest) {
        service().getAddMobileUserAccount(scriptUrl(context, "AddNewMobileUserAccount~accountName-pwd-email-token~"), Gson().toJson(data), token(context), contentType)
            .enqueue(LoginApiModelCallback(callBack, context))
    }

    override fun forgotPassword(callBack: ApiCallBack<ForgetPasswordResponse>, context: Context, data: ForgetPasswordRequest) {
        service().forgotPassword(scriptUrl(context, "ForgottenCredentials~email-token~"), Gson().toJson(data), token(context), contentType)
            .enqueue(LoginApiModelForgotPasswordClosure(callBack, context))
    }

    override fun changeMobileUserAccountPassword(callBack: ApiCallBack<ChangeMobileUserAccountPwdResponse>, context: Context, data: ChangeMobileUserAccountPwdRequest) {
        service().changeMobileUserAccountPassword(scriptUrl(context, "ChangeMobileUserAccountPassword~accountName-pwd-token~"), Gson().toJson(data), token(context), contentType)
            .enqueue(LoginApiModelCallback(callBack, context))
    }

    override fun closeProductionUrlTokenSessionAPI(apiCallBack: ApiCallBack<CloseSessionResponse>, context: Context) {
        service().closeSessions(HEAD_OFFICE_URL + "sessions/" + AppUtil.splitToken(token(context)), token(context), contentType)
            .enqueue(LoginApiModelCloseSessionClosure(context, apiCallBack))
    }
}

// Same adapter as the LoginApiModel*Closure classes, for the calls that have none.
private class LoginApiModelCallback<T>(val callBack: ApiCallBack<T>, val context: Context) : Callback<T> {
    /**
     * Reduces a transport failure to one message string; an ErrnoException cause is reported as
     * its errno number in text, so errno 7 gives "7".
     */
    override fun onFailure(call: Call<T>, t: Throwable?) {
        try {
            // A null throwable, a null cause or a cause of any other type makes this cast throw,
            // and the catch then reports the server-timeout string.
            callBack.onError((t?.cause as ErrnoException).errno.toString())
        } catch (e: Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // isSuccessful covers HTTP codes 200 to 299; any other code, such as 401, goes to
        // ApiError.parseError.
        if (response.isSuccessful) {
            callBack.onSuccess(response.body()!!)
        } else {
            try {
                callBack.onError(ApiError.parseError(response.errorBody()))
            } catch (e: Exception) {
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }
        }
    }
}
