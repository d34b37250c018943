/*
 * Runs after the highlight images request. Whether that request succeeds or fails, it goes on to
 * request images for the other sections, built from all collected positions.
 */
package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.CalendarMonthCalendarHighlightPosition
import com.landevio.model.ClassroomHighlightImagesResponse
import com.landevio.repository.ClassroomCalendarRepository

class HighlightImagesCallback(val callback: ClassroomCalendarViewModelGetMonthlyHighlightDescriptionAPIClosure, val positions: ArrayList<CalendarMonthCalendarHighlightPosition>): ApiCallBack<ClassroomHighlightImagesResponse> {
    override fun onSuccess(dataCHIResponse: ClassroomHighlightImagesResponse) {
        ClassroomCalendarRepository.callOtherSectionImagesAPI(callback.viewModel.getOtherImagesRequest(positions),
            callback.context, OtherImagesCallback(this, dataCHIResponse))
    }

    /**
     * Without highlight images, the other-images request still runs, but its result goes to
     * OtherImagesOnlyCallback instead.
     */
    override fun onError(error: String?) {
        ClassroomCalendarRepository.callOtherSectionImagesAPI(callback.viewModel.getOtherImagesRequest(positions),
            callback.context, OtherImagesOnlyCallback(this))
    }
}
