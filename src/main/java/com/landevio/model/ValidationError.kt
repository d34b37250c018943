/*
 * Immutable pair of a numeric error code and its message text, compared by value.
 */
package com.landevio.model

data class ValidationError(val errorCode: Int, val msg: String)
