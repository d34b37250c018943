/*
 * One returned record with fieldData and recordId; Serializable so it can travel through Java
 * serialization.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public class AbsentReasonResponseData :Serializable {
    @SerializedName("fieldData")
     var fieldData: AbsentReasonFieldData? = null

    @SerializedName("recordId")
     var recordId: String? = null

}
