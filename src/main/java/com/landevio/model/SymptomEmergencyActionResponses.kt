/*
 * Holds the data array of SymptomEmergencyActionData rows, which stays empty until Gson fills it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SymptomEmergencyActionResponses {

    @SerializedName("data")
    var data = ArrayList<SymptomEmergencyActionData>()

}
