/*
 * Chains two asynchronous calls for the classroom calendar. Once the access-token request reports
 * success, it requests calendar events with the stored query and context. Each outcome is posted
 * to one of the view model's two event streams, and a failure at either step posts to the same
 * failure stream.
 */
package com.landevio.view_model

import android.content.Context
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.CalendarEventsRequest
import com.landevio.model.CalendarEventsResponse
import com.landevio.repository.ClassroomCalendarRepository

class ClassroomCalendarViewModelGetCalendarEventsClosure(
    private val viewModel: ClassroomCalendarViewModel,
    private val queryRequest: CalendarEventsRequest,
    private val context: Context
) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(data: AccessTokenResponse) {
        ClassroomCalendarRepository.callClassroomCalendarEventsAPI(
            queryRequest,
            context,
            object : ApiCallBack<CalendarEventsResponse> {
                override fun onSuccess(dataEvents: CalendarEventsResponse) {
                    viewModel.mEventsSuccessResponse.postValue(dataEvents)
                }

                override fun onError(error: String?) {
                    viewModel.mEventsFailResponse.postValue(error)
                }

            })
    }

    /**
     * A token failure skips the events request entirely and passes the error string straight on.
     */
    override fun onError(error: String?) {
        viewModel.mEventsFailResponse.postValue(error)
    }

}
