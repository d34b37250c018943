/*
 * Receives a string result that serves only as a trigger. It then reads the highlight-images
 * response held by the outer callback and attaches matching decodable images to each highlight
 * position. Finally it posts all positions as the description success.
 */
package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.SectionImagesData
import com.landevio.util.AppUtil

class HighlightImagesOnlyResultCallback(private val outer: OtherImagesCallback) :
    ApiCallBack<String> {
    override fun onSuccess(data: String) {
        val dataCHIResponse = outer.classroomHighlightResponse
        // When the response is missing or its first message code is nonzero, no images are
        // attached, but the positions are still posted as success below.
        if (dataCHIResponse.response != null && dataCHIResponse.messages!![0].code == 0) {
            val lsitImages = dataCHIResponse.response!!.data
            // Attach the decodable images whose ids match each highlight
            outer.outer.positions.forEachIndexed { i, position ->
                val listFilter =
                    lsitImages?.filter { fl -> fl.fieldData?.ids == position.ids }
                val listImagesBase64 = ArrayList<SectionImagesData>()
                if (listFilter != null) {
                    for (data in listFilter) {
                        if (data.fieldData?.imageBase64?.let { base64 -> AppUtil.isDecodedBase64(base64) } == true) {
                            val listData = SectionImagesData()
                            listData.ids = data.fieldData!!.ids
                            listData.imageBase64 = data.fieldData!!.imageBase64
                            listImagesBase64.add(listData)
                        }
                    }
                }
                // A position with no decodable matches keeps whatever imageList it already had,
                // instead of being set to an empty list.
                if (!AppUtil.isCollectionEmpty(listImagesBase64)) {
                    outer.outer.positions[i].imageList = listImagesBase64
                }
            }
        }
        outer.outer.callback.viewModel.mDescriptionSuccessResponse.postValue(outer.outer.positions)
    }

    override fun onError(error: String?) {
        outer.outer.callback.viewModel.mDescriptionFailResponse.postValue(error)
    }
}
