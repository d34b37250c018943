/*
 * Background-task type holding a java.util.Calendar and a calendar id string, typed to produce a
 * list of strings from its background step.
 */
package com.landevio.g_cal

import android.os.AsyncTask
import java.util.Calendar

class abc(val service: Calendar, val calendarId: String) : AsyncTask<Void?, Void?, List<String>>() {
    override fun doInBackground(vararg params: Void?): List<String>? {
        TODO("Not yet implemented")
    }

}
