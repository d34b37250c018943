/*
 * Maps one symptom row tied to a special need, taking either childSpecialNeedSymptom:: or
 * childSpecialNeedSymptomDraft:: keys through Gson alternate names.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildSpecialNeedSymptomList : Serializable {

    /**
     * Each field is nullable and stays null when neither key name is present.
     */
    @SerializedName(value = "childSpecialNeedSymptom::childSpecialNeedID", alternate = ["childSpecialNeedSymptomDraft::childSpecialNeedID"])
    var childSpecialNeedID: String? = null

    @SerializedName(value = "childSpecialNeedSymptom::childSymptomID", alternate = ["childSpecialNeedSymptomDraft::childSymptomID"])
    var childSymptomID: String? = null

    @SerializedName(value = "childSpecialNeedSymptom::symptom", alternate = ["childSpecialNeedSymptomDraft::symptom"])
    var symptom: String? = null
}
