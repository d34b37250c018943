/*
 * Reads the code of the first message in an error response body as text, and returns an empty
 * string when the body, message list or code can't be read.
 */
package com.landevio.networking

import com.google.gson.Gson
import com.landevio.model.ErrorResponse
import com.landevio.util.AppUtil
import okhttp3.ResponseBody

class ApiError {


    companion object {
        fun parseError(errorBody: ResponseBody?): String {
            var responseCode: String = ""
            try {
                val gson = Gson()
                val errorResponse: ErrorResponse? = gson.fromJson(errorBody!!.charStream(), ErrorResponse::class.java)
                // Any null along this chain throws inside the try, so the catch leaves
                // responseCode empty.
                if (!AppUtil.isStringEmpty(errorResponse?.messages?.get(0)!!.code.toString())) {
                    responseCode = errorResponse!!.messages?.get(0)!!.code.toString()
                }
            } catch (e: Exception) {

            }
            return responseCode

        }
    }
}
