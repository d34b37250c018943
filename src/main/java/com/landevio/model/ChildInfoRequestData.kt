/*
 * One query criterion that matches a child by ID; by default Gson leaves out a null childId.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildInfoRequestData {
    @SerializedName("Child::ChildId")
    var childId: Int? = null
}
