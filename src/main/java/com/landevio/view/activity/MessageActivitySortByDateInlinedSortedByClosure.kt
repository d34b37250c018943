/*
 * Orders MessageHistoryDataField entries oldest first by parsed timestamp; entries with a null
 * timestamp come first.
 */
package com.landevio.view.activity

import com.landevio.room.MessageHistoryDataField
import com.landevio.util.DateUtils.toDate

class MessageActivitySortByDateInlinedSortedByClosure<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues((first as MessageHistoryDataField).timestamp?.let { it.toDate() }, (second as MessageHistoryDataField).timestamp?.let { it.toDate() })
    }
}
