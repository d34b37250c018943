/*
 * Orders SymptomMedicationData items by fieldData.sort; an item with no fieldData or sort value
 * compares as null and comes first.
 */
package com.landevio.view.dialog

import com.landevio.model.SymptomMedicationData
import kotlin.comparisons.compareValues

class ChildPlanSymptomDialogSortMedicationDataInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(item1: T, item2: T): Int {
        return compareValues(
            (item1 as SymptomMedicationData).fieldData?.sort,
            (item2 as SymptomMedicationData).fieldData?.sort
        )
    }
}
