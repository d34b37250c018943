/*
 * Portal section whose authorizationLineItemAnswer array becomes authorizationQueAns, starting as
 * an empty list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class AuthorizationDetailsPortalData
{
    @SerializedName("authorizationLineItemAnswer")
     var authorizationQueAns: ArrayList<AuthorizationDetailsQueAnsData>? = ArrayList()

}
