/*
 * Query entry filtering authorizations by child ID, sent as a JSON number under "Child::ChildId".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AuthorizationListData {
    @SerializedName("Child::ChildId")
    var childId: Int? = null
}
