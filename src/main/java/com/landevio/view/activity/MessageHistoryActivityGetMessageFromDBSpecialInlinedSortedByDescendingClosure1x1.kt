package com.landevio.view.activity

import com.landevio.room.MessageHistoryDataField
import com.landevio.util.DateUtils

class MessageHistoryActivityGetMessageFromDBSpecialInlinedSortedByDescendingClosure1x1<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues((second as MessageHistoryDataField).timestamp?.let { DateUtils.toDate(it) }, (first as MessageHistoryDataField).timestamp?.let { DateUtils.toDate(it) })
    }
}
