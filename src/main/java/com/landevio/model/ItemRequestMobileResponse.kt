/*
 * Wraps a JSON reply holding a "dataInfo" object and a "data" array of ItemRequestMobileData
 * entries.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ItemRequestMobileResponse {

    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null

    /**
     * If "data" is missing, the list stays empty; an explicit JSON null sets it to null.
     */
    @SerializedName("data")
    var data: ArrayList<ItemRequestMobileData>? = ArrayList()
}
