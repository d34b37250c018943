/*
 * Request body that nests SubmitMedicationFieldData under fieldData; the field is null unless set.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitMedicationRequest {

    @SerializedName("fieldData")
    var fieldData: SubmitMedicationFieldData? = null
}
