package com.landevio.view.activity

import com.landevio.model.ChildTemperatureData

/**Comparator class to sort list of ChildTemperatureData model object based on timestampTaken*/
class IllnessDetailsActivityHandleIllnessDetailsResponseInlinedSortedByDescendingClosure<T> : Comparator<T> {
    /**
     * Arguments are swapped, so the newest timestamps come first and null timestamps sort last.
     */
    override fun compare(o: T, o1: T): Int {
        return compareValues(
            (o1 as ChildTemperatureData).timestampTaken,
            (o as ChildTemperatureData).timestampTaken
        )
    }
}
