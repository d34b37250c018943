/*
 * Writes the activity's selectedDownloadImage to a file on whatever thread runs this. It passes
 * that file to SingleMediaScanner and then shows a short downloaded toast on the main thread.
 */
package com.landevio.view.activity

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.landevio.R
import com.landevio.util.AppUtil
import com.landevio.util.SingleMediaScanner
import java.io.File

internal class ClassroomCalendarEventActivityHandleYesClickClosure(private val activity: ClassroomCalendarEventActivity) : Runnable {

    override fun run() {
        val file: File = AppUtil.saveSingleClassroomHighlightImage(activity.selectedDownloadImage)
        SingleMediaScanner(activity, file)
        activity.runOnUiThread {
            // The toast appears about 100 ms after the UI-thread hop.
            Handler(Looper.getMainLooper()).postDelayed({
                Toast.makeText(
                    activity,
                    activity.getString(R.string.str_downloaded),
                    Toast.LENGTH_SHORT
                ).show()
            }, 100)
        }
    }
}
