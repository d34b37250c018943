/*
 * Runs when a new list of monthly highlight sections arrives. It first reprocesses the activity's
 * stored events response, then keeps only sections that hold content. The empty message is shown
 * or hidden against the download bar and list, and the section adapter is reloaded with the kept
 * sections. Finally it scrolls the page to the top and dismisses the activity's dialog one second
 * later.
 */
package com.landevio.view.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.landevio.R
import com.landevio.model.CalendarMonthCalendarHighlightPosition
import com.landevio.util.AppUtil

internal class MonthlyHighlightDescriptionObserver(private val activity: ClassroomCalendarEventActivity) :
    Observer<List<CalendarMonthCalendarHighlightPosition>> {

    override fun onChanged(sectionHighlightList: List<CalendarMonthCalendarHighlightPosition>) {
        activity.handleEventsData(activity.eventsArrayListResponse)

        val listAll: List<CalendarMonthCalendarHighlightPosition> =
            sectionHighlightList

        // Keep sections that have a description or images
        activity.sectionArrayList = listAll.filter {
            (it.description != "" || it.imageList?.size != 0)
        }


        // The two branches are mirror images: either the not-found text shows alone, or the
        // download section and list show without it.
        if (!AppUtil.isCollectionEmpty(activity.sectionArrayList)) {
            activity.findViewById<TextView>(R.id.tv_not_found_monthly_highlight).visibility =
                View.GONE
            activity.findViewById<RelativeLayout>(R.id.ll_download_image_section).visibility =
                View.VISIBLE
            activity.findViewById<FrameLayout>(R.id.fl_layout).visibility = View.VISIBLE
        } else {
            activity.findViewById<TextView>(R.id.tv_not_found_monthly_highlight).visibility =
                View.VISIBLE
            activity.findViewById<RelativeLayout>(R.id.ll_download_image_section).visibility =
                View.GONE
            activity.findViewById<FrameLayout>(R.id.fl_layout).visibility = View.GONE
        }
        // Clearing first means the adapter ends up holding only this update's sections, with no
        // leftovers from an earlier month.
        activity.adapterSection?.clearAllData()
        activity.adapterSection?.addAllData(activity.sectionArrayList)
        activity.findViewById<NestedScrollView>(R.id.ll_upcoming_events).scrollTo(0, 0)

        // The dialog closes a second after every update, whether or not any section was kept.
        Handler(Looper.getMainLooper()).postDelayed({
            activity.mDialog?.dismiss()
        }, 1000)

    }
}
