/*
 * Summary fields of one illness entry, all read as nullable Strings exactly as received.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class IllnessFieldData : Serializable {
    /**
     * The key "child::childID" is matched whole, "::" included.
     */
    @SerializedName("child::childID")
    var childId: String? = null
    @SerializedName("childIllnessID")
    var childIllnessID: String? = null
    /**
     * The value is kept as raw text; deciding what counts as complete happens elsewhere.
     */
    @SerializedName("complete")
    var complete: String? = null
    @SerializedName("timestampOccurred")
    var timestampOccurred: String? = null
}
