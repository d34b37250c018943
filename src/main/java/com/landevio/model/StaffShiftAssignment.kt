/*
 * Serializable holder for a room ID and a phone extension. Each value is read from a JSON key that
 * has a prefix before ::, so plain roomID or phoneExtension keys do not match.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StaffShiftAssignment : Serializable {

    @SerializedName("staffShiftAssignment::roomID")
    var roomID: String? = null

    @SerializedName("roomStaffShiftAssignment::phoneExtension")
    var phoneExtension: String? = null

}
