/*
 * Runs the incident and illness requests for screens and hands the results back through LiveData.
 * Each of the eight operations has a call method, a pair of MutableLiveData fields for success and
 * failure, and two getters that return those fields typed as LiveData. A call method passes an
 * anonymous ApiCallBack, the request object and the Context to the injected
 * IncidentIllnessInterface. That callback then posts either the response or the error text into
 * the operation's own pair. Observers should subscribe through the getters before or after
 * calling, since LiveData keeps the latest value and replays it to new observers.
 */
package com.landevio.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.IncidentIllnessInterface
import com.landevio.model.IllnessDetailsRequest
import com.landevio.model.IllnessDetailsResponse
import com.landevio.model.IllnessListRequest
import com.landevio.model.IllnessListResponse
import com.landevio.model.IllnessMarkAsReadRequest
import com.landevio.model.IllnessMarkAsReadResponse
import com.landevio.model.IncidentDetailsRequest
import com.landevio.model.IncidentDetailsResponse
import com.landevio.model.IncidentListRequest
import com.landevio.model.IncidentListResponse
import com.landevio.model.IncidentMarkAsReadRequest
import com.landevio.model.IncidentMarkAsReadResponse
import com.landevio.model.IncidentPendingUpdateRequest
import com.landevio.model.IncidentPendingUpdateResponse
import com.landevio.model.SubmitIncidentPendingMobileUpdateRequest
import com.landevio.model.SubmitIncidentPendingMobileUpdateResponse

/**
 * All network work is done by the injected interface; this class only routes each callback result
 * into the matching LiveData.
 */
