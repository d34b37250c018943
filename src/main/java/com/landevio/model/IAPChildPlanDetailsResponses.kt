/*
 * Wraps the "data" array of plan records; when the key is absent, the list keeps its empty
 * default.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class IAPChildPlanDetailsResponses {
    @SerializedName("data")
    var data : ArrayList<IAPChildPlanDetailsData> = ArrayList()
}
