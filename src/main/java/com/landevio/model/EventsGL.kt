/*
 * Serializable mutable record of an event's calendar id, name, description and two event ids, all
 * nullable.
 */
package com.landevio.model

import java.io.Serializable

class EventsGL : Serializable {
    var calendarId: String? = null
    var eventName: String? = null
    var description: String? = null
    var glEventId: String? = null
    var appEventId: String? = null
}
