package com.landevio.view.activity

import com.landevio.model.IllnessPortalData
import com.landevio.util.DateUtils.toDate

/**Comparator class to sort list of IllnessPortalData model object based on notificationTS*/
class IllnessDetailsActivitySortIllnessPortalListInlinedSortedByDescendingClosure<T> : Comparator<T> {
    /**
     * Compares notificationTS values parsed to dates with arguments swapped: newest come first,
     * missing timestamps sort last.
     */
    override fun compare(o: T, o1: T): Int {
        return compareValues(
            (o1 as IllnessPortalData).notificationTS?.let {
                it.toDate()
            },
            (o as IllnessPortalData).notificationTS?.let {
                it.toDate()
            }
        )
    }
}
