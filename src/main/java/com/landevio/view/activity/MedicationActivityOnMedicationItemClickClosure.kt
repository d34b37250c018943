/*
 * Runnable that records the tapped medication as the activity's selection, then shows its details
 * on the UI thread.
 */
package com.landevio.view.activity

import com.landevio.model.MedicationData

internal class MedicationActivityOnMedicationItemClickClosure(
    private val mActivity: MedicationActivity,
    private val mMedicationData: MedicationData
) : Runnable {
    override fun run() {
        mActivity.selectedMedicationData = mMedicationData
        mActivity.runOnUiThread { mActivity.handleMeditationDetails() }

    }
}
