/*
 * Orders MedicationData ascending by fieldData.complete; compareValues puts records with a null
 * value first.
 */
package com.landevio.view.activity

import com.landevio.model.MedicationData

class MedicationActivitySortMedicationListInlinedSortedByClosure<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues((first as MedicationData).fieldData?.complete, (second as MedicationData).fieldData?.complete)
    }
}
