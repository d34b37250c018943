/*
 * Request body whose query array holds ChildPlanSymptomData entries, one symptom ID each, and
 * starts empty.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ChildPlanSymptomRequest {
    @SerializedName("query")
    @Expose
    var queryArray: ArrayList<ChildPlanSymptomData> = ArrayList()
}
