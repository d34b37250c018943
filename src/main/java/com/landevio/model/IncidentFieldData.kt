/*
 * Summary fields of one incident in list results; it implements Serializable for Java object
 * serialization.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IncidentFieldData: Serializable {
    @SerializedName("timestampOccurred")
    var timestampOccurred: String? = null
    @SerializedName("complete")
    var complete: String? = null
    @SerializedName("child::childID")
    var childId: String? = null
    /**
     * Non-null; stays an empty string when the JSON lacks this key.
     */
    @SerializedName("childIncidentID")
    var childIncidentID: String = ""
}
