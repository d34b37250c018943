/*
 * Carries a parent's contact record as Gson reads it: identity, email, phone numbers, home and
 * work addresses and a profile picture string. Each is a nullable string under a key of the same
 * name, so a key missing from the JSON leaves its field null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyInfoFieldData : Serializable {
    @SerializedName("parentID")
    var parentID: String? = null
    @SerializedName("firstName")
    var firstName: String? = null
    @SerializedName("lastName")
    var lastName: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("cellPhone")
    var cellPhone: String? = null
    @SerializedName("homePhone")
    var homePhone: String? = null
    @SerializedName("homeAddress")
    var homeAddress: String? = null
    @SerializedName("homeCity")
    var homeCity: String? = null
    @SerializedName("homeProvince")
    var homeProvince: String? = null
    @SerializedName("homeZip")
    var homeZip: String? = null
    @SerializedName("businessName")
    var businessName: String? = null
    @SerializedName("workPhone")
    var workPhone: String? = null
    @SerializedName("workAddress")
    var workAddress: String? = null
    @SerializedName("workCity")
    var workCity: String? = null
    @SerializedName("workProvince")
    var workProvince: String? = null
    @SerializedName("workZip")
    var workZip: String? = null
    @SerializedName("profilePic")
    var profilePic: String? = null
    /**
     * No annotation: Gson matches these two by field name, and both hold text even where the value
     * acts as a flag or code.
     */
    var allowMobileParentUpdate: String? = null
    var pendingUpdateCode: String? = null
}
