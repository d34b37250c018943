package com.landevio.view.activity

import com.landevio.model.MedicationPortalData
import com.landevio.util.DateUtils

class MedicationDetailsActivitySortMedicationListInlinedSortedByDescendingClosure<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues(
            (second as MedicationPortalData).administeredDate?.let {
                DateUtils.toDateMedication(it)
            }, (first as MedicationPortalData).administeredDate?.let {
                DateUtils.toDateMedication(it)
            }
        )
    }
}
