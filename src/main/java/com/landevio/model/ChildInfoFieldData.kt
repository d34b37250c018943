/*
 * Holds one child's record as read from JSON by Gson. Each JSON key, including keys carrying a
 * "::" prefix, maps onto its own nullable String property. Being Serializable, a whole instance
 * can be passed between components that use Java serialization.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills each property through its annotation. A key missing from the JSON leaves that
 * property null, so every reader must handle null for every field.
 */
class ChildInfoFieldData : Serializable {
    /**
     * The annotation string must match the JSON key exactly, "::" included. Renaming the Kotlin
     * property is harmless, but editing the string silently stops that key from being read.
     */
    @SerializedName("mobileAppUserAccount::accountName")
    var accountName: String? = null
    @SerializedName("campusID")
    var campusID: String? = null
    @SerializedName("campusChild::name")
    var campusName: String? = null
    @SerializedName("childID")
    var childID: String? = null
    @SerializedName("currRoomID")
    var currRoomID: String? = null
    @SerializedName("currScheduleID")
    var currScheduleID: String? = null
    /**
     * Dates such as dob and registrationDate stay raw strings; no format is parsed or checked
     * here.
     */
    @SerializedName("dob")
    var dob: String? = null
    @SerializedName("firstName")
    var firstName: String? = null
    /**
     * The Base64 fields carry encoded content as plain text, and nothing in this class decodes or
     * validates it.
     */
    @SerializedName("childContainer::foodPlanSignatureBase64")
    var foodPlanSignatureBase64: String? = null
    @SerializedName("gender")
    var gender: String? = null
    @SerializedName("hcSuffix")
    var hcSuffix: String? = null
    @SerializedName("healthCard")
    var healthCard: String? = null
    @SerializedName("homeRoomID")
    var homeRoomID: String? = null
    @SerializedName("immunizationRecordsReligion")
    var immunizationRecordsReligion: String? = null
    @SerializedName("immunizationRecordsSubmittedToCompany")
    var immunizationRecordsSubmittedToCompany: String? = null
    @SerializedName("lastName")
    var lastName: String? = null
    @SerializedName("middleName")
    var middleName: String? = null
    @SerializedName("noHealthHistory")
    var noHealthHistory: String? = null
    @SerializedName("childContainer::noImmunizationFormBase64")
    var noImmunizationFormBase64: String? = null
    @SerializedName("noImmunize")
    var noImmunize: String? = null
    @SerializedName("campusChild::phone")
    var phone: String? = null
    @SerializedName("roomChildHomeRoomID::phoneExtension")
    var phoneExtension: String? = null
    @SerializedName("childContainer::photoBase64")
    var photoBase64: String? = null
    @SerializedName("primaryDoctorID")
    var primaryDoctorID: String? = null
    @SerializedName("primaryParentID")
    var primaryParentID: String? = null
    @SerializedName("registrationDate")
    var registrationDate: String? = null
    /**
     * The property name does not follow the key's last part. Only the annotation string decides
     * which JSON key fills it.
     */
    @SerializedName("roomChildHomeRoomID::name")
    var roomChildHomeRoomIDName: String? = null
    @SerializedName("specialNeeds")
    var specialNeeds: String? = null
}
