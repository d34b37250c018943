/*
 * Contract for the medication data source, built as MedicationApiModel in MedicationInjection. It
 * offers list, details, pending-update check, pending-update submission and medication submission
 * calls, each answered through ApiCallBack.
 */
package com.landevio.interfaces

import android.content.Context
import com.landevio.model.MedicationDetailsRequest
import com.landevio.model.MedicationDetailsResponse
import com.landevio.model.MedicationListRequest
import com.landevio.model.MedicationPendingUpdateRequest
import com.landevio.model.MedicationPendingUpdateResponse
import com.landevio.model.MedicationResponse
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SignatureSubmittedNotificationResponse
import com.landevio.model.SubmitMedicationRequest
import com.landevio.model.SubmitMedicationResponse

interface MedicationInterface
{
    // The list call delivers MedicationResponse rather than a type named after the list.
    fun getMedicationListApi(callBack: ApiCallBack<MedicationResponse>, data: MedicationListRequest, context: Context)
    fun getMedicationDetailsApi(callBack: ApiCallBack<MedicationDetailsResponse>, data: MedicationDetailsRequest, context: Context)
    // Reuses the SignatureSubmittedNotification request and response types of
    // AuthorizationInterface.getSignatureSubmittedNotificationApi.
    fun getSubmitMedicationPendingMobileUpdateApi(callBack: ApiCallBack<SignatureSubmittedNotificationResponse>, query: SignatureSubmittedNotificationRequest, context: Context)
    fun getMedicationPendingUpdateApi(callBack: ApiCallBack<MedicationPendingUpdateResponse>, query: MedicationPendingUpdateRequest, context: Context)
    fun getMedicationSubmissionApi(callBack: ApiCallBack<SubmitMedicationResponse>, query: SubmitMedicationRequest, context: Context)



}
