/*
 * Reads and writes strings, booleans and longs in the app's private preferences file
 * landevio_prefs. Writes use apply, so they return before the data reaches disk, and a key never
 * written reads back as empty text, false or 0.
 */
package com.landevio.util

import android.content.Context

object SharePreference {
    private fun prefs(context: Context) = context.getSharedPreferences("landevio_prefs", Context.MODE_PRIVATE)

    fun putdata(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    fun getdata(context: Context, key: String): String? = prefs(context).getString(key, "")

    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)
}
