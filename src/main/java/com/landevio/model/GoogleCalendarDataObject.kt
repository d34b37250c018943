/*
 * Serializable value pair of a calendar's display name and its id.
 */
package com.landevio.model

import java.io.Serializable

data class GoogleCalendarDataObject(val calendarName: String, val calendarID: String) : Serializable
