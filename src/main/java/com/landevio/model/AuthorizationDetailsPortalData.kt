/*
 * Collects an authorization's question-and-answer line items for Gson, and the list starts empty
 * when its key is missing from the JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public class AuthorizationDetailsPortalData : Serializable
{
    @SerializedName("authorizationLineItemAnswer")
     var authorizationQueAns: ArrayList<AuthorizationDetailsQueAnsData>? = ArrayList()

}
