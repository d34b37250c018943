/*
 * One list criterion: a child id plus a supervisor-signed filter.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IllnessListRequestData {
    /**
     * This key differs in case from "child::childID" elsewhere, and Gson matches it exactly.
     */
    @SerializedName("Child::ChildId")
    var childId: Int? = null
    /**
     * Defaults to 1, so a criterion built without setting it still sends 1.
     */
    @SerializedName("signedBySupervisor")
    var signedBySupervisor: Int? = 1
}
