/*
 * Child details with nullable text fields. Only isExpand is mutable, and it is also non-null.
 */
package com.landevio.model

data class MyChildInfoData(
    val childID: String?, val childName: String?, val relationship: String?,
    val canPickup: String?, val receiveEmail: String?, val mobileAppPermissions: String?,
    val isPrimaryParentID: Boolean?, var isExpand: Int
)
