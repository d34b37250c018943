/*
 * Contract for the authorization data source; AuthorizationInjection supplies
 * AuthorizationApiModel as its implementation. No call returns a value. Each outcome comes back
 * through an ApiCallBack typed to the matching response, so callers act inside onSuccess or
 * onError. All five take the callback first, the request model next and a Context last.
 */
package com.landevio.interfaces

import android.content.Context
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

interface AuthorizationInterface
{
    fun getAuthorizationListApi(callBack: ApiCallBack<AuthorizationListResponse>, data: AuthorizationListRequest, context: Context)
    fun getAuthorizationDetailsApi(callBack: ApiCallBack<AuthorizationDetailsResponse>, data: AuthorizationDetailsRequest, context: Context)
    // These SignatureSubmittedNotification request and response types also appear in
    // MedicationInterface.getSubmitMedicationPendingMobileUpdateApi.
    fun getSignatureSubmittedNotificationApi(callBack: ApiCallBack<SignatureSubmittedNotificationResponse>, data: SignatureSubmittedNotificationRequest, context: Context)
    fun getAuthorizationCheckPendingUpdateApi(callBack: ApiCallBack<AuthorizationPendingUpdateResponse>, data: AuthorizationPendingUpdateRequest, context: Context)
    fun addAuthorizationSignatureApi(callBack: ApiCallBack<SubmitAuthorizationSignatureResponse>, data: SubmitAuthorizationSignatureRequest, context: Context)
}
