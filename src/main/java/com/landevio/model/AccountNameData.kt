/*
 * Maps the JSON key mobileAppUserAccount::accountName onto the dataName property.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class AccountNameData {

    @SerializedName("mobileAppUserAccount::accountName")
    var dataName: String? = null
}
