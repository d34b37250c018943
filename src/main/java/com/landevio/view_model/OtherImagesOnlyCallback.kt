/*
 * Handles the other-section images response by first closing the access token, and only then
 * merging images into the highlight positions held by the outer callback. On success, images are
 * matched to each position by ids and the decodable ones are attached. On error, the positions are
 * still published, without new images. Both paths publish only after the token close completes,
 * and only a failed close reaches the failure stream.
 */
package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.OtherSectionImagesResponse
import com.landevio.model.SectionImagesData
import com.landevio.repository.AccessTokenRepository
import com.landevio.util.AppUtil

class OtherImagesOnlyCallback(private val outer: HighlightImagesCallback) :
    ApiCallBack<OtherSectionImagesResponse> {
    override fun onSuccess(dataOIResponse: OtherSectionImagesResponse) {
        AccessTokenRepository.closeAccessTokenSingleCall(
            outer.callback.context,
            object : ApiCallBack<String> {
                override fun onSuccess(data: String) {
                    // The data string from the close is ignored; this check uses the images
                    // response captured from the enclosing onSuccess.
                    if (dataOIResponse.response != null && dataOIResponse.messages!![0].code == 0) {
                        val lsitImages = dataOIResponse.response!!.data
                        // Attach the decodable images whose ids match each highlight
                        outer.positions.forEachIndexed { i, position ->
                            val listFilter =
                                lsitImages?.filter { fl -> fl.fieldData?.ids == position.ids }
                            val listImagesBase64 = ArrayList<SectionImagesData>()
                            if (listFilter != null) {
                                for (data in listFilter) {
                                    // Each entry needs a non-null imageBase64 that
                                    // AppUtil.isDecodedBase64 accepts. For example, of three
                                    // entries with matching ids where one has null fieldData, at
                                    // most two are copied into new SectionImagesData objects.
                                    if (data.fieldData?.imageBase64?.let { base64 -> AppUtil.isDecodedBase64(base64) } == true) {
                                        val listData = SectionImagesData()
                                        listData.ids = data.fieldData!!.ids
                                        listData.imageBase64 = data.fieldData!!.imageBase64
                                        listImagesBase64.add(listData)
                                    }
                                }
                            }
                            if (!AppUtil.isCollectionEmpty(listImagesBase64)) {
                                outer.positions[i].imageList = listImagesBase64
                            }
                        }
                    }
                    outer.callback.viewModel.mDescriptionSuccessResponse.postValue(
                        outer.positions
                    )
                }

                override fun onError(error: String?) {
                    outer.callback.viewModel.mDescriptionFailResponse.postValue(error)
                }

            }
        )
    }

    /**
     * A failed images request does not fail the description: once the token is closed, the
     * positions as they stand are posted as success.
     */
    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(
            outer.callback.context,
            object : ApiCallBack<String> {
                override fun onSuccess(data: String) {
                    outer.callback.viewModel.mDescriptionSuccessResponse.postValue(
                        outer.positions
                    )
                }

                override fun onError(error: String?) {
                    outer.callback.viewModel.mDescriptionFailResponse.postValue(error)
                }

            }
        )
    }
}
