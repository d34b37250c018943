/*
 * Fields of an authorization signature submission: a data queue ID, and jsonData, which is sent
 * and read under the key json.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitAuthorizationSignatureFieldData {

    @SerializedName("dataQueueID")
    var dataQueueID: String? = null

    @SerializedName("json")
    var jsonData: String? = null

}
