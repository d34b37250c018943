/*
 * Immutable value grouping a user name, password and base URL.
 */
package com.landevio.model

data class AppCredentials(val userName: String, val pwd: String, val baseUrl : String)
