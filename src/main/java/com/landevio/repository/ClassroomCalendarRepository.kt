/*
 * Sends four calendar-screen queries to the server as asynchronous Retrofit calls and hands either
 * the parsed reply or an error string to the caller's ApiCallBack. Every method takes the same
 * path: it creates a service from the RetrofitInstance client, appends a layout path to the stored
 * base URL, reads the stored access token and enqueues the request with a JSON content type.
 * Results arrive later through onResponse or onFailure, so nothing is available when a method
 * returns. A base URL and an access token must already be saved through SharePreferenceUtil.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.model.CalendarEventsRequest
import com.landevio.model.CalendarEventsResponse
import com.landevio.model.ClassroomHighlightImagesRequest
import com.landevio.model.ClassroomHighlightImagesResponse
import com.landevio.model.MonthlyHighlightDescriptionRequest
import com.landevio.model.MonthlyHighlightDescriptionResponse
import com.landevio.model.OtherSectionImagesRequest
import com.landevio.model.OtherSectionImagesResponse
import com.landevio.networking.ApiError
import com.landevio.networking.RetrofitInstance
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state of its own. Each call reads the base URL and the token fresh from preferences, so
 * a new login or institute takes effect on the next request.
 */
object ClassroomCalendarRepository {

    /**
     * API to get events from calendar month call.
     * */
    fun callClassroomCalendarEventsAPI(
        query : CalendarEventsRequest,
        context: Context,
        callBack : ApiCallBack<CalendarEventsResponse>
    ){

        // A service proxy is created for each request; only the client behind it is shared between
        // calls.
        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)

        // The endpoint is built by plain string concatenation, so no separator is added: a base
        // ending in '/' gives base + "layouts/calendarEventMobile/_find".
        val institute_slug = SharePreferenceUtil.getPrefBaseUrl(context).plus(
            "layouts/calendarEventMobile/_find"
        )

        // The token is required. If none is stored, !! throws NullPointerException here, in the
        // caller's thread, before any request is made and without any callback. The value is sent
        // unchanged as the authorization header argument.
        val authorization = SharePreferenceUtil.getPrefAccessToken(context)!!

        // enqueue returns at once, and Retrofit later invokes one of the two overrides below.
        retrofitService.getCalendarEvents(institute_slug,authorization,"application/json",query).enqueue(object : Callback<CalendarEventsResponse>{
            override fun onFailure(call: Call<CalendarEventsResponse>, t: Throwable) {

                try {
                    // A transport failure whose cause is an ErrnoException is reported as its
                    // errno number in text, so errno 5 becomes "5". A null cause or any other
                    // cause type makes the cast throw and falls to the catch.
                    callBack.onError((t.cause as ErrnoException).errno.toString())
                }catch (e: Exception){
                    // This catch also traps an exception thrown by callBack.onError itself. In
                    // that case onError runs a second time with the timeout string.
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }

            }

            override fun onResponse(
                call: Call<CalendarEventsResponse>,
                response: Response<CalendarEventsResponse>
            ) {

                // isSuccessful means an HTTP status from 200 to 299; every other status goes to
                // the error branch.
                if (response.isSuccessful){

                    // The body is asserted non-null. A success status with no body throws here,
                    // outside any try, so neither onSuccess nor onError is reached.
                    callBack.onSuccess(response.body()!!)
                }else{
                    try {

                        // The error body is turned into a message by ApiError.parseError. If that
                        // call or onError throws, the generic timeout string is sent instead.
                        callBack.onError(ApiError.parseError(response.errorBody()))

                    } catch (e: Exception) {

                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }

            }

        })
    }

    /**
     * get monthly highlight description
     */
    fun callMonthlyHighlightDescriptionAPI(
        query : MonthlyHighlightDescriptionRequest,
        context: Context,
        callBack : ApiCallBack<MonthlyHighlightDescriptionResponse>
    ){

        // Same sequence as callClassroomCalendarEventsAPI; only the layout path, the service
        // method and the request and response types differ.
        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)

        // Targets the month-text layout, and it shares the same concatenation rule for the base
        // URL.
        val institute_slug = SharePreferenceUtil.getPrefBaseUrl(context).plus(
            "layouts/calendarMonthTextMobile/_find"
        )

