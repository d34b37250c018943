/*
 * Converts the error body of a Retrofit response into an ApiError. It uses the response-body
 * converter registered on the shared Retrofit instance.
 */
package com.landevio.util

import com.landevio.networking.RetrofitInstance
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

class ApiError {
    var status: String = ""
    var code: Int = 0
    var message: String = ""

companion object {
    /**
     * Returns null when the response has no error body. Returns a default ApiError (empty strings,
     * code 0) when conversion throws IOException. RetrofitInstance.retrofit must be set before
     * calling.
     */
    fun parseError(response: Response<*>): ApiError? {
        val converter: Converter<ResponseBody, ApiError> = RetrofitInstance.retrofit!!.responseBodyConverter(
            ApiError::class.java, arrayOfNulls<Annotation>(0)
        )
        return try {
            val responseBody: ResponseBody? = response.errorBody()
            responseBody?.let { converter.convert(it) }
        } catch (e: IOException) {
            ApiError()
        }
    }
}
}
