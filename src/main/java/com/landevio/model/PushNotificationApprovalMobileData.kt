/*
 * Query entry for approval notifications, where accountName maps the JSON key
 * mobileAppUserAccount::accountName as written and childID is numeric.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class PushNotificationApprovalMobileData {

    @SerializedName("mobileAppUserAccount::accountName")
    var accountName: String? = null

    @SerializedName("childID")
    var childID: Int? = null

    @SerializedName("createTS")
    var createTS: String? = null
}
