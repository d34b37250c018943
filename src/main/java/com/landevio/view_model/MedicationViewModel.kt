/*
 * Runs five medication server requests and hands each result to the screen through observable
 * holders. Each call method passes the request and a Context to the MedicationInterface given to
 * the constructor, along with a callback. The callback posts the reply to that request's success
 * holder, or the error text to its failure holder. The screen observes a pair, either through the
 * public properties or the getter methods, and then starts the matching call. Observers should be
 * attached before calling so they don't miss a result, although LiveData also replays the last
 * value to a new observer.
 */
package com.landevio.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.MedicationInterface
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

/**
 * All network work is delegated to the constructor's MedicationInterface; this class only turns
 * its callbacks into LiveData updates, and it keeps no other state.
 */
class MedicationViewModel(private val mMedicationViewModel: MedicationInterface) : ViewModel() {


    /**
     * Each request type has exactly one success holder and one failure holder. A holder keeps only
     * its latest value, so a new call replaces the previous result for that type.
     */
    val medicationResponse: MutableLiveData<MedicationResponse> = MutableLiveData()
    val medicationFailedResponse: MutableLiveData<String> = MutableLiveData()
    val medicationDetailsResponse: MutableLiveData<MedicationDetailsResponse> = MutableLiveData()
    val medicationDetailsFailedResponse: MutableLiveData<String> = MutableLiveData()
    val medicationSubmissionResponse: MutableLiveData<SubmitMedicationResponse> = MutableLiveData()
    val medicationSubmissionFailedResponse: MutableLiveData<String> = MutableLiveData()
    val medicationPendingUpdateResponse: MutableLiveData<MedicationPendingUpdateResponse> = MutableLiveData()
    val medicationPendingUpdateFailedResponse: MutableLiveData<String> = MutableLiveData()
    val submitMedicationPendingMobileUpdateResponse: MutableLiveData<SignatureSubmittedNotificationResponse> = MutableLiveData()
    val submitMedicationPendingMobileUpdateFailedResponse: MutableLiveData<String> = MutableLiveData()

    /**
     * The getters return the same objects as the public properties, typed as read-only LiveData,
     * so observing either one sees identical updates.
     */
    fun submitMedicationPendingMobileUpdateSuccessResponse(): LiveData<SignatureSubmittedNotificationResponse> {
        return submitMedicationPendingMobileUpdateResponse
    }

    fun submitMedicationPendingMobileUpdateFailedResponse(): LiveData<String> {
        return submitMedicationPendingMobileUpdateFailedResponse
    }

    fun medicationPendingUpdateSuccessResponse(): LiveData<MedicationPendingUpdateResponse> {
        return medicationPendingUpdateResponse
    }

    fun medicationPendingUpdateFailedResponse(): LiveData<String> {
        return medicationPendingUpdateFailedResponse
    }

    fun medicationSubmissionSuccessResponse(): LiveData<SubmitMedicationResponse> {
        return medicationSubmissionResponse
    }

    fun medicationSubmissionFailedResponse(): LiveData<String> {
        return medicationSubmissionFailedResponse
    }

    fun medicationListSuccessResponse(): LiveData<MedicationResponse> {
        return medicationResponse
    }

    fun medicationListFailedResponse(): LiveData<String> {
        return medicationFailedResponse
    }

    fun medicationDetailsSuccessResponse(): LiveData<MedicationDetailsResponse> {
        return medicationDetailsResponse
    }

    fun medicationDetailsFailedResponse(): LiveData<String> {
        return medicationDetailsFailedResponse
    }


    /**
     * The callback updates the holders with postValue, so it may be invoked on a background
     * thread. If several results are posted before the main thread runs, observers get only the
     * last one.
     */
    fun callMedicationListApi(context: Context, query: MedicationListRequest) {
        mMedicationViewModel.getMedicationListApi(object : ApiCallBack<MedicationResponse> {
            override fun onSuccess(data: MedicationResponse) {
                medicationResponse.postValue(data)
            }

            override fun onError(error: String?) {
                // A null error turns into the text "null" here, so failure observers always
                // receive a non-null String.
                medicationFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

/**
 * Same flow as the list call, but for a single medication's details, written to the details
 * success and failure pair.
 */
fun callMedicationDetailsApi(context: Context, query: MedicationDetailsRequest) {
    mMedicationViewModel.getMedicationDetailsApi(object : ApiCallBack<MedicationDetailsResponse> {
        override fun onSuccess(data: MedicationDetailsResponse) {
            medicationDetailsResponse.postValue(data)
        }

        override fun onError(error: String?) {
            medicationDetailsFailedResponse.postValue(error.toString())
        }
    }, query, context)
}

    /**
     * Sends the signature submission and reports the reply through the submission pair.
     */
    fun callSubmitMedicationSignatureApi(context: Context, query: SubmitMedicationRequest) {
        mMedicationViewModel.getMedicationSubmissionApi(object : ApiCallBack<SubmitMedicationResponse> {
            override fun onSuccess(data: SubmitMedicationResponse) {
                medicationSubmissionResponse.postValue(data)
            }
            override fun onError(error: String?) {
                medicationSubmissionFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Asks whether a pending medication update exists; the answer goes to the pending-update pair.
     */
    fun callCheckMedicationPendingUpdateApi(context: Context, query: MedicationPendingUpdateRequest) {
        mMedicationViewModel.getMedicationPendingUpdateApi(object : ApiCallBack<MedicationPendingUpdateResponse> {
            override fun onSuccess(data: MedicationPendingUpdateResponse) {
                medicationPendingUpdateResponse.postValue(data)
            }
            override fun onError(error: String?) {
                medicationPendingUpdateFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Reports the pending mobile update. Its reply is a SignatureSubmittedNotificationResponse,
     * published on the submitMedicationPendingMobileUpdate pair.
     */
    fun callSubmitMedicationPendingMobileUpdateApi(context: Context, query: SignatureSubmittedNotificationRequest) {
        mMedicationViewModel.getSubmitMedicationPendingMobileUpdateApi(object : ApiCallBack<SignatureSubmittedNotificationResponse> {
            override fun onSuccess(data: SignatureSubmittedNotificationResponse) {
                submitMedicationPendingMobileUpdateResponse.postValue(data)
            }
            override fun onError(error: String?) {
                submitMedicationPendingMobileUpdateFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }
}
