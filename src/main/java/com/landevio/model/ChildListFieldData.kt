/*
 * Gson target for one child-list record's fields, using a subset of the keys that
 * ChildInfoFieldData reads.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildListFieldData {
    @SerializedName("mobileAppUserAccount::accountName")
    var accountName: String? = null
    @SerializedName("firstName")
    var firstName: String? = null
    @SerializedName("lastName")
    var lastName: String? = null
    @SerializedName("childID")
    var childID: String? = null
    @SerializedName("campusID")
    var campusID: String? = null
    /**
     * The room and phone fields start as empty strings, so a reply that lacks these keys leaves ""
     * rather than null. An explicit JSON null still sets null. roomID is read from the homeRoomID
     * key.
     */
    @SerializedName("homeRoomID")
    var roomID: String? = ""
    @SerializedName("roomChildHomeRoomID::name")
    var roomName: String? = ""
    @SerializedName("roomChildHomeRoomID::phoneExtension")
    var phoneExtension: String? = ""
    @SerializedName("campusChild::phone")
    var phone: String? = ""
}
