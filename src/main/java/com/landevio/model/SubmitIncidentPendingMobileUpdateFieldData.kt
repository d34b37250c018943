/*
 * Has the same four fields and JSON keys as SignatureSubmitNotificationFieldData, used here for
 * pending incident updates.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitIncidentPendingMobileUpdateFieldData {
    @SerializedName("targetTableID")
    var targetTableID: String? = null


    @SerializedName("targetTableName")
    var targetTableName: String? = null


    @SerializedName("dataQueueID")
    var dataQueueID: String? = null


    /**
     * The property jsonData maps to the key fieldUpdateJSON.
     */
    @SerializedName("fieldUpdateJSON")
    var jsonData: String? = null
}
