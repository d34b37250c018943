/*
 * Holds one special-need entry for a child, filled by Gson from either the childSpecialNeed:: keys
 * or, through the alternate names, the childSpecialNeedDraft:: keys, so both JSON shapes land in
 * the same fields.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildSpecialNeedList : Serializable {

    /**
     * When one JSON object carries both the value key and its alternate, Gson keeps whichever of
     * them appears last.
     */
    @SerializedName(value = "childSpecialNeed::childSpecialNeedID", alternate = ["childSpecialNeedDraft::childSpecialNeedID"])
    var childSpecialNeedID: String? = null

    @SerializedName(value = "childSpecialNeed::specialNeed", alternate = ["childSpecialNeedDraft::specialNeed"])
    var specialNeed: String? = null

    @SerializedName(value = "childSpecialNeed::severity", alternate = ["childSpecialNeedDraft::severity"])
    var severity: String? = null

    @SerializedName(value = "childSpecialNeed::stepsToReduceWorsening", alternate = ["childSpecialNeedDraft::stepsToReduceWorsening"])
    var stepsToReduceWorsening: String? = null

    @SerializedName(value = "childSpecialNeed::symptomList", alternate = ["childSpecialNeedDraft::symptomList"])
    var symptomList: String? = null

    @SerializedName(value = "childSpecialNeed::comments", alternate = ["childSpecialNeedDraft::comments"])
    var comments: String? = null
}
