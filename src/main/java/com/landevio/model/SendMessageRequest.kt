/*
 * Request body that holds one SendMessageFieldData object under the fieldData key.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SendMessageRequest {
    @SerializedName("fieldData")
    var fieldData: SendMessageFieldData? = null
}
