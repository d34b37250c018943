/*
 * Holds the message history records returned under the data key.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MessageHistoryResponses {
    @SerializedName("data")
    var data: ArrayList<MessageHistoryData>? =  ArrayList()
}
