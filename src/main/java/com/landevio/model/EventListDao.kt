/*
 * Serializable, value-compared pairing of an event id with its name.
 */
package com.landevio.model

import java.io.Serializable

data class EventListDao(val eventID: Int, val eventName: String): Serializable
