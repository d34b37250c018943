package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.OtherSectionImagesResponse
import com.landevio.model.SectionImagesData
import com.landevio.repository.AccessTokenRepository
import com.landevio.util.AppUtil

class ClassroomCalendarViewModelGetMonthlyHighlightDescriptionAPIOnSuccessOnErrorClosure1x8x1(private val outer: MonthlyDescriptionSuccessCallback) :
    ApiCallBack<OtherSectionImagesResponse> {
    override fun onSuccess(dataOIResponse: OtherSectionImagesResponse) {
        AccessTokenRepository.closeAccessTokenSingleCall(
            outer.outer.context,
            object : ApiCallBack<String> {
                override fun onSuccess(data: String) {
                    if (dataOIResponse.response != null && dataOIResponse.messages!![0].code == 0) {
                        val lsitImages = dataOIResponse.response!!.data
                        // Attach the decodable images whose ids match each highlight
                        outer.aary.forEachIndexed { i, position ->
                            val listFilter =
                                lsitImages?.filter { fl -> fl.fieldData?.ids == position.ids }
                            val listImagesBase64 = ArrayList<SectionImagesData>()
                            if (listFilter != null) {
                                for (data in listFilter) {
                                    if (AppUtil.isDecodedBase64(data.fieldData?.imageBase64!!)) {
                                        val listData = SectionImagesData()
                                        listData.ids = data.fieldData!!.ids
                                        listData.imageBase64 = data.fieldData!!.imageBase64
                                        listImagesBase64.add(listData)
                                    }
                                }
                            }
                            if (!AppUtil.isCollectionEmpty(listImagesBase64)) {
                                outer.aary[i].imageList = listImagesBase64
                            }
                        }
                    }
                    outer.outer.viewModel.mDescriptionSuccessResponse.postValue(
                        outer.aary
                    )
                }

                override fun onError(error: String) {
                    outer.outer.viewModel.mDescriptionFailResponse.postValue(error)
                }

            }
        )
    }

    override fun onError(error: String) {
        AccessTokenRepository.closeAccessTokenSingleCall(
            outer.outer.context,
            object : ApiCallBack<String> {
                override fun onSuccess(data: String) {
                    outer.outer.viewModel.mDescriptionSuccessResponse.postValue(
                        outer.aary
                    )
                }

                override fun onError(error: String) {
                    outer.outer.viewModel.mDescriptionFailResponse.postValue(error)
                }

            }
        )
    }
}
