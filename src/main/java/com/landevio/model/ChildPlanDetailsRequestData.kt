/*
 * Single query entry keyed Child::ChildId; Gson by default leaves out a null childId.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildPlanDetailsRequestData {
    @SerializedName("Child::ChildId")
    var childId: Int? = null
}
