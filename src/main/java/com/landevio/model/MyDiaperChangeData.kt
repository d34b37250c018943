/*
 * One diaper change record, holding its field values plus the record ID and modification ID as
 * strings.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyDiaperChangeData {
    @SerializedName("fieldData")
    var fieldData: MyDiaperChangeFieldData? = null

    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("recordId")
    var recordId: String? = null
}
