/*
 * Orders MedicationPortalData newest first by administeredDate, parsed with toDateMedication.
 * Swapping the arguments reverses the order, and entries with no administeredDate sort last.
 */
package com.landevio.view.activity

import com.landevio.model.MedicationPortalData
import com.landevio.util.DateUtils.toDateMedication

class MedicationDetailsActivitySortMedicationListInlinedSortedByDescendingClosure<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues(
            (second as MedicationPortalData).administeredDate?.let {
                it.toDateMedication()
            }, (first as MedicationPortalData).administeredDate?.let {
                it.toDateMedication()
            }
        )
    }
}
