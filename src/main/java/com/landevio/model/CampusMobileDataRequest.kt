/*
 * Query entry selecting a campus by numeric campusID; default Gson omits it when null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CampusMobileDataRequest {

    @SerializedName("campusID")
    var campusID: Int? = null

}
