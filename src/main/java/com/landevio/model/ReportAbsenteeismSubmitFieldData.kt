/*
 * Holds a result code and description that Gson fills from JSON; Serializable lets instances pass
 * through Java serialization.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReportAbsenteeismSubmitFieldData : Serializable {

    /**
     * Both fields stay null when their JSON keys are absent.
     */
    @SerializedName("resultCode")
    var resultCode: String? = null

    @SerializedName("resultDescription")
    var resultDescription: String? = null
}
