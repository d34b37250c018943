/*
 * Question record decoded from JSON in which every field is nullable, so any missing key simply
 * stays null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class QuestionNew {

    @SerializedName("note")
    var note: String? = null

    @SerializedName("question")
    var question: String? = null

    @SerializedName("questionNo")
    var questionNo: Int? = null

    /**
     * The two showFreeText flags and sort are strings here, not Booleans, so callers must compare
     * their text.
     */
    @SerializedName("showFreeTextOnNo")
    var showFreeTextOnNo: String? = null

    @SerializedName("showFreeTextOnYes")
    var showFreeTextOnYes: String? = null

    @SerializedName("sort")
    var sort: String? = null

    @SerializedName("uuid")
    var uuid: String? = null

    /**
     * This is the only Boolean field in the record and reads as null when the key is absent.
     */
    @SerializedName("yesOrNo")
    var yesOrNo: Boolean? = null

}
