/*
 * Orders MyMealData items by the text of fieldData.discription.
 */
package com.landevio.view.activity

import com.landevio.model.MyMealData
import java.util.Comparator
import kotlin.comparisons.compareValues

class DailyReportActivitySetMyMealAdapterInlinedSortedByClosure<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // If fieldData or discription is null, the key becomes the text "null" and sorts as that
        // word.
        return compareValues(
            (o1 as MyMealData).fieldData?.discription.toString(),
            (o2 as MyMealData).fieldData?.discription.toString()
        )
    }
}
