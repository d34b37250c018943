/*
 * One authorization's ID, topic, child ID and signature, read from JSON keys that mix plain and
 * prefixed names; the class is marked Serializable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AuthorizationFieldData :Serializable {
    @SerializedName("childAuthorizationID")
    var childAuthorizationID: String ? = null
    @SerializedName("authorizationTopic")
    var authorizationTopic: String ? = null
    @SerializedName("child::childID")
    var childID: String ? = null
    @SerializedName("childAuthorizationContainer::authorizationSignatureBase64")
    var signature: String ? = null

    var authStatus : Boolean ? = false

}
