/*
 * One criterion in the details query, naming the illness record by its id.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IllnessDetailsRequestData {
    @SerializedName("childIllnessID")
    var childIllnessID: String? = null
}
