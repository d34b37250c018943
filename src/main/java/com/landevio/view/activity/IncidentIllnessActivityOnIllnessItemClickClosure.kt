/*
 * Stores the tapped illness entry as the activity's selected illness, then has the activity show
 * its details on the UI thread.
 */
package com.landevio.view.activity

import com.landevio.model.IllnessFieldData

class IncidentIllnessActivityOnIllnessItemClickClosure(
    val activity: IncidentIllnessActivity,
    val data: IllnessFieldData
) : Runnable {

    override fun run() {
        activity.selectedIllnessData = data
        activity.runOnUiThread { activity.handleIllnessDetails() }
    }

}
