package com.landevio.view.activity

import com.landevio.room.MessageHistoryDataField
import com.landevio.util.DateUtils

class MessageActivitySortByDateInlinedSortedByClosure<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues((first as MessageHistoryDataField).timestamp?.let { DateUtils.toDate(it) }, (second as MessageHistoryDataField).timestamp?.let { DateUtils.toDate(it) })
    }
}
