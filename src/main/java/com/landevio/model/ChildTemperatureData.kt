/*
 * One temperature reading taken from childTemperature:: keys; temperature and timestampTaken stay
 * strings, so callers parse the number and the time themselves.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildTemperatureData {
    @SerializedName("childTemperature::createAccount")
    var createAccount: String? = null

    @SerializedName("childTemperature::temperature")
    var temperature: String? = null

    @SerializedName("childTemperature::timestampTaken")
    var timestampTaken: String? = null
}
