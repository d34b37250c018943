/*
 * Connects a child-plan screen to the ChildPlanInterface back end and exposes the results as
 * LiveData the screen observes. Each call method passes the interface a request, a Context and an
 * anonymous ApiCallBack, and that callback posts the success or error result into a LiveData
 * field. For each plan type (IAP, ISP, IMP), the approved call and the draft call post into the
 * same success field. All six plan-detail calls report failures into one shared field. Separately,
 * validationChildPlanData checks the child, type and status selections and reports the first
 * missing one as an error key.
 */
package com.landevio.view_model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.ChildPlanInterface
import com.landevio.model.ChildListDao
import com.landevio.model.ChildPlanDetailsRequest
import com.landevio.model.ChildPlanSymptomRequest
import com.landevio.model.IAPChildPlanDetailsResponse
import com.landevio.model.IMPChildPlanDetailsResponse
import com.landevio.model.ISPChildPlanDetailsResponse
import com.landevio.model.SymptomEmergencyActionResponse
import com.landevio.model.SymptomMedicationResponse
import com.landevio.util.AppUtil

/**
 * Every request goes through the injected ChildPlanInterface. The only other state this class
 * holds is the LiveData fields below.
 */
class ChildPlanViewModel(private val mChildPlanViewModel: ChildPlanInterface) : ViewModel() {

    /**
     * Holds one of three error keys written by validationChildPlanData. A successful validation
     * leaves this field untouched.
     */
    val validationLiveData = MutableLiveData<String>()
    /**
     * Both callIAPApprovedDetailsApi and callIAPDraftDetailsApi post here, so despite the name
     * this holds whichever IAP reply was posted last.
     */
    val mIAPApprovedDetailsResponse = MutableLiveData<IAPChildPlanDetailsResponse>()
    val mISPApprovedDetailsResponse = MutableLiveData<ISPChildPlanDetailsResponse>()
    val mIMPApprovedDetailsResponse = MutableLiveData<IMPChildPlanDetailsResponse>()
    /**
     * Shared failure channel for all six plan-detail calls. Because the message comes from
     * error.toString(), a null error arrives here as the text "null".
     */
    val mChildDetailsFailedResponse = MutableLiveData<String>()
    /**
     * Receives replies from both the approved and the draft medication calls, which share the
     * failure field on the next line.
     */
    val mSymptomMedicationResponse = MutableLiveData<SymptomMedicationResponse>()
    val mSymptomMedicationFailedResponse = MutableLiveData<String>()
    /**
     * Receives replies from both the approved and the draft emergency-action calls, which share
     * the failure field on the next line.
     */
    val mSymptomEmergencyActionResponse = MutableLiveData<SymptomEmergencyActionResponse>()
    val mSymptomEmergencyActionFailedResponse = MutableLiveData<String>()

