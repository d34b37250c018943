/*
 * Immutable holder of an email and a cmf_email string; equality compares both.
 */
package com.landevio.model

data class EmailVerification(
    val email: String,
    val cmf_email: String,
)
