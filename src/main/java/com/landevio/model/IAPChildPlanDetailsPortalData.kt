/*
 * Holds a child's plan lists as Gson maps them from JSON; each starts empty, but an explicit JSON
 * null replaces it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.io.Serializable

class IAPChildPlanDetailsPortalData : Serializable {
    /**
     * Allergy and symptom lists also accept a Draft key; the feeding and food-restriction lists
     * read only their live key.
     */
    @SerializedName("childAllergy", alternate = ["childAllergyDraft"])
    var childAllergyList: ArrayList<ChildAllergyApprovalList>? = ArrayList()
    @SerializedName("childAllergySymptom", alternate = ["childAllergySymptomDraft"])
    var childAllergySymptomList: ArrayList<ChildAllergySymptomList>? = ArrayList()
    @SerializedName("childFeedingPractice")
    var childFeedingPracticeList: ArrayList<ChildFeedingPracticeList>? = ArrayList()
    @SerializedName("childFoodRestriction")
    var childFoodRestrictionList: ArrayList<ChildFoodRestrictionList>? = ArrayList()
}
