/*
 * One entry of FindResponse.data, wrapping its fieldData object as FieldData.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class FindApiData {
    @SerializedName("fieldData")
    var fieldData: FieldData? = null
}
