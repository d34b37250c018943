/*
 * Pairs a location name with its banner URL text as two non-null strings.
 */
package com.landevio.model

data class LocationBanner(
    val locationName: String,
    val locationBannerUrls: String
)
