/*
 * Authorization record wrapping only its fieldData object, as Gson reads it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class AuthorizationData
{
    @SerializedName("fieldData")
     var fieldData:AuthorizationFieldData? = null
}
