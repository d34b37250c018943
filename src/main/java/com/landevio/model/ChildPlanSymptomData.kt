/*
 * One query entry that matches on childSymptomID, sent as a string.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildPlanSymptomData {
    @SerializedName("childSymptomID")
    var symptomID: String? = null
}
