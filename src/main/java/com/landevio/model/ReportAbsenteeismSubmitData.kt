/*
 * Java-serializable wrapper that holds one fieldData object with a result code and description.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReportAbsenteeismSubmitData: Serializable {

    @SerializedName("fieldData")
    var fieldData: ReportAbsenteeismSubmitFieldData? = null
}
