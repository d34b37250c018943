/*
 * Fetches the daily report screen's data by sending a request body to one `_find` path per method
 * under the base URL kept in SharePreferenceUtil. Every method follows the same path: it reads the
 * base URL and access token from preferences, creates a RetrofitService from
 * RetrofitInstance.client, enqueues the call, and reports the outcome through onSuccess or onError
 * on the given ApiCallBack. The class holds no fields, so separate calls share no state and may
 * run side by side. A base URL and an access token must already be stored before any method is
 * called.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.DailyReportInterface
import com.landevio.interfaces.RetrofitService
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
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Model class used to handle Daily Report Screen APIs
 */
class DailyReportApiModel: DailyReportInterface {

    /**
     * Returns at once without waiting for the request. callBack later receives either the parsed
     * DailyReportMyMealResponse from `layouts/childMealItemMobile/_find` or an error message.
     */
    override fun getMyMealListApi(
        callBack: ApiCallBack<DailyReportMyMealResponse>,
        data: DailyReportMyMealRequest,
        context: Context
    ) {
        // The service proxy is created anew on each call instead of being kept in a field.
        val apiInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        // The path is appended with no separator, so the stored base URL has to end with a slash,
        // e.g. "base/" gives "base/layouts/childMealItemMobile/_find".
        val url : String = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childMealItemMobile/_find"
        // The `!!` makes a missing token throw NullPointerException here, on the caller's thread,
        // before any request is sent and without calling callBack.
        val token: String = SharePreferenceUtil.getPrefAccessToken(context)!!
        // The token and the literal "application/json" are passed as plain arguments next to the
        // body. How they are placed in the request is set by RetrofitService's annotations.
        val apiCall = apiInterface.getDailyReportMyMeal(url,token, "application/json",data)
        // enqueue runs the request asynchronously. The anonymous Callback keeps references to
        // callBack and context until one of its two methods runs.
        apiCall.enqueue(object : Callback<DailyReportMyMealResponse> {
            // onResponse handles every HTTP reply that reached the client, 4xx and 5xx included.
            // Only failures without a reply go to onFailure.
            override fun onResponse(call: Call<DailyReportMyMealResponse>?, response: Response<DailyReportMyMealResponse>) {
                // isSuccessful is true only for status codes 200 to 299.
                if (response.isSuccessful) {
                    // The body is asserted non-null, so a 2xx reply with no body throws here
                    // instead of reaching callBack.
                    callBack.onSuccess(response.body()!!)
                } else {
                    // For a non-2xx reply, the message given to onError comes from
                    // ApiError.parseError applied to the raw error body.
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        // If parseError throws any Exception, the caller gets the localized
                        // str_server_timeout text instead, whatever the actual status code was.
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            // onFailure receives failures for which no HTTP reply was obtained, such as connection
            // or I/O errors.
            override fun onFailure(call: Call<DailyReportMyMealResponse>?, t: Throwable?) {
                try {
                    // The cast succeeds only when the Throwable's direct cause is an
                    // ErrnoException. A null t, a null cause or a cause of another type throws
                    // inside the try and ends in the catch.
                    val errnoException = t?.cause as ErrnoException
                    val errorCode = errnoException.errno
                    // The errno is sent as bare digits with no surrounding text, e.g. errno 110
                    // becomes "110".
                    val errorMsg = errorCode.toString()
                    callBack.onError(errorMsg)
                } catch (e: Exception) {
                    // Every failure without an ErrnoException cause is reported with the same
                    // str_server_timeout text used above for error bodies that could not be
                    // parsed.
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Same request and callback flow as getMyMealListApi, against
     * `layouts/childItemRequestMobile/_find`, producing DailyReportBringMeMoreResponse.
     */
    override fun getBringMeMoreListApi(
        callBack: ApiCallBack<DailyReportBringMeMoreResponse>,
        data: DailyReportBringMeMoreRequest,
        context: Context
    ) {
        val apiInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        val url : String = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childItemRequestMobile/_find"
        val token: String = SharePreferenceUtil.getPrefAccessToken(context)!!
        // Each method calls its own RetrofitService method, so the response type handed to
        // Callback must match what getDailyReportBringMeMore declares.
        val apiCall = apiInterface.getDailyReportBringMeMore(url,token, "application/json",data)
        apiCall.enqueue(object : Callback<DailyReportBringMeMoreResponse> {
            override fun onResponse(call: Call<DailyReportBringMeMoreResponse>?, response: Response<DailyReportBringMeMoreResponse>) {
                if (response.isSuccessful) {
                    // The whole response object is handed over as received. Any filtering or
                    // mapping for display is left to callBack.
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<DailyReportBringMeMoreResponse>?, t: Throwable?) {
                try {
                    // As in every method here, only an ErrnoException cause yields a numeric
                    // message; the caller must be ready for either digits or localized text in
                    // onError.
                    val errnoException = t?.cause as ErrnoException
                    val errorCode = errnoException.errno
                    val errorMsg = errorCode.toString()
                    callBack.onError(errorMsg)
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Same flow for `layouts/childSleepMobile/_find`, returning DailyReportMyNapTimeResponse.
     */
    override fun getMyNapTimeListApi(
        callBack: ApiCallBack<DailyReportMyNapTimeResponse>,
        data: DailyReportMyNapTimeRequest,
        context: Context
    ) {
        val apiInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        val url : String = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childSleepMobile/_find"
        // The token is read from preferences on every call, so a token replaced between calls is
        // used by the next request without recreating this object.
        val token: String = SharePreferenceUtil.getPrefAccessToken(context)!!
        val apiCall = apiInterface.getDailyReportMyNapTime(url,token, "application/json",data)
        apiCall.enqueue(object : Callback<DailyReportMyNapTimeResponse> {
            override fun onResponse(call: Call<DailyReportMyNapTimeResponse>?, response: Response<DailyReportMyNapTimeResponse>) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            // No retry happens on failure; a caller wanting one has to call the method again from
            // onError.
            override fun onFailure(call: Call<DailyReportMyNapTimeResponse>?, t: Throwable?) {
                try {
                    val errnoException = t?.cause as ErrnoException
                    val errorCode = errnoException.errno
                    val errorMsg = errorCode.toString()
                    callBack.onError(errorMsg)
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Same flow for `layouts/childDiaperMobile/_find`, returning
     * DailyReportMyDiaperChangeResponse.
     */
    override fun getMyDiaperChangeListApi(
        callBack: ApiCallBack<DailyReportMyDiaperChangeResponse>,
        data: DailyReportMyDiaperChangeRequest,
        context: Context
    ) {
        val apiInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        val url : String = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childDiaperMobile/_find"
        val token: String = SharePreferenceUtil.getPrefAccessToken(context)!!
        val apiCall = apiInterface.getDailyReportMyDiaperChange(url,token, "application/json",data)
        apiCall.enqueue(object : Callback<DailyReportMyDiaperChangeResponse> {
            override fun onResponse(call: Call<DailyReportMyDiaperChangeResponse>?, response: Response<DailyReportMyDiaperChangeResponse>) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        // The error body is read only here, on the non-2xx branch; a successful
                        // reply never touches errorBody.
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<DailyReportMyDiaperChangeResponse>?, t: Throwable?) {
                try {
                    val errnoException = t?.cause as ErrnoException
                    val errorCode = errnoException.errno
                    val errorMsg = errorCode.toString()
                    callBack.onError(errorMsg)
                } catch (e: Exception) {
                    // context is used only to look up the fallback string, so it must still be
                    // able to load resources when the call finishes.
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Same flow for `layouts/roomProgramDailyActivityMobile/_find`, returning
     * DailyReportMyProgrammingResponse.
     */
    override fun getMyProgrammingListApi(
        callBack: ApiCallBack<DailyReportMyProgrammingResponse>,
        data: DailyReportMyProgrammingRequest,
        context: Context
    ) {
        val apiInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        val url : String = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/roomProgramDailyActivityMobile/_find"
        val token: String = SharePreferenceUtil.getPrefAccessToken(context)!!
        // The service method is getDailyReportMyProgrammingChange, paired with the
        // DailyReportMyProgrammingResponse type.
        val apiCall = apiInterface.getDailyReportMyProgrammingChange(url,token, "application/json",data)
        apiCall.enqueue(object : Callback<DailyReportMyProgrammingResponse> {
            override fun onResponse(call: Call<DailyReportMyProgrammingResponse>?, response: Response<DailyReportMyProgrammingResponse>) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<DailyReportMyProgrammingResponse>?, t: Throwable?) {
                try {
                    val errnoException = t?.cause as ErrnoException
                    val errorCode = errnoException.errno
                    val errorMsg = errorCode.toString()
                    callBack.onError(errorMsg)
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Same flow for `layouts/ChildEatingMobile/_find`, returning
     * DailyReportMySpecialInterestResponse.
     */
    override fun getMySpecialInterestApi(
        callBack: ApiCallBack<DailyReportMySpecialInterestResponse>,
        data: DailyReportMySpecialInterestRequest,
        context: Context
    ) {
        val apiInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        // This path is sent exactly as written, including its leading capital C, unlike the other
        // paths in this class.
        val url : String = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/ChildEatingMobile/_find"
        val token: String = SharePreferenceUtil.getPrefAccessToken(context)!!
        val apiCall = apiInterface.getDailyReportMySpecialInterest(url,token, "application/json",data)
        apiCall.enqueue(object : Callback<DailyReportMySpecialInterestResponse> {
            override fun onResponse(call: Call<DailyReportMySpecialInterestResponse>?, response: Response<DailyReportMySpecialInterestResponse>) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<DailyReportMySpecialInterestResponse>?, t: Throwable?) {
                try {
                    // A cause nested deeper than one level is not searched; only t.cause itself is
                    // checked.
                    val errnoException = t?.cause as ErrnoException
                    val errorCode = errnoException.errno
                    val errorMsg = errorCode.toString()
                    callBack.onError(errorMsg)
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Same flow for `layouts/childImageContainerMobile/_find`, returning
     * DailyReportMyPictureResponse.
     */
    override fun getMyPictureApi(
        callBack: ApiCallBack<DailyReportMyPictureResponse>,
        data: DailyReportMyPictureRequest,
        context: Context
    ) {
        val apiInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        val url : String = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childImageContainerMobile/_find"
        val token: String = SharePreferenceUtil.getPrefAccessToken(context)!!
        // The request body is passed through as given; this method does not validate or change it.
        val apiCall = apiInterface.getDailyReportMyPicture(url,token, "application/json",data)
        apiCall.enqueue(object : Callback<DailyReportMyPictureResponse> {
            override fun onResponse(call: Call<DailyReportMyPictureResponse>?, response: Response<DailyReportMyPictureResponse>) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            // As in the other six methods, the outcome reaches callBack only through onSuccess or
            // onError.
            override fun onFailure(call: Call<DailyReportMyPictureResponse>?, t: Throwable?) {
                try {
                    val errnoException = t?.cause as ErrnoException
                    val errorCode = errnoException.errno
                    val errorMsg = errorCode.toString()
                    callBack.onError(errorMsg)
                } catch (e: Exception) {
                    // The fallback string is read from context resources at the moment of failure,
                    // so it follows the app's current locale.
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }
}
