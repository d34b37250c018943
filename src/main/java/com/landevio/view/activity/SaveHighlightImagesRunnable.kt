/*
 * Saves each highlight image that has non-empty base64 data and passes every saved file to
 * SingleMediaScanner. When all are done, it waits two seconds on the main thread, then dismisses
 * the activity's dialog and shows a downloaded toast.
 */
package com.landevio.view.activity

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.landevio.R
import com.landevio.model.SectionImagesData
import com.landevio.util.AppUtil
import com.landevio.util.SingleMediaScanner
import java.io.File

internal class SaveHighlightImagesRunnable(
    private val activity: ClassroomCalendarEventActivity,
    private val imageList: ArrayList<SectionImagesData>
) : Runnable {

    override fun run() {
        var file: File
        // Reversal happens in place, so the caller's list is reordered too. The index given to the
        // save call counts from the original last item: with three images, the last one gets "0"
        // and the first gets "2".
        imageList.reverse()
        for ((count, data) in imageList.withIndex()) {
            try {
                // Items with empty data are skipped but still use up their index.
                if (!AppUtil.isStringEmpty(data.imageBase64)) {
                    file = AppUtil.saveSingleClassroomHighlightMultipleImages(data, count.toString())
                    SingleMediaScanner(activity, file)
                }
            } catch (e: Exception) {
            }
        }

        activity.runOnUiThread {
            Handler(Looper.getMainLooper()).postDelayed({
                activity.mDialog?.dismiss()
                Toast.makeText(activity, activity.getString(R.string.str_downloadeds), Toast.LENGTH_SHORT).show()
            }, 2000)
        }
    }
}