    /**
     * Uses postValue, so the callback may run on any thread. If two values are posted before the
     * main thread handles them, observers see only the last one.
     */
    fun callIAPApprovedDetailsApi(context: Context, query: ChildPlanDetailsRequest) {
        mChildPlanViewModel.getIAPApprovalChildPlanDetailsApi(object : ApiCallBack<IAPChildPlanDetailsResponse> {
            override fun onSuccess(data: IAPChildPlanDetailsResponse) {
                mIAPApprovedDetailsResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mChildDetailsFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Posts into the same IAP field as the approved call. If both requests are in flight, the
     * observer receives whichever callback posted last.
     */
    fun callIAPDraftDetailsApi(context: Context, query: ChildPlanDetailsRequest) {
        mChildPlanViewModel.getIAPDraftChildPlanDetailsApi(object : ApiCallBack<IAPChildPlanDetailsResponse> {
            override fun onSuccess(data: IAPChildPlanDetailsResponse) {
                mIAPApprovedDetailsResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mChildDetailsFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Success goes to the ISP field, which is shared with callISPDraftDetailsApi.
     */
    fun callISPApprovedDetailsApi(context: Context, query: ChildPlanDetailsRequest) {
        mChildPlanViewModel.getISPApprovalChildPlanDetailsApi(object : ApiCallBack<ISPChildPlanDetailsResponse> {
            override fun onSuccess(data: ISPChildPlanDetailsResponse) {
                mISPApprovedDetailsResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mChildDetailsFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    fun callISPDraftDetailsApi(context: Context, query: ChildPlanDetailsRequest) {
        mChildPlanViewModel.getISPDraftChildPlanDetailsApi(object : ApiCallBack<ISPChildPlanDetailsResponse> {
            override fun onSuccess(data: ISPChildPlanDetailsResponse) {
                mISPApprovedDetailsResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mChildDetailsFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Success goes to the IMP field, which is shared with callIMPDraftDetailsApi.
     */
    fun callIMPApprovedDetailsApi(context: Context, query: ChildPlanDetailsRequest) {
        mChildPlanViewModel.getIMPApprovalChildPlanDetailsApi(object : ApiCallBack<IMPChildPlanDetailsResponse> {
            override fun onSuccess(data: IMPChildPlanDetailsResponse) {
                mIMPApprovedDetailsResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mChildDetailsFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    fun callIMPDraftDetailsApi(context: Context, query: ChildPlanDetailsRequest) {
        mChildPlanViewModel.getIMPDraftChildPlanDetailsApi(object : ApiCallBack<IMPChildPlanDetailsResponse> {
            override fun onSuccess(data: IMPChildPlanDetailsResponse) {
                mIMPApprovedDetailsResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mChildDetailsFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Uses ChildPlanSymptomRequest instead of ChildPlanDetailsRequest. Its errors go to the
     * medication failure field, not the plan-detail one.
     */
    fun callChildPlanMedicationApi(context: Context, query: ChildPlanSymptomRequest) {
        mChildPlanViewModel.getChildPlanMedicationApi(object : ApiCallBack<SymptomMedicationResponse> {
            override fun onSuccess(data: SymptomMedicationResponse) {
                mSymptomMedicationResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mSymptomMedicationFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    fun callChildPlanMedicationDraftApi(context: Context, query: ChildPlanSymptomRequest) {
        mChildPlanViewModel.getChildPlanMedicationDraftApi(object : ApiCallBack<SymptomMedicationResponse> {
            override fun onSuccess(data: SymptomMedicationResponse) {
                mSymptomMedicationResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mSymptomMedicationFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Emergency-action results and errors have their own pair of fields, separate from the
     * medication and plan-detail ones.
     */
    fun callChildPlanEmergencyActionApi(context: Context, query: ChildPlanSymptomRequest) {
        mChildPlanViewModel.getChildPlanEmergencyActionApi(object : ApiCallBack<SymptomEmergencyActionResponse> {
            override fun onSuccess(data: SymptomEmergencyActionResponse) {
                mSymptomEmergencyActionResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mSymptomEmergencyActionFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    fun callChildPlanEmergencyActionDraftApi(context: Context, query: ChildPlanSymptomRequest) {
        mChildPlanViewModel.getChildPlanEmergencyActionDraftApi(object : ApiCallBack<SymptomEmergencyActionResponse> {
            override fun onSuccess(data: SymptomEmergencyActionResponse) {
                mSymptomEmergencyActionResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mSymptomEmergencyActionFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Checks run in a fixed order (child ID, then type, then status) and stop at the first empty
     * value. For example, if both the child and the type are empty, only
     * "ERROR_VALIDATION_SELECT_CHILD" is set. A null selectedChildInfo makes the safe call yield a
     * null childID.
     */
    fun validationChildPlanData(selectedChildInfo: ChildListDao?, selectedType: String?, selectedStatus: String?): Boolean {
        return if (AppUtil.isStringEmpty(selectedChildInfo?.childID)) {
            // This assignment uses setValue rather than postValue, so this method must be called
            // on the main thread, where observers are notified at once.
            validationLiveData.value = "ERROR_VALIDATION_SELECT_CHILD"
            false
        } else if (AppUtil.isStringEmpty(selectedType)) {
            validationLiveData.value = "ERROR_VALIDATION_SELECT_TYPE"
            false
        } else if (AppUtil.isStringEmpty(selectedStatus)) {
            validationLiveData.value = "ERROR_VALIDATION_SELECT_STATUS"
            false
        } else {
            // On success no value is written, so observers of validationLiveData keep seeing any
            // earlier error key.
            true
        }
    }
}
