/*
 * Runnable for a tapped staff member: it stores that ChildTeamItem through SharePreferenceUtil,
 * then on the UI thread opens ChildCareTeamDetailsActivity with the host's selectedChildInfo as an
 * extra and a forward slide transition.
 */
package com.landevio.view.activity

import android.content.Intent
import android.os.Bundle
import com.landevio.R
import com.landevio.model.ChildTeamItem
import com.landevio.util.SharePreferenceUtil

internal class ChildCareTeamActivityHandleStaffMemberClickClosure(
    private val activity: ChildCareTeamActivity,
    private val item: ChildTeamItem
) : Runnable {

    override fun run() {
        // The save must come before the launch, because the details screen reads the member back
        // from preferences, not from the intent.
        SharePreferenceUtil.setPrefCareTeamFieldData(activity, item)
        activity.runOnUiThread {
            val intent = Intent(activity, ChildCareTeamDetailsActivity::class.java)

            val bundle = Bundle()
            bundle.putSerializable("Selected_Child_Info", activity.selectedChildInfo)
            intent.putExtras(bundle)
            activity.startActivity(intent)

            activity.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        }
    }
}
