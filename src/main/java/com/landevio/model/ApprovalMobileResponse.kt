/*
 * Top-level approval reply: a dataInfo object plus a data array of ApprovalMobileData records.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class ApprovalMobileResponse
{
    @SerializedName("dataInfo")
     var dataInfo: DataInfoResponse? = null

    @SerializedName("data")
     var data: ArrayList<ApprovalMobileData>? = ArrayList()
}
