/*
 * Comparator that orders PushNotificationDataField items newest first by comparing o2's date
 * against o1's. Null timestamps sort last, and any other element type fails the cast.
 */
package com.landevio.view.fragment

import com.landevio.room.PushNotificationDataField
import com.landevio.util.DateUtils.toDate

import java.util.Comparator

class PushNotificationFragmentSortByDateAsDescInlinedSortedByDescendingClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues(
            (o2 as PushNotificationDataField).timestamp?.let { it.toDate() },
            (o1 as PushNotificationDataField).timestamp?.let { it.toDate() }
        )
}
