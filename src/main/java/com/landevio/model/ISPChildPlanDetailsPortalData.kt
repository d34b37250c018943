/*
 * Holds two lists that Gson fills from either the plain or the Draft-suffixed key, so both payload
 * shapes share one class. Missing keys leave empty lists.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.io.Serializable

class ISPChildPlanDetailsPortalData : Serializable {
    @SerializedName(value = "childSpecialNeed", alternate = arrayOf("childSpecialNeedDraft"))
    var childSpecialNeedList: ArrayList<ChildSpecialNeedList> = ArrayList()
    @SerializedName(value = "childSpecialNeedSymptom", alternate = arrayOf("childSpecialNeedSymptomDraft"))
    var childSpecialNeedSymptomList: ArrayList<ChildSpecialNeedSymptomList> = ArrayList()
}
