/*
 * Wraps the json payload and dataQueueID under a fieldData key.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentMarkAsReadRequest {
    @SerializedName("fieldData")
    var fieldData: IncidentMarkAsReadFieldData? = null
}
