/*
 * Orders CalendarEventsDate items by calendarEventDate after converting it with toDateMedication.
 */
package com.landevio.view.activity

import com.landevio.model.CalendarEventsDate
import com.landevio.util.DateUtils.toDateMedication
import java.util.Comparator
import kotlin.comparisons.compareValues

class ClassroomCalendarEventActivitySortByEventsDateAsAESInlinedSortedByClosure<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // compareValues ranks null before any non-null value, so items with no date lead the list.
        // Any element of another type throws at the cast.
        return compareValues(
            (o1 as CalendarEventsDate).calendarEventDate?.let {
                it.toDateMedication()
            }, (o2 as CalendarEventsDate).calendarEventDate?.let {
                it.toDateMedication()
            }
        )
    }
}
