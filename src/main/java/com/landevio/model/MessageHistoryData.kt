/*
 * Wraps one message history record, whose values sit under fieldData.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MessageHistoryData : Serializable {
    @SerializedName("fieldData")
    var fieldData: MessageHistoryFieldData? = null
}
