/*
 * Maps one child-parent link record from JSON through Gson, covering the child ID, pickup,
 * permission, relationship and email fields, each left null when its key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildParentData : Serializable {
    @SerializedName("recordId")
    var recordId: String? = null

    /**
     * Read from the plain modId key next to recordId and stored as text, like every field here.
     */
    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("childParent::childID")
    var childID: String? = null

    @SerializedName("childParent::canPickup")
    var canPickup: String? = null

    @SerializedName("childParent::mobileAppPermissions")
    var mobileAppPermissions: String? = null

    @SerializedName("childParent::relationship")
    var relationship: String? = null

    @SerializedName("childParent::receiveEmail")
    var receiveEmail: String? = null
}
