/*
 * One query entry; childId is written to JSON as reason, defaulting to *.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class AbsentReasonRequestData
{
    @SerializedName("reason")
     var childId: String? = "*"
}
