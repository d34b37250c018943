/*
 * Orders CalendarEventsFieldData items by headerStartDate after converting it with
 * toDateMedication.
 */
package com.landevio.view.activity

import com.landevio.model.CalendarEventsFieldData
import com.landevio.util.DateUtils.toDateMedication
import java.util.Comparator
import kotlin.comparisons.compareValues

class ClassroomCalendarEventActivitySortByDateAsAESInlinedSortedByClosure<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // compareValues ranks null before any non-null value, so items with no start date come
        // first. Any element of another type throws at the cast.
        return compareValues(
            (o1 as CalendarEventsFieldData).headerStartDate?.let {
                it.toDateMedication()
            }, (o2 as CalendarEventsFieldData).headerStartDate?.let {
                it.toDateMedication()
            }
        )
    }
}
