/*
 * Holds one meal record's menu, results and drink amounts, all kept as strings even where the
 * value is a number.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyMealFieldData {
    @SerializedName("menu")
    var menu: String? = null
    /**
     * The key is matched exactly as written, so the annotation has to keep this spelling for the
     * field to be read.
     */
    @SerializedName("discription")
    var discription: String? = null
    @SerializedName("mealResults")
    var mealResults: String? = null
    @SerializedName("milk")
    var milk: String? = null
    @SerializedName("milkUnits")
    var milkUnits: String? = null
    @SerializedName("water")
    var water: String? = null
    @SerializedName("waterUnits")
    var waterUnits: String? = null
    @SerializedName("substituteGiven")
    var substituteGiven: String? = null
}
