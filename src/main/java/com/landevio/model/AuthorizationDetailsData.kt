/*
 * Full authorization record with fieldData and portalData; Java serialization of an instance also
 * needs both referenced objects to be Serializable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public class AuthorizationDetailsData :Serializable
{
    @SerializedName("fieldData")
     var fieldData: AuthorizationDetailsFieldData? = null

    @SerializedName("portalData")
     var portalData: AuthorizationDetailsPortalData? = null
}
