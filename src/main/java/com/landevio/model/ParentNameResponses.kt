/*
 * Holds the data array of ParentNameResponseData records, empty when the key is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentNameResponses {

    @SerializedName("data")
    var data = ArrayList<ParentNameResponseData>()
}
