/*
 * Holds one child-to-parent link record parsed by Gson, with each field filled from the JSON key
 * in its annotation, including keys with a childParent:: or parent:: prefix, and staying null when
 * that key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildParent : Serializable {
    @SerializedName("recordId")
    var recordId: String? = null

    @SerializedName("childParent::parentID")
    var parentID: String? = null

    /**
     * Kept as a String like every mapped field here, so callers must parse it before doing
     * arithmetic.
     */
    @SerializedName("childParent::billableAmount")
    var billableAmount: String? = null

    @SerializedName("parent::cellPhone")
    var cellPhone: String? = null

    @SerializedName("parent::homePhone")
    var homePhone: String? = null

    @SerializedName("childParent::canPickup")
    var canPickup: String? = null

    @SerializedName("childParent::mobileAppPermissions")
    var mobileAppPermissions: String? = null

    @SerializedName("parent::nameFirstLast")
    var nameFirstLast: String? = null

    @SerializedName("childParent::relationship")
    var relationship: String? = null

    /**
     * Has no SerializedName, so Gson matches it by its own field name and leaves it false when
     * missing.
     */
    var isPrimaryParentID = false

    var isExpand = 0
}
