/*
 * Single query criterion that matches records by mobile app account name.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildAccessMobileData {
    @SerializedName("mobileAppUserAccount::accountName")
    var accountName: String? = null
}
