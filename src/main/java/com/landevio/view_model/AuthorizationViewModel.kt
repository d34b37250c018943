/*
 * Connects the authorization API layer to observers. Each public method passes an ApiCallBack to
 * the injected AuthorizationInterface, and each callback writes into a pair of LiveData fields:
 * one for the response and one for error text. The two methods ending in "New" first get a token
 * from AccessTokenRepository, then make the API call, then call closeAccessTokenSingleCall before
 * they post either outcome. Every callback path writes to just one field of its pair, so a screen
 * has to observe both fields to learn how a call ended.
 */
package com.landevio.view_model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.AuthorizationInterface
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AuthorizationDetailsRequest
import com.landevio.model.AuthorizationDetailsResponse
import com.landevio.model.AuthorizationListRequest
import com.landevio.model.AuthorizationListResponse
import com.landevio.model.AuthorizationPendingUpdateRequest
import com.landevio.model.AuthorizationPendingUpdateResponse
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SignatureSubmittedNotificationResponse
import com.landevio.model.SubmitAuthorizationSignatureRequest
import com.landevio.model.SubmitAuthorizationSignatureResponse
import com.landevio.repository.AccessTokenRepository

/**
 * The constructor parameter is the API layer that every method calls. This class keeps no state
 * beyond the latest value in each LiveData.
 */
class AuthorizationViewModel(private val mAuthorizationViewModel: AuthorizationInterface) : ViewModel() {

    val authorizationListResponse = MutableLiveData<AuthorizationListResponse>()
    /**
     * Each failed field receives error.toString(), so a null error message arrives as the literal
     * string "null", not as an empty value.
     */
    val authorizationListFailedResponse = MutableLiveData<String>()

    val authorizationDetailsResponse = MutableLiveData<AuthorizationDetailsResponse>()
    val authorizationDetailsFailedResponse = MutableLiveData<String>()

    val authorizationSignatureResponse = MutableLiveData<SubmitAuthorizationSignatureResponse>()
    val authorizationSignatureFailedResponse = MutableLiveData<String>()

    val signatureSubmitNotificationResponse = MutableLiveData<SignatureSubmittedNotificationResponse>()
    val signatureSubmitNotificationFailedResponse = MutableLiveData<String>()

    val checkPendingUpdateResponse = MutableLiveData<AuthorizationPendingUpdateResponse>()
    val checkPendingUpdateFailedResponse = MutableLiveData<String>()


    /**
     * Results go out through postValue, so the callbacks may run on any thread. Observers receive
     * them on the main thread, and several quick posts may merge into the last one.
     */
    fun getAuthorizationList(context: Context, query: AuthorizationListRequest) {
        mAuthorizationViewModel.getAuthorizationListApi(object : ApiCallBack<AuthorizationListResponse>{
            override fun onError(error: String?) {
                authorizationListFailedResponse.postValue(error.toString())
            }

            override fun onSuccess(data: AuthorizationListResponse) {
                authorizationListResponse.postValue(data)
            }

        }, query, context)
    }

    /**
     * The calls are nested in a fixed order: get the token, then the details call, then close the
     * token. If getting the token fails, the details request is never sent.
     */
    fun callAuthorizationDetailsApiNew(context: Context, query: AuthorizationDetailsRequest) {
        AccessTokenRepository.getAccessToken(context, object : ApiCallBack<AccessTokenResponse>{
            override fun onSuccess(data: AccessTokenResponse) {
                mAuthorizationViewModel.getAuthorizationDetailsApi(object : ApiCallBack<AuthorizationDetailsResponse>{
                    // The token is closed even when the details call fails. The original
                    // errorMessage is posted only after the close succeeds.
                    override fun onError(errorMessage: String?) {
                        AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                            override fun onSuccess(dataT: String) {
                                authorizationDetailsFailedResponse.postValue(errorMessage.toString())
                            }

                            override fun onError(error: String?) {
                                // If closing fails here, the close error replaces the API error,
                                // so observers never see the details failure message.
                                authorizationDetailsFailedResponse.postValue(error.toString())
                            }

                        })
                    }

                    // The response is held until the token close finishes. If the close fails, a
                    // successful response is dropped and reported as a failure on the
                    // details-failed field.
                    override fun onSuccess(data: AuthorizationDetailsResponse) {
                        AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String>{
                            override fun onSuccess(dataT: String) {
                                authorizationDetailsResponse.postValue(data)
                            }

                            override fun onError(error: String?) {
                                authorizationDetailsFailedResponse.postValue(error.toString())
                            }

                        })
                    }

                },
                    query,
                    context
                )
            }

