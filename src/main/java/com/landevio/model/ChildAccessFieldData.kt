/*
 * Field values that link a child ID to a parent ID. They also carry the account name from the
 * "mobileAppUserAccount::accountName" key and a permissions string, all nullable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildAccessFieldData {
    @SerializedName("childID")
    var childID: String? = null

    @SerializedName("parentID")
    var parentID: String? = null

    @SerializedName("mobileAppUserAccount::accountName")
    var accountName: String? = null

    @SerializedName("mobileAppPermissions")
    var mobileAppPermissions: String? = null
}
