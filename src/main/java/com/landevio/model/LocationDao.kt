/*
 * Carries one location's campus ID, API URL and name as immutable values that Java serialization
 * can write.
 */
package com.landevio.model

import java.io.Serializable

data class LocationDao(
    val campusID: String,
    val mobileAppAPIURL: String,
    val name: String
) : Serializable
