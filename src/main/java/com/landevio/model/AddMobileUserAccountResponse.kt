/*
 * Reply shape holding only the messages list for an add-account call.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class AddMobileUserAccountResponse
{
    @SerializedName("messages")
     var messages: ArrayList<MessageResponse>? = ArrayList()
}
