/*
 * Gson maps one food restriction's display text, substitute display and emergency actions from
 * childFoodRestriction:: keys. Any key missing from the JSON leaves its field null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildFoodRestrictionList : Serializable {
    @SerializedName("childFoodRestriction::foodRestrictionDisplay")
    var foodRestrictionDisplay: String? = null

    @SerializedName("childFoodRestriction::foodSubstituteDisplay")
    var foodSubstituteDisplay: String? = null

    @SerializedName("childFoodRestriction::emergencyActionList")
    var emergencyActionList: String? = null
}
