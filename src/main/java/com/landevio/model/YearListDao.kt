/*
 * Serializable, immutable pair of a numeric year ID and its name.
 */
package com.landevio.model

import java.io.Serializable

data class YearListDao(val yearID: Int, val yearName: String) : Serializable
