/*
 * Holds one authorization record's fields as Gson fills them from JSON; keys containing "::" pull
 * values from related child or container data, and every property stays null when its key is
 * absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public class AuthorizationDetailsFieldData : Serializable
{
    @SerializedName("authorizationDescription")
     var authorizationDescription: String? = null

    // Stores the Base64 text exactly as received in a String; nothing in this class decodes it.
    @SerializedName("childAuthorizationContainer::authorizationSignatureBase64")
     var authorizationSignature: String? = null

    @SerializedName("authorizationTimestamp")
     var authorizationTimestamp: String? = null

    @SerializedName("authorizationTopic")
     var authorizationTopic: String? = null

    @SerializedName("childAuthorizationContainer::childAuthorizationContainerID")
     var childAuthorizationContainerID: String? = null

    @SerializedName("childAuthorizationID")
     var childAuthorizationID: String? = null

    @SerializedName("child::childID")
     var childId: String? = null

    @SerializedName("child::childNameFirstLast")
     var childName: String? = null
}
