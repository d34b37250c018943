/*
 * Contract for the child plan data source, built as ChildPlanApiModel in ChildPlanInjection. Its
 * methods come in approval and draft pairs: IMP, IAP and ISP plan details, plus symptom medication
 * and emergency action. Each pair shares its request and response types, so a handler written for
 * one works for the other. Results come only through the callback.
 */
package com.landevio.interfaces

import android.content.Context
import com.landevio.model.ChildPlanDetailsRequest
import com.landevio.model.ChildPlanSymptomRequest
import com.landevio.model.IAPChildPlanDetailsResponse
import com.landevio.model.IMPChildPlanDetailsResponse
import com.landevio.model.ISPChildPlanDetailsResponse
import com.landevio.model.SymptomEmergencyActionResponse
import com.landevio.model.SymptomMedicationResponse

interface ChildPlanInterface
{
    // IMP, IAP and ISP calls all take the same ChildPlanDetailsRequest and differ only in response
    // type.
    fun getIMPApprovalChildPlanDetailsApi(callBack: ApiCallBack<IMPChildPlanDetailsResponse>, data: ChildPlanDetailsRequest, context: Context)
    fun getIAPApprovalChildPlanDetailsApi(callBack: ApiCallBack<IAPChildPlanDetailsResponse>, data: ChildPlanDetailsRequest, context: Context)
    fun getISPApprovalChildPlanDetailsApi(callBack: ApiCallBack<ISPChildPlanDetailsResponse>, data: ChildPlanDetailsRequest, context: Context)
    fun getChildPlanMedicationApi(callBack: ApiCallBack<SymptomMedicationResponse>, data: ChildPlanSymptomRequest, context: Context)
    // The request parameter here is named query, not data; call sites that use named arguments
    // must use that name. The same holds for the draft variant.
    fun getChildPlanEmergencyActionApi(callBack: ApiCallBack<SymptomEmergencyActionResponse>, query: ChildPlanSymptomRequest, context: Context)
    fun getIMPDraftChildPlanDetailsApi(callBack: ApiCallBack<IMPChildPlanDetailsResponse>, data: ChildPlanDetailsRequest, context: Context)
    fun getIAPDraftChildPlanDetailsApi(callBack: ApiCallBack<IAPChildPlanDetailsResponse>, data: ChildPlanDetailsRequest, context: Context)
    fun getISPDraftChildPlanDetailsApi(callBack: ApiCallBack<ISPChildPlanDetailsResponse>, data: ChildPlanDetailsRequest, context: Context)
    fun getChildPlanMedicationDraftApi(callBack: ApiCallBack<SymptomMedicationResponse>, data: ChildPlanSymptomRequest, context: Context)
    fun getChildPlanEmergencyActionDraftApi(callBack: ApiCallBack<SymptomEmergencyActionResponse>, query: ChildPlanSymptomRequest, context: Context)

}
