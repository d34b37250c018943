/*
 * Request body that identifies a parent by a string parentID.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyInfoDataRequest {
    @SerializedName("parentID")
    var parentID: String? = null

}
