/*
 * Loads an incident response into the activity the same way. Blank completion flags become "0" and
 * the list is sorted by the activity into sortedIncidentList. Entries still at "0" are tallied
 * into the shared counter. The incident count, the adapter and the not-found label are then
 * refreshed on the UI thread.
 */
package com.landevio.view.activity

import android.view.View
import android.widget.TextView

import com.landevio.R
import com.landevio.model.IncidentResponses
import com.landevio.util.AppUtil

import java.util.concurrent.atomic.AtomicReference

class IncidentIllnessActivitySetIncidentDataClosure(
    val activity: IncidentIllnessActivity,
    val response: IncidentResponses,
    val count: AtomicReference<Int?>
) : Runnable {
    override fun run() {
        val tempList = response.data!!
        for (data in tempList) {
            // Normalizing before the sort makes blank and "0" flags group together.
            if (AppUtil.isStringEmpty(data.fieldData?.complete)) {
                data.fieldData?.complete = "0"
            }
        }

        activity.sortedIncidentList = activity.sortIncidentList(response.data!!)

        for (item in activity.sortedIncidentList) {
            if (item.fieldData?.complete == "0") {
                // The counter is not reset here. A starting value of 2 plus four pending items
                // shows 6.
                count.set((count.get() ?: 0) + 1)
            }
        }
        activity.runOnUiThread {
            val incidentCount =
                activity.findViewById<TextView>(R.id.tv_incident_count)
            incidentCount.text = count.get().toString()
            activity.adapterIncident?.clearAllData()
            activity.findViewById<TextView>(R.id.tv_not_found_incident).visibility =
                View.GONE
            activity.adapterIncident?.addAllData(activity.sortedIncidentList)
        }
    }
}
