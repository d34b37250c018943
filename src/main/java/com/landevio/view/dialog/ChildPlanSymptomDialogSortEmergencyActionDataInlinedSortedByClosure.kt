/*
 * Orders SymptomEmergencyActionData items by fieldData.sort; an item with no fieldData or no sort
 * value compares as null and sorts first.
 */
package com.landevio.view.dialog

import com.landevio.model.SymptomEmergencyActionData
import kotlin.comparisons.compareValues

class ChildPlanSymptomDialogSortEmergencyActionDataInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(item1: T, item2: T): Int {
        return compareValues(
            (item1 as SymptomEmergencyActionData).fieldData?.sort,
            (item2 as SymptomEmergencyActionData).fieldData?.sort
        )
    }
}
