/*
 * Contract for the daily report data source, created as DailyReportApiModel in
 * DailyReportInjection. Each of its seven calls pairs its own request type with its own response
 * type, and no request or response model is shared between calls. Results arrive only through the
 * ApiCallBack, with no return value to check.
 */
package com.landevio.interfaces

import android.content.Context
import com.landevio.model.DailyReportBringMeMoreRequest
import com.landevio.model.DailyReportBringMeMoreResponse
import com.landevio.model.DailyReportMyDiaperChangeRequest
import com.landevio.model.DailyReportMyDiaperChangeResponse
import com.landevio.model.DailyReportMyMealRequest
import com.landevio.model.DailyReportMyMealResponse
import com.landevio.model.DailyReportMyNapTimeRequest
import com.landevio.model.DailyReportMyNapTimeResponse
import com.landevio.model.DailyReportMyPictureRequest
import com.landevio.model.DailyReportMyPictureResponse
import com.landevio.model.DailyReportMyProgrammingRequest
import com.landevio.model.DailyReportMyProgrammingResponse
import com.landevio.model.DailyReportMySpecialInterestRequest
import com.landevio.model.DailyReportMySpecialInterestResponse

interface DailyReportInterface
{
    // The first two methods name their callback apiCallBack and the rest name it callBack; this
    // matters only for named arguments.
    fun getMyPictureApi(apiCallBack: ApiCallBack<DailyReportMyPictureResponse>, data: DailyReportMyPictureRequest, context: Context)
    fun getMySpecialInterestApi(apiCallBack: ApiCallBack<DailyReportMySpecialInterestResponse>, data: DailyReportMySpecialInterestRequest, context: Context)
    fun getBringMeMoreListApi(callBack: ApiCallBack<DailyReportBringMeMoreResponse>, data: DailyReportBringMeMoreRequest, context: Context)
    fun getMyMealListApi(callBack: ApiCallBack<DailyReportMyMealResponse>, data: DailyReportMyMealRequest, context: Context)
    fun getMyNapTimeListApi(callBack: ApiCallBack<DailyReportMyNapTimeResponse>, data: DailyReportMyNapTimeRequest, context: Context)
    fun getMyDiaperChangeListApi(callBack: ApiCallBack<DailyReportMyDiaperChangeResponse>, data: DailyReportMyDiaperChangeRequest, context: Context)
    fun getMyProgrammingListApi(callBack: ApiCallBack<DailyReportMyProgrammingResponse>, data: DailyReportMyProgrammingRequest, context: Context)
}
