/*
 * Wraps the JSON data array of absent-reason records, starting as an empty list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class AbsentReasonResponses
{
    @SerializedName("data")
     var data: ArrayList<AbsentReasonResponseData>? = ArrayList()

}
