/*
 * Serializable row wrapper whose fieldData holds one emergency action entry; fieldData is null
 * when the key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SymptomEmergencyActionData : Serializable {
    @SerializedName("fieldData")
    var fieldData: SymptomEmergencyActionFieldData? = null
}
