/*
 * Related lists for one illness record: parent notifications and temperature readings.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Each list starts empty, so a missing key leaves an empty list instead of null.
 */
class IllnessDetailsPortalData {
    @SerializedName("childIllnessParentNotification")
    var childIllnessParentNotificationList: ArrayList<IllnessPortalData> = ArrayList()
    @SerializedName("childTemperature")
    var childTemperature: ArrayList<ChildTemperatureData> = ArrayList()
}
