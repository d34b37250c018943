/*
 * Stores the tapped incident entry as the activity's selected incident, then has the activity show
 * its details on the UI thread.
 */
package com.landevio.view.activity

import com.landevio.model.IncidentFieldData

class IncidentIllnessActivityOnIncidentItemClickClosure(
    val activity: IncidentIllnessActivity,
    val data: IncidentFieldData) : Runnable {

    override fun run() {
        activity.selectedIncidentData = data
        activity.runOnUiThread { activity.handleIncidentDetails() }
    }
}
