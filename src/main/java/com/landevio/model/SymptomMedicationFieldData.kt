/*
 * Java-serializable record that Gson fills from the keys sort, medication and
 * activeValueListTitle, and any missing key leaves its field null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SymptomMedicationFieldData : Serializable {

    @SerializedName("sort")
    var sort: String? = null

    @SerializedName("medication")
    var medication: String? = null

    @SerializedName("activeValueListTitle")
    var activeValueListTitle: String? = null

}
