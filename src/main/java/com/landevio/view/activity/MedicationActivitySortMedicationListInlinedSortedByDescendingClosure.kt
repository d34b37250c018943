/*
 * Orders MedicationData newest first by fieldData.startDate, parsed with toDateMedication. Because
 * the arguments are swapped, records whose startDate is null sort last.
 */
package com.landevio.view.activity

import com.landevio.model.MedicationData
import com.landevio.util.DateUtils.toDateMedication

class MedicationActivitySortMedicationListInlinedSortedByDescendingClosure<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        val startDateSecond = (second as MedicationData).fieldData?.startDate?.let {
            it.toDateMedication()
        }

        val startDateFirst = (first as MedicationData).fieldData?.startDate?.let {
            it.toDateMedication()
        }

        return compareValues(startDateSecond, startDateFirst)
    }
}
