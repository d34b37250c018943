/*
 * Loads an illness response into the activity. Blank completion flags are first set to "0". The
 * list is then sorted by the activity and stored in sortedIllnessList. Each entry still flagged
 * "0" adds one to the shared counter. Finally, the count label, the adapter contents and the
 * hidden not-found label are updated together on the UI thread.
 */
package com.landevio.view.activity

import android.view.View
import android.widget.TextView

import com.landevio.R
import com.landevio.model.IllnessResponses
import com.landevio.util.AppUtil

import java.util.concurrent.atomic.AtomicReference

class IncidentIllnessActivitySetIllnessDataClosure(
    val activity: IncidentIllnessActivity,
    val response: IllnessResponses,
    val count: AtomicReference<Int?>
) : Runnable {
    override fun run() {

        // data!! throws if the response carries no list.
        val tempList = response.data!!

        for (data in tempList) {
            // This runs before sorting, so blank flags sort and count as "0". Entries with null
            // fieldData are skipped here.
            if (AppUtil.isStringEmpty(data.fieldData?.complete)) {
                data.fieldData?.complete = "0"
            }
        }


        activity.sortedIllnessList = activity.sortIllnessList(response.data!!)


        for (item in activity.sortedIllnessList) {
            if (item.fieldData?.complete == "0") {
                // Adds onto whatever the counter already holds, with null read as 0. Starting from
                // null, three pending items leave it at 3.
                count.set((count.get() ?: 0) + 1)
            }
        }

        activity.runOnUiThread {
            val illnessCount =
                activity.findViewById<TextView>(R.id.tv_illness_count)
            illnessCount.text = count.get().toString()
            activity.adapterIllness?.clearAllData()
            activity.findViewById<TextView>(R.id.tv_not_found_illness).visibility =
                View.GONE
            activity.adapterIllness?.addAllData(activity.sortedIllnessList)
        }
    }
}
