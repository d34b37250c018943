/*
 * Shows a fresh PushNotificationFragment in R.id.frame with a forward slide animation. The
 * notification type and data travel in its arguments, and afterwards the navigation drawer is
 * closed on the UI thread.
 */
package com.landevio.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.landevio.R
import com.landevio.fragment.FragmentDrawerDashboard
import com.landevio.view.fragment.PushNotificationFragment

internal class DashboardActivityOpenNotificationFragmentClosure(
    private val activity: DashboardActivity,
    private val notificationType: String?,
    private val data: String?
) : Runnable {

    override fun run() {

        val fragment: Fragment = PushNotificationFragment()
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        // Only enter and exit animations are given, so popping this transaction back plays no
        // animation.
        ft.setCustomAnimations(
            R.anim.slide_in_forward, R.anim.slide_out_forward
        )

        val bundle = Bundle()
        // The flag is always true here; a null type or data is stored as a null entry under its
        // key.
        bundle.putBoolean("selected_message_notifications", true)
        bundle.putString("selected_push_notifications_type", notificationType)
        bundle.putString("selected_push_notifications_data", data)

        fragment.arguments = bundle

        // The tag is the literal text "PushNotificationFragment()", so a lookup by tag must use
        // exactly that string.
        ft.replace(R.id.frame, fragment, "PushNotificationFragment()")
        ft.commitAllowingStateLoss()

        activity.runOnUiThread {
            val navDrawer: FragmentDrawerDashboard? = activity.drawerFragment
            if (navDrawer != null) {
                navDrawer.closeDrawer()
            }
        }
    }
}
