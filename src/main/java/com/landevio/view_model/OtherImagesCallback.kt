/*
 * Closes the access token after the other section images request and passes control on. A success
 * carries both image responses to OtherImagesResultCallback; an error goes to
 * HighlightImagesOnlyResultCallback, which receives only the highlight images.
 */
package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ClassroomHighlightImagesResponse
import com.landevio.model.OtherSectionImagesResponse
import com.landevio.repository.AccessTokenRepository

class OtherImagesCallback(val outer: HighlightImagesCallback,
                          val classroomHighlightResponse: ClassroomHighlightImagesResponse): ApiCallBack<OtherSectionImagesResponse> {
    override fun onSuccess(dataOIResponse: OtherSectionImagesResponse) {
        AccessTokenRepository.closeAccessTokenSingleCall(outer.callback.context, OtherImagesResultCallback(this, dataOIResponse))
    }

    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(outer.callback.context, HighlightImagesOnlyResultCallback(this))
    }
}
