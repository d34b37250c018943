/*
 * Pairs a stored message history row with a count named Total.
 */
package com.landevio.model

import com.landevio.room.MessageHistoryDataField

class MessageCount(val messageHistoryDataField: MessageHistoryDataField, val Total : Int)
