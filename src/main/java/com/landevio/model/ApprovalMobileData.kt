/*
 * One approval record, wrapping only its fieldData object from the JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class ApprovalMobileData{
    @SerializedName("fieldData")
     var fieldData : ApprovalMobileFieldData? = null
}
