/*
 * Contract for the incident and illness data source, built as IncidentIllnessApiModel in
 * IncidentIllnessInjection. Incidents and illnesses each have list, details and mark-as-read calls
 * with their own request and response types. Only incidents also have calls to check and to submit
 * a pending update. Every outcome arrives through the ApiCallBack rather than as a return value.
 */
package com.landevio.interfaces

import android.content.Context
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

interface IncidentIllnessInterface
{
    // Every method here names its request parameter query, which named-argument call sites must
    // match.
    fun getIncidentListApi(apiCallBack: ApiCallBack<IncidentListResponse>, query: IncidentListRequest, context: Context)
    fun getIllnessListApi(apiCallBack: ApiCallBack<IllnessListResponse>, query: IllnessListRequest, context: Context)
    fun getIncidentDetailsApi(apiCallBack: ApiCallBack<IncidentDetailsResponse>, query: IncidentDetailsRequest, context: Context)
    fun getIllnessDetailsApi(apiCallBack: ApiCallBack<IllnessDetailsResponse>, query: IllnessDetailsRequest, context: Context)
    fun getCheckIncidentPendingUpdateApi(apiCallBack: ApiCallBack<IncidentPendingUpdateResponse>, query: IncidentPendingUpdateRequest, context: Context)
    // Despite the get prefix, this call takes its own SubmitIncidentPendingMobileUpdateRequest,
    // separate from the check request above.
    fun getSubmitIncidentPendingUpdateApi(apiCallBack: ApiCallBack<SubmitIncidentPendingMobileUpdateResponse>, query: SubmitIncidentPendingMobileUpdateRequest, context: Context)
    fun getIncidentMarkAsReadApi(apiCallBack: ApiCallBack<IncidentMarkAsReadResponse>, query: IncidentMarkAsReadRequest, context: Context)
    fun getIllnessMarkAsReadApi(apiCallBack: ApiCallBack<IllnessMarkAsReadResponse>, query: IllnessMarkAsReadRequest, context: Context)
}
