/*
 * Gson request body; queryArray is written under the JSON key query.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

public class AbsentReasonRequest
{
    @Expose
    @SerializedName("query")
     var queryArray: ArrayList<AbsentReasonRequestData>? = ArrayList()

}
