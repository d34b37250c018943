/*
 * Comparator that orders IllnessData items by their completion string in ascending order.
 * compareValues places null values first. Any other element type fails the cast.
 */
package com.landevio.view.activity

import com.landevio.model.IllnessData

import java.util.Comparator

import kotlin.comparisons.compareValues

class IncidentIllnessActivitySortIllnessListInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as IllnessData).fieldData?.complete,
            (o2 as IllnessData).fieldData?.complete
        )
    }
}
