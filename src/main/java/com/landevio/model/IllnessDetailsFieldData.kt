/*
 * Flat fields of one illness record, all kept as nullable Strings exactly as received, with no
 * parsing of timestamps or flags.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IllnessDetailsFieldData {
    /**
     * Despite the name, this is a single String, and any splitting of it happens elsewhere.
     */
    @SerializedName("actionTakenList")
    var actionTakenList: String? = null
    @SerializedName("childID")
    var childID: String? = null
    /**
     * Keys with "::" are matched whole; the two container keys here fill plain properties.
     */
    @SerializedName("childIllnessContainer::childIllnessContainerID")
    var childIllnessContainerID: String? = null
    @SerializedName("childIllnessID")
    var childIllnessID: String? = null
    @SerializedName("comments")
    var comments: String? = null
    @SerializedName("complete")
    var complete: String? = null
    @SerializedName("detail")
    var detail: String? = null
    @SerializedName("illnessObservedList")
    var illnessObservedList: String? = null
    /**
     * The key ends in Base64, but the property name drops the "64"; it holds that encoded
     * signature text unchanged.
     */
    @SerializedName("childIllnessContainer::supervisorSignatureBase64")
    var supervisorSignatureBase: String? = null
    @SerializedName("timestampOccurred")
    var timestampOccurred: String? = null
}
