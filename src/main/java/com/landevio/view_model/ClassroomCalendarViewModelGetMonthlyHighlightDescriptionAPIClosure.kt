/*
 * Handles the monthly highlight description response for one room. When the newsletter is marked
 * complete, it builds an ordered list of highlight sections and starts a chain of callbacks that
 * fetch highlight images and other section images into that list. The chain runs through
 * HighlightImagesCallback, OtherImagesCallback and OtherImagesResultCallback, and each step holds
 * the previous one to reach the view model, the context and the list. Every failure path in this
 * class closes the access token and posts to the view model's description-failure value.
 */
package com.landevio.view_model

import android.content.Context

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.CalendarMonthCalendarHighlightPosition
import com.landevio.model.MonthlyHighlightDescriptionResponse
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.ClassroomCalendarRepository
import com.landevio.util.AppUtil

class ClassroomCalendarViewModelGetMonthlyHighlightDescriptionAPIClosure(val viewModel: ClassroomCalendarViewModel,
                                          val roomId: String?,
                                          val context: Context): ApiCallBack<MonthlyHighlightDescriptionResponse> {
    override fun onSuccess(dataResponse: MonthlyHighlightDescriptionResponse) {
        // Only a non-null response whose first message code is 0 counts as success; anything else
        // closes the token and posts an empty failure value.
        if (dataResponse.response != null && dataResponse.messages!![0].code == 0){
                try {
                    var fieldData = dataResponse.response!!.data?.get(0)?.fieldData
                    // Sections are built only when newsletterComplete is exactly "1"; any other
                    // value goes to the else branch.
                    if (!AppUtil.isStringEmpty(fieldData?.newsletterComplete)
                        && fieldData?.newsletterComplete == "1") {
                            val mList = ArrayList<CalendarMonthCalendarHighlightPosition>()
                            val portalDataCHResponse =
                                dataResponse.response!!.data?.get(0)?.portalData?.classroomHighlightFieldData

                        // Keeps highlight entries for this room only and renames them in place, so
                        // every copied position carries the shared title.
                        val portalDataList = portalDataCHResponse?.filter { it.roomID == roomId }
                        portalDataList?.forEach { it.title = "Classroom Highlights" }
                        portalDataList?.forEach {
                            val dataDto = CalendarMonthCalendarHighlightPosition()
                            dataDto.title = it.title
                            dataDto.description = it.description
                            dataDto.ids = it.ids
                            mList.add(dataDto)
                        }

                        val portalDataCOResponse = dataResponse.response!!.data?.get(0)?.portalData?.classroomOtherFieldData

                        val subList = portalDataCOResponse?.filter{
                            it.title != "Classroom of the Month"
                                    && it.title != "Learning Fun at Home"
                                    && it.title != "Supervisor"
                                    && it.title != "District Manager"
                                    && it.title != "Director"
                        }
                        val miniList = subList?.map{it.title}
                        // This leaves only entries titled with one of the five fixed names, so
                        // they can be appended in the set order below. For example, titles
                        // [Director, Art, Classroom of the Month] come after the highlights as
                        // Classroom of the Month, Art, Director.
                        val sourceList = portalDataCOResponse?.filter{it.title !in miniList!!}

                        // Fixed sections keep a set order; the remaining ones go after "Learning Fun at Home"
                        mList.addAll(sourceList?.filter{it.title == "Classroom of the Month"}!!)
                        mList.addAll(sourceList.filter{it.title == "Learning Fun at Home"})
                        mList.addAll(subList!!)
                        mList.addAll(sourceList.filter{it.title == "Supervisor"})
                        mList.addAll(sourceList.filter{it.title == "District Manager"})
                        mList.addAll(sourceList.filter{it.title == "Director"})

                        // Images are requested for the room's highlight entries only. mList
                        // travels down the callback chain, which fills in the images and posts the
                        // list.
                        ClassroomCalendarRepository.callClassroomHighlightImagesAPI(viewModel.getHighlightImagesRequest(portalDataList),
                            context, HighlightImagesCallback(this, mList))
                    } else {
                            AccessTokenRepository.closeAccessToken(context)
                            viewModel.mDescriptionFailResponse.postValue("455")
                        }
                } catch (e: java.lang.Exception) {
                    AccessTokenRepository.closeAccessToken(context)
                    viewModel.mDescriptionFailResponse.postValue("")
                }
            } else {
                AccessTokenRepository.closeAccessToken(context)
                viewModel.mDescriptionFailResponse.postValue("")
            }
    }

    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(context, HighlightDescriptionErrorCallback(this))
    }
}
