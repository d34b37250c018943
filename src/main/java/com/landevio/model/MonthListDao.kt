/*
 * Immutable month entry that pairs a numeric ID with its name.
 */
package com.landevio.model

import java.io.Serializable

data class MonthListDao(val monthID : Int, val monthName : String) : Serializable
