/*
 * Gson reply for the location list: a LocationListResponse body plus messages.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetLocationListResponse {
    @SerializedName("response")
    var response: LocationListResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
