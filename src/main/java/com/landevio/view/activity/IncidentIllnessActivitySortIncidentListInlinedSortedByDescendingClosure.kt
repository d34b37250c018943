/*
 * Comparator that puts IncidentData items newest first. Timestamps pass through toDate and are
 * compared as o2 against o1, which reverses the natural date order. Items whose timestamp is null
 * end up after every dated item.
 */
package com.landevio.view.activity

import com.landevio.model.IncidentData
import com.landevio.util.DateUtils.toDate

import java.util.Comparator

import kotlin.comparisons.compareValues

class IncidentIllnessActivitySortIncidentListInlinedSortedByDescendingClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o2 as IncidentData).fieldData?.timestampOccurred?.let {
                it.toDate()
            },
            (o1 as IncidentData).fieldData?.timestampOccurred?.let {
                it.toDate()
            }
        )
    }
}
