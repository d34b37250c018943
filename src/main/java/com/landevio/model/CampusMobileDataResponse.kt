/*
 * Body of the campus reply, holding CampusMobileData records under "data".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CampusMobileDataResponse {
    @SerializedName("data")
    var data: ArrayList<CampusMobileData> = arrayListOf()
}
