/*
 * Contract for the login and account data source, created as LoginApiModel in LoginInjection. It
 * covers sign-in and token calls, closing sessions, location and child lookups, verification,
 * account creation and password changes, each reporting through ApiCallBack. Parameter order
 * varies: some methods take (callBack, context, request) and others (callBack, request, context),
 * so positional calls must follow each signature.
 */
package com.landevio.interfaces

import android.content.Context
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

interface LoginInterface
{
    // Sign-in, getAccessTokenApi and closeSessionSignInApi all take AppCredentials; the first two
    // deliver an AccessTokenResponse.
    fun getSignInApi(callBack: ApiCallBack<AccessTokenResponse>,context: Context, credentials: AppCredentials)
    // Takes no request model, only a Context. The same holds for getLocationListApi, closeSession
    // and closeProductionUrlTokenSessionAPI.
    fun getProductionUrlTokenApi(callBack: ApiCallBack<AccessTokenResponse>, context: Context)
    // The Context parameter is named activity here but accepts any Context.
    fun getLocationListApi(apiCallBack: ApiCallBack<GetLocationListResponse>, activity: Context)
    fun findApiResponses(callBack: ApiCallBack<FindAPIResponse>, data: QueryRequest, context: Context)
    fun childMobileAccessResponses(callBack: ApiCallBack<ChildAccessMobileResponse>, data: ChildAccessMobileRequest, context: Context)
    fun closeSession(apiCallBack: ApiCallBack<CloseSessionResponse>,context: Context)
    fun getAccessTokenApi(callBack: ApiCallBack<AccessTokenResponse>,context: Context, credentials: AppCredentials)
    // The only call that delivers a plain String instead of a response model.
    fun closeSessionSignInApi(callBack: ApiCallBack<String>,context: Context, credentials: AppCredentials)
    fun verificationCode(callBack: ApiCallBack<GetVerificationCodeResponse>, context: Context, data: VerificationCodeRequest)
    fun emailValidation(callBack: ApiCallBack<GetEmailVerificationResponse>, context: Context, data: EmailVerificationRequest)
    // Identical signature to HeathScreeningInterface.getChildListApi.
    fun getChildListApi(callBack: ApiCallBack<GetChildListResponse>, data: GetChildListRequest, context: Context)
    fun addMobileUserAccount(callBack: ApiCallBack<AddMobileUserAccountResponse>, context: Context, data: AddMobileUserRequest)
    fun forgotPassword(callBack: ApiCallBack<ForgetPasswordResponse>, context: Context, data: ForgetPasswordRequest)
    fun changeMobileUserAccountPassword(callBack: ApiCallBack<ChangeMobileUserAccountPwdResponse>, context: Context, data: ChangeMobileUserAccountPwdRequest)
    fun closeProductionUrlTokenSessionAPI(apiCallBack: ApiCallBack<CloseSessionResponse>, context: Context)
}
