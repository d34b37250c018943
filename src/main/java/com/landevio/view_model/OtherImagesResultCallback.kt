/*
 * Merges both image responses into the position list once the token is closed, then posts that
 * list as the description success value. Each response is used only when it is non-null and its
 * first message code is 0. Its records are matched to positions by ids, and only images that pass
 * the base64 check are kept.
 */
package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.OtherSectionImagesResponse
import com.landevio.model.SectionImagesData
import com.landevio.util.AppUtil

class OtherImagesResultCallback(val outer: OtherImagesCallback,
                          val otherImagesResponse: OtherSectionImagesResponse): ApiCallBack<String> {
    override fun onSuccess(data: String) {
        // This is the same list object built for the description, so positions are updated in
        // place.
        val tempList = outer.outer.positions
        if (outer.classroomHighlightResponse.response != null
            && outer.classroomHighlightResponse.messages!![0].code == 0) {
            val classroomHighlightResponseData = outer.classroomHighlightResponse.response!!.data
            tempList.forEachIndexed{index, item ->
                val list = classroomHighlightResponseData?.filter { it.fieldData?.ids == item.ids }
                val mList = ArrayList<SectionImagesData>()
                list?.forEach {
                    if (it.fieldData?.imageBase64?.let { base64 -> AppUtil.isDecodedBase64(base64) } == true) {
                        val itemDto = SectionImagesData()
                        itemDto.ids = it.fieldData!!.ids
                        itemDto.imageBase64 = it.fieldData!!.imageBase64
                        mList.add(itemDto)
                    }
                }
                // An empty match leaves any earlier imageList untouched.
                if (!AppUtil.isCollectionEmpty(mList)) {
                    tempList[index].imageList = mList
                }
            }
        }
        if (otherImagesResponse.response != null
                && otherImagesResponse.messages!![0].code == 0) {
            val otherSectionImagesResponseData = otherImagesResponse.response!!.data
            tempList.forEachIndexed{index, item ->
                val list = otherSectionImagesResponseData?.filter { it.fieldData?.ids == item.ids }
                val mList = ArrayList<SectionImagesData>()
                list?.forEach {
                    if (it.fieldData?.imageBase64?.let { base64 -> AppUtil.isDecodedBase64(base64) } == true) {
                        val itemDto = SectionImagesData()
                        itemDto.ids = it.fieldData!!.ids
                        itemDto.imageBase64 = it.fieldData!!.imageBase64
                        mList.add(itemDto)
                    }
                }
                // Because this pass runs second, other-section images replace highlight images for
                // the same ids. For example, two valid highlight images and one valid other image
                // leave one image, while no valid other images keep the two.
                if (!AppUtil.isCollectionEmpty(mList)) {
                    tempList[index].imageList = mList
                }
            }
        }
        // The list is posted even when neither response is usable; in that case the positions get
        // no new images.
        outer.outer.callback.viewModel.mDescriptionSuccessResponse.postValue(tempList)
    }

    override fun onError(error: String?) {
        outer.outer.callback.viewModel.mDescriptionFailResponse.postValue(error)
    }
}
