/*
 * Holds one programming record's goal, wordOfTheWeek, interestTopic and parentsParticipate values
 * as strings; any key absent from the JSON leaves its property null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyProgrammingFieldData {
    @SerializedName("goal")
    var goal: String? = null
    @SerializedName("wordOfTheWeek")
    var wordOfTheWeek: String? = null
    @SerializedName("interestTopic")
    var interestTopic: String? = null
    @SerializedName("parentsParticipate")
    var parentsParticipate: String? = null
}
