/*
 * Holds two lists that Gson fills from either the plain key or its Draft-suffixed alternate, so
 * both payload shapes map onto one class. A list stays empty when its key is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.io.Serializable

class IMPChildPlanDetailsPortalData : Serializable {
    @SerializedName(value = "childMedicalCondition", alternate = arrayOf("childMedicalConditionDraft"))
    var childMedicalConditionList: ArrayList<ChildMedicalConditionList> = ArrayList()
    @SerializedName(value = "childMedicalConditionSymptom", alternate = arrayOf("childMedicalConditionSymptomDraft"))
    var childMedicalConditionSymptomList: ArrayList<ChildMedicalConditionSymptomList> = ArrayList()
}