class IncidentIllnessViewModel(private val mIncidentIllnessViewModel: IncidentIllnessInterface)
    : ViewModel() {

    /**
     * Each operation writes to exactly one success field and one failure field, so an observer of
     * a success stream never sees that operation's errors. A stale value from an earlier call
     * stays in place until the next post replaces it.
     */
    val incidentResponse = MutableLiveData<IncidentListResponse>()
    /**
     * Failure fields hold the error text. A null error arrives here as the four-character string
     * "null", because toString is called on the nullable value.
     */
    val incidentFailedResponse = MutableLiveData<String>()

    val illnessResponse = MutableLiveData<IllnessListResponse>()
    val illnessFailedResponse = MutableLiveData<String>()

    val incidentDetailsResponse = MutableLiveData<IncidentDetailsResponse>()
    val incidentDetailsFailedResponse = MutableLiveData<String>()

    val illnessDetailsResponse = MutableLiveData<IllnessDetailsResponse>()
    val illnessDetailsFailedResponse = MutableLiveData<String>()

    val incidentMarkAsReadResponse = MutableLiveData<IncidentMarkAsReadResponse>()
    val incidentMarkAsReadFailedResponse = MutableLiveData<String>()

    val illnessMarkAsReadResponse = MutableLiveData<IllnessMarkAsReadResponse>()
    val illnessMarkAsReadFailedResponse = MutableLiveData<String>()

    /**
     * Success and failure pair for the pending-update check, filled only by
     * callCheckIncidentPendingUpdateApi.
     */
    val incidentPendingUpdateResponse = MutableLiveData<IncidentPendingUpdateResponse>()
    val incidentPendingUpdateFailedResponse = MutableLiveData<String>()

    /**
     * Success and failure pair for submitting a pending mobile update, filled only by
     * callSubmitIncidentPendingMobileUpdateApi.
     */
    val submitIncidentPendingUpdateResponse = MutableLiveData<SubmitIncidentPendingMobileUpdateResponse>()
    val submitIncidentPendingUpdateFailedResponse = MutableLiveData<String>()

    /**
     * Getters return the same objects as the public fields, only typed as LiveData. Because the
     * fields are public MutableLiveData, any caller holding the view model can still post to them
     * directly.
     */
    fun submitIncidentPendingUpdateSuccessResponse(): LiveData<SubmitIncidentPendingMobileUpdateResponse> {
        return submitIncidentPendingUpdateResponse
    }

    fun submitIncidentPendingUpdateFailedResponse(): LiveData<String> {
        return submitIncidentPendingUpdateFailedResponse
    }

    fun incidentPendingUpdateSuccessResponse(): LiveData<IncidentPendingUpdateResponse> {
        return incidentPendingUpdateResponse
    }

    fun incidentPendingUpdateFailedResponse(): LiveData<String> {
        return incidentPendingUpdateFailedResponse
    }

    fun illnessMarkAsReadSuccessResponse(): LiveData<IllnessMarkAsReadResponse> {
        return illnessMarkAsReadResponse
    }

    fun illnessMarkAsReadFailedResponse(): LiveData<String> {
        return illnessMarkAsReadFailedResponse
    }

    fun incidentMarkAsReadSuccessResponse(): LiveData<IncidentMarkAsReadResponse> {
        return incidentMarkAsReadResponse
    }

    fun incidentMarkAsReadFailedResponse(): LiveData<String> {
        return incidentMarkAsReadFailedResponse
    }

    /**
     * Returns the stream that callIncidentListApi fills on success.
     */
    fun incidentListSuccessResponse(): LiveData<IncidentListResponse> {
        return incidentResponse
    }

    fun incidentListFailedResponse(): LiveData<String> {
        return incidentFailedResponse
    }

    fun illnessListSuccessResponse(): LiveData<IllnessListResponse> {
        return illnessResponse
    }

    fun illnessListFailedResponse(): LiveData<String> {
        return illnessFailedResponse
    }

    fun incidentDetailsSuccessResponse(): LiveData<IncidentDetailsResponse> {
        return incidentDetailsResponse
    }

    fun incidentDetailsFailedResponse(): LiveData<String> {
        return incidentDetailsFailedResponse
    }

    fun illnessDetailsSuccessResponse(): LiveData<IllnessDetailsResponse> {
        return illnessDetailsResponse
    }

    fun illnessDetailsFailedResponse(): LiveData<String> {
        return illnessDetailsFailedResponse
    }

    /**
     * Returns nothing useful; the outcome arrives later through incidentListSuccessResponse or
     * incidentListFailedResponse. Calling it twice posts twice into the same pair, so the observer
     * sees whichever response is posted last.
     */
    fun callIncidentListApi(context: Context, query: IncidentListRequest) {
        return mIncidentIllnessViewModel.getIncidentListApi(object : ApiCallBack<IncidentListResponse> {
            override fun onSuccess(data: IncidentListResponse) {
                // postValue is used instead of setValue so the callback may run on any thread. If
                // two results are posted before the main thread runs, observers receive only the
                // second.
                incidentResponse.postValue(data)
            }

            override fun onError(error: String?) {
                // The error is converted with toString. For example, onError(null) posts "null"
                // and onError("timeout") posts "timeout".
                incidentFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Same routing as the incident list, into the illness list pair.
     */
    fun callIllnessListApi(context: Context, query: IllnessListRequest) {
        return mIncidentIllnessViewModel.getIllnessListApi(object : ApiCallBack<IllnessListResponse> {
            override fun onSuccess(data: IllnessListResponse) {
                illnessResponse.postValue(data)
            }

            override fun onError(error: String?) {
                illnessFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Fetches one incident's details. The result replaces any earlier details value, so a screen
     * showing several incidents in turn keeps only the most recent one.
     */
    fun callIncidentDetailsApi(context: Context, query: IncidentDetailsRequest) {
        return mIncidentIllnessViewModel.getIncidentDetailsApi(object : ApiCallBack<IncidentDetailsResponse> {
            override fun onSuccess(data: IncidentDetailsResponse) {
                incidentDetailsResponse.postValue(data)
            }

            override fun onError(error: String?) {
                incidentDetailsFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Fetches one illness's details into the illness details pair, with the same replace-on-post
     * behaviour.
     */
    fun callIllnessDetailsApi(context: Context, query: IllnessDetailsRequest) {
        return mIncidentIllnessViewModel.getIllnessDetailsApi(object : ApiCallBack<IllnessDetailsResponse> {
            override fun onSuccess(data: IllnessDetailsResponse) {
                illnessDetailsResponse.postValue(data)
            }

            override fun onError(error: String?) {
                illnessDetailsFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Sends the incident mark-as-read request and reports the server reply through the incident
     * mark-as-read pair.
     */
    fun callIncidentMarkAsReadApi(context: Context, query: IncidentMarkAsReadRequest) {
        return mIncidentIllnessViewModel.getIncidentMarkAsReadApi(object : ApiCallBack<IncidentMarkAsReadResponse> {
            override fun onSuccess(data: IncidentMarkAsReadResponse) {
                incidentMarkAsReadResponse.postValue(data)
            }

            override fun onError(error: String?) {
                incidentMarkAsReadFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Sends the illness mark-as-read request and reports through the illness mark-as-read pair.
     */
    fun callIllnessMarkAsReadApi(context: Context, query: IllnessMarkAsReadRequest) {
        return mIncidentIllnessViewModel.getIllnessMarkAsReadApi(object : ApiCallBack<IllnessMarkAsReadResponse> {
            override fun onSuccess(data: IllnessMarkAsReadResponse) {
                illnessMarkAsReadResponse.postValue(data)
            }

            override fun onError(error: String?) {
                illnessMarkAsReadFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Asks the interface whether an incident has a pending update. The answer is posted to the
     * incident pending-update pair.
     */
    fun callCheckIncidentPendingUpdateApi(context: Context, query: IncidentPendingUpdateRequest) {
        return mIncidentIllnessViewModel.getCheckIncidentPendingUpdateApi(object : ApiCallBack<IncidentPendingUpdateResponse> {
            override fun onSuccess(data: IncidentPendingUpdateResponse) {
                incidentPendingUpdateResponse.postValue(data)
            }

            override fun onError(error: String?) {
                incidentPendingUpdateFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }

    /**
     * Submits a pending mobile update for an incident. This is the last of the eight operations
     * and follows the same pattern.
     */
    fun callSubmitIncidentPendingMobileUpdateApi(context: Context, query: SubmitIncidentPendingMobileUpdateRequest) {
        return mIncidentIllnessViewModel.getSubmitIncidentPendingUpdateApi(object : ApiCallBack<SubmitIncidentPendingMobileUpdateResponse> {
            override fun onSuccess(data: SubmitIncidentPendingMobileUpdateResponse) {
                submitIncidentPendingUpdateResponse.postValue(data)
            }

            override fun onError(error: String?) {
                // As in the other callbacks, a null error is posted as the string "null".
                submitIncidentPendingUpdateFailedResponse.postValue(error.toString())
            }
        }, query, context)
    }
}
