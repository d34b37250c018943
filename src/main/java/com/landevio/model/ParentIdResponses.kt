/*
 * Holds the data array of ParentIdResponseData records, empty when the key is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentIdResponses {

    @SerializedName("data")
    var data = ArrayList<ParentIdResponseData>()
}
