/*
 * Holds one monthly highlight record, keeping its own field values apart from the lists of related
 * portal records.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MonthlyHighlightDescriptionData : Serializable {
    @SerializedName("fieldData")
    var fieldData: MonthlyHighlightDescriptionFieldData? = null

    @SerializedName("portalData")
    var portalData: MonthlyHighlightDescriptionPortalData? = null
}
