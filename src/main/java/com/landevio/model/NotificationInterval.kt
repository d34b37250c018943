/*
 * Holds a counter and an interval, both as strings and null until set.
 */
package com.landevio.model

class NotificationInterval {
    var counter: String? = null
    var interval: String? = null
}
