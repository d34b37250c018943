/*
 * Puts the activity's fragment for fragmentId into R.id.frame, replacing what is there. Then, on
 * the UI thread, it shows the header for every id except 3 and closes the navigation drawer if one
 * exists.
 */
package com.landevio.view.activity

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.landevio.R
import com.landevio.fragment.FragmentDrawerDashboard

internal class DashboardActivityLoadFragmentClosure(private val activity: DashboardActivity, private val fragmentId: Int) :
    Runnable {

    override fun run() {
        val fragment: Fragment = activity.getFragment(fragmentId)
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The tag is the id as text, so fragmentId 2 is tagged "2".
        fragmentTransaction.replace(R.id.frame, fragment, fragmentId.toString())
        // Committing while allowing state loss avoids a crash after the state is saved, but the
        // change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()

        activity.runOnUiThread {
            // Fragment 3 keeps the header as it is
            if (fragmentId != 3) {
                activity.findViewById<FrameLayout>(R.id.fl_header).visibility = View.VISIBLE
            }
            val navDrawer: FragmentDrawerDashboard? = activity.drawerFragment
            if (navDrawer != null) {
                navDrawer.closeDrawer()
            }
        }
    }
}
