/*
 * Gson maps a feeding practice and its emergency actions from childFeedingPractice:: keys, with no
 * draft alternates.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildFeedingPracticeList : Serializable {

    @SerializedName("childFeedingPractice::feedingPractice")
    var feedingPractice: String? = null

    @SerializedName("childFeedingPractice::emergencyActionList")
    var emergencyActionList: String? = null
}
