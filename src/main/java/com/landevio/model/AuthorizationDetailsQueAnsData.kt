/*
 * Holds one authorization line item's four questions, their data types and their answers, filled
 * by Gson from JSON keys that all carry the authorizationLineItemAnswer:: prefix. Every field is a
 * nullable String that starts as null, so a key missing from the JSON leaves its field null
 * instead of failing. Being Serializable, an instance can be passed whole through Java
 * serialization.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AuthorizationDetailsQueAnsData : Serializable {
    /**
     * Each SerializedName value must match the JSON key exactly, including the prefix and double
     * colon; renaming the Kotlin property alone leaves the mapping unchanged.
     */
    @SerializedName("authorizationLineItemAnswer::childAuthorizationID")
    var childAuthorizationID: String? = null
    @SerializedName("authorizationLineItemAnswer::authorizationQuestion01")
    var authQue1: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationQuestion02")
    var authQue2: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationQuestion03")
    var authQue3: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationQuestion04")
    var authQue4: String ? = null
    /**
     * Each dataTypeNN is stored as raw text; nothing here checks it against which of that
     * question's answer fields is filled.
     */
    @SerializedName("authorizationLineItemAnswer::dataType01")
    var dataType1: String ? = null
    @SerializedName("authorizationLineItemAnswer::dataType02")
    var dataType2: String ? = null
    @SerializedName("authorizationLineItemAnswer::dataType03")
    var dataType3: String ? = null
    @SerializedName("authorizationLineItemAnswer::dataType04")
    var dataType4: String ? = null
    /**
     * Each question has Text, Number and Date answer slots, all kept as String, so numbers and
     * dates arrive unparsed and readers must convert them; listing question 4 first does not
     * affect Gson's key matching.
     */
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer04Text")
    var authAns4Text: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer04Number")
    var authAns4Number: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer04Date")
    var authAns4Date: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer03Text")
    var authAns3Text: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer03Number")
    var authAns3Number: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer03Date")
    var authAns3Date: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer02Text")
    var authAns2Text: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer02Number")
    var authAns2Number: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer02Date")
    var authAns2Date: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer01Text")
    var authAns1Text: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer01Number")
    var authAns1Number: String ? = null
    @SerializedName("authorizationLineItemAnswer::authorizationAnswer01Date")
    var authAns1Date: String ? = null
}
