/*
 * Holds the "dataInfo" summary and the "data" array of detailed illness records.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class IllnessDetailsResponses {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    /**
     * The list stays empty when the key is absent.
     */
    @SerializedName("data")
    var data : ArrayList<IllnessDetailsData> = ArrayList()
}
