/*
 * Holds the data array of SymptomMedicationData rows, which is an empty list until filled.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SymptomMedicationResponses {

    @SerializedName("data")
    var data = ArrayList<SymptomMedicationData>()

}