            // This branch handles a failure to get the token.
            override fun onError(error: String?) {
                authorizationDetailsFailedResponse.postValue(error.toString())
            }
        })
    }

    /**
     * There is no token step here. The signature call goes straight to the API layer, and its
     * result goes to the signature pair.
     */
    fun callSubmitAuthorizationSignatureApi(context: Context, query: SubmitAuthorizationSignatureRequest) {
        mAuthorizationViewModel.addAuthorizationSignatureApi(object : ApiCallBack<SubmitAuthorizationSignatureResponse>{
            override fun onError(error: String?) {
                authorizationSignatureFailedResponse.postValue(error.toString())
            }

            override fun onSuccess(data: SubmitAuthorizationSignatureResponse) {
                authorizationSignatureResponse.postValue(data)
            }

        }, query, context)
    }

    /**
     * This works like the signature submit, but the result goes to the notification pair.
     */
    fun callSignatureSubmittedNotificationApi(context: Context, query: SignatureSubmittedNotificationRequest) {
        mAuthorizationViewModel.getSignatureSubmittedNotificationApi(object : ApiCallBack<SignatureSubmittedNotificationResponse>{
            override fun onError(error: String?) {
                signatureSubmitNotificationFailedResponse.postValue(error.toString())
            }

            override fun onSuccess(data: SignatureSubmittedNotificationResponse) {
                signatureSubmitNotificationResponse.postValue(data)
            }

        }, query, context)
    }

    /**
     * This call shares its LiveData pair with callCheckAuthorizationPendingUpdateApiNew, so
     * observers cannot tell which method produced a value.
     */
    fun callCheckAuthorizationPendingUpdateApi(context: Context, query: AuthorizationPendingUpdateRequest) {
        mAuthorizationViewModel.getAuthorizationCheckPendingUpdateApi(object : ApiCallBack<AuthorizationPendingUpdateResponse>{
            override fun onError(error: String?) {
                checkPendingUpdateFailedResponse.postValue(error.toString())
            }

            override fun onSuccess(data: AuthorizationPendingUpdateResponse) {
                checkPendingUpdateResponse.postValue(data)
            }

        }, query, context)
    }

    /**
     * This is the token-wrapped form of the pending-update check. It follows the same
     * get-call-close order as callAuthorizationDetailsApiNew and has the same error handling.
     */
    fun callCheckAuthorizationPendingUpdateApiNew(context: Context, query: AuthorizationPendingUpdateRequest) {
        AccessTokenRepository.getAccessToken(context, object : ApiCallBack<AccessTokenResponse>{
            override fun onSuccess(data: AccessTokenResponse) {
                mAuthorizationViewModel.getAuthorizationCheckPendingUpdateApi(object : ApiCallBack<AuthorizationPendingUpdateResponse>{
                    override fun onError(errorMessage: String?) {
                        AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                            override fun onSuccess(dataT: String) {
                                checkPendingUpdateFailedResponse.postValue(errorMessage.toString())
                            }

                            // A close failure here also hides the original pending-update error.
                            override fun onError(error: String?) {
                                checkPendingUpdateFailedResponse.postValue(error.toString())
                            }

                        })
                    }

                    override fun onSuccess(data: AuthorizationPendingUpdateResponse) {
                        AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String>{
                            override fun onSuccess(dataT: String) {
                                checkPendingUpdateResponse.postValue(data)
                            }

                            // A successful pending-update response is dropped if closing the token
                            // fails. Only the close error is posted.
                            override fun onError(error: String?) {
                                checkPendingUpdateFailedResponse.postValue(error.toString())
                            }

                        })
                    }

                },
                    query,
                    context
                )
            }

            // A failure to get the token means the pending-update request is never sent.
            override fun onError(error: String?) {
                checkPendingUpdateFailedResponse.postValue(error.toString())
            }
        })
    }

}
