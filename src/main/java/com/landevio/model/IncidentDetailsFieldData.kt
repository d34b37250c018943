/*
 * Receives the field values of one incident from a detail response. Every property is a nullable
 * String, so any key missing from the JSON leaves that property null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentDetailsFieldData{
    @SerializedName("followUp")
    var followUp: String? = null
    /**
     * Read from the related childIncidentContainer key ending in Base64; the property name drops
     * that suffix.
     */
    @SerializedName("childIncidentContainer::supervisorSignatureBase64")
    var supervisorSignatureBase: String? = null
    @SerializedName("comments")
    var comments: String? = null
    @SerializedName("timestampOccurred")
    var timestampOccurred: String? = null
    @SerializedName("childIncidentContainer::childIncidentContainerID")
    var childIncidentContainerID: String? = null
    @SerializedName("complete")
    var complete: String? = null
    /**
     * Mapped from the key locationComplete, even though the property is named location.
     */
    @SerializedName("locationComplete")
    var location: String? = null
    @SerializedName("equipment")
    var equipment: String? = null
    @SerializedName("actionTaken")
    var actionTaken: String? = null
    @SerializedName("incident")
    var incident: String? = null
    @SerializedName("childID")
    var childID: String? = null
    @SerializedName("childIncidentID")
    var childIncidentID: String? = null
}
