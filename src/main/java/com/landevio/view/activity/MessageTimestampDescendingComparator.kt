/*
 * Orders MessageHistoryDataField entries newest first by parsed timestamp; entries with a null
 * timestamp come last.
 */
package com.landevio.view.activity

import com.landevio.room.MessageHistoryDataField
import com.landevio.util.DateUtils.toDate

class MessageTimestampDescendingComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues((second as MessageHistoryDataField).timestamp?.let { it.toDate() }, (first as MessageHistoryDataField).timestamp?.let { it.toDate() })
    }
}
