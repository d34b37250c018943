/*
 * Fields of one pending report approval, each filled from the JSON key in its SerializedName; keys
 * containing :: are matched verbatim.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class ApprovalMobileFieldData
{
    @SerializedName("mobileAppUserAccount::accountName")
    var accountName : String? = null

    // childID is read as a nullable number, unlike the string IDs beside it.
    @SerializedName("childID")
    var childID : Int? = null

    @SerializedName("child::childNameFirstLast")
    var childNameFirstLast : String? = null

    @SerializedName("childPendingReportApprovalID")
    var childPendingReportApprovalID : String? = null

    // createTS stays a raw string; no date parsing happens here.
    @SerializedName("createTS")
    var createTS : String? = null

    @SerializedName("planType")
    var planType : String? = null

    @SerializedName("reportTableID")
    var reportTableID : String? = null

    @SerializedName("reportTableName")
    var reportTableName : String? = null
}
