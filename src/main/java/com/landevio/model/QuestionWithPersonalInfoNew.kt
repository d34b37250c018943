/*
 * Holds a child's ids, name and account details together with its QuestionNew list. An absent
 * questionList key leaves the list empty, while an explicit JSON null sets it to null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class QuestionWithPersonalInfoNew {
    @SerializedName("childID")
    var childID: Int? = null
    @SerializedName("campusID")
    var campusID: Int? = null
    @SerializedName("firstName")
    var firstName: String? = null
    @SerializedName("lastName")
    var lastName: String? = null
    @SerializedName("accountName")
    var accountName: String? = null
    @SerializedName("childAccess")
    var childAccess: String? = null
    @SerializedName("questionList")
    var questionList: ArrayList<QuestionNew>? = ArrayList()
}
