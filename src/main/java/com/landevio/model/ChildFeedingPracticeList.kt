/*
 * One feeding-practice row: the practice text and its emergency action list, both read from
 * childFeedingPractice:: keys.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildFeedingPracticeList {

    @SerializedName("childFeedingPractice::feedingPractice")
    var feedingPractice: String? = null

    @SerializedName("childFeedingPractice::emergencyActionList")
    var emergencyActionList: String? = null
}
