/*
 * Wraps the "data" array of ISP plan records; when the key is absent, the list keeps its empty
 * default.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ISPChildPlanDetailsResponses {
    @SerializedName("data")
    var data : ArrayList<ISPChildPlanDetailsData> = ArrayList()
}
