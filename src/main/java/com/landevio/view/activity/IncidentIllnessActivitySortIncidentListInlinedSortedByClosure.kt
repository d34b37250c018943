/*
 * Comparator that orders IncidentData items ascending by completion string. compareValues sorts
 * null values before any non-null value. Elements that are not IncidentData throw on the cast.
 */
package com.landevio.view.activity

import com.landevio.model.IncidentData

import java.util.Comparator

import kotlin.comparisons.compareValues

class IncidentIllnessActivitySortIncidentListInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as IncidentData).fieldData?.complete,
            (o2 as IncidentData).fieldData?.complete
        )
    }
}