        // Throws synchronously when no token is stored, as in the events call.
        val authorization = SharePreferenceUtil.getPrefAccessToken(context)!!

        retrofitService.getMonthlyHighlightDescription(institute_slug,authorization,"application/json",query).enqueue(object : Callback<MonthlyHighlightDescriptionResponse>{
            override fun onFailure(call: Call<MonthlyHighlightDescriptionResponse>, t: Throwable) {

                try {
                    // Only an ErrnoException cause yields an errno string; every other failure
                    // reports the timeout text.
                    callBack.onError((t.cause as ErrnoException).errno.toString())
                }catch (e: Exception){
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }

            }

            override fun onResponse(
                call: Call<MonthlyHighlightDescriptionResponse>,
                response: Response<MonthlyHighlightDescriptionResponse>
            ) {

                if (response.isSuccessful){

                    // As in the events call, a success status with a null body throws here.
                    callBack.onSuccess(response.body()!!)
                }else{
                    try {

                        callBack.onError(ApiError.parseError(response.errorBody()))

                    } catch (e: Exception) {

                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }

            }

        })
    }

    /**
     * API will return all images of classroom hightlight.
     */
    fun callClassroomHighlightImagesAPI(
        query : ClassroomHighlightImagesRequest,
        context: Context,
        callBack : ApiCallBack<ClassroomHighlightImagesResponse>
    ){

        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)

        // Targets the room-container layout that supplies the highlight images.
        val institute_slug = SharePreferenceUtil.getPrefBaseUrl(context).plus(
            "layouts/calendarMonthRoomContainerMobile/_find"
        )

        val authorization = SharePreferenceUtil.getPrefAccessToken(context)!!

        retrofitService.getClassroomHighlightImages(institute_slug,authorization,"application/json",query).enqueue(object : Callback<ClassroomHighlightImagesResponse>{
            override fun onFailure(call: Call<ClassroomHighlightImagesResponse>, t: Throwable) {

                try {
                    // Same failure mapping: errno text when available, otherwise the timeout
                    // string.
                    callBack.onError((t.cause as ErrnoException).errno.toString())
                }catch (e: Exception){
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }

            }

            override fun onResponse(
                call: Call<ClassroomHighlightImagesResponse>,
                response: Response<ClassroomHighlightImagesResponse>
            ) {

                if (response.isSuccessful){

                    callBack.onSuccess(response.body()!!)
                }else{
                    try {

                        // A non-2xx reply is reported through ApiError.parseError, with the
                        // timeout string as fallback.
                        callBack.onError(ApiError.parseError(response.errorBody()))

                    } catch (e: Exception) {

                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }

            }

        })
    }


    /**
     * API will return the images of the other calendar sections.
     */
    fun callOtherSectionImagesAPI(
        query : OtherSectionImagesRequest,
        context: Context,
        callBack : ApiCallBack<OtherSectionImagesResponse>
    ){

        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)

        // Targets the highlight-position container layout used for the other calendar sections.
        val institute_slug = SharePreferenceUtil.getPrefBaseUrl(context).plus(
            "layouts/calendarMonthCalendarHighlightPositionContainerMobile/_find"
        )

        // The stored token must be present, or this line throws before the request is sent.
        val authorization = SharePreferenceUtil.getPrefAccessToken(context)!!

        retrofitService.getOtherSectionImages(institute_slug,authorization,"application/json",query).enqueue(object : Callback<OtherSectionImagesResponse>{
            override fun onFailure(call: Call<OtherSectionImagesResponse>, t: Throwable) {

                try {
                    // An ErrnoException cause is reported by its errno value; any other or missing
                    // cause reaches the catch.
                    callBack.onError((t.cause as ErrnoException).errno.toString())
                }catch (e: Exception){
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }

            }

            override fun onResponse(
                call: Call<OtherSectionImagesResponse>,
                response: Response<OtherSectionImagesResponse>
            ) {

                if (response.isSuccessful){

                    // Only a 2xx reply with a non-null body reaches onSuccess.
                    callBack.onSuccess(response.body()!!)
                }else{
                    try {

                        // Parse errors and exceptions from onError both fall back to the timeout
                        // string.
                        callBack.onError(ApiError.parseError(response.errorBody()))

                    } catch (e: Exception) {

                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }

            }

        })
    }
}
