/*
 * Orders IncidentPortalData items by notification timestamp, newest first.
 */
package com.landevio.view.activity

import com.landevio.model.IncidentPortalData
import com.landevio.util.DateUtils.toDate

class IncidentDetailsActivitySortIncidentPortalListInlinedSortedByDescendingClosure<T> : Comparator<T> {
    override fun compare(o: T, t1: T): Int {
        val nextDate = (t1 as IncidentPortalData).notificationTS?.let { it.toDate() }
        val previousDate = (o as IncidentPortalData).notificationTS?.let { it.toDate() }
        // Swapping the arguments reverses the order, and items with no timestamp sort last.
        return compareValues(nextDate, previousDate)
    }
}
