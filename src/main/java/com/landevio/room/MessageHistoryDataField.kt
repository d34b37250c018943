/*
 * Defines one message history row of message_history_table, with Room column names that
 * MessageHistoryDao_Impl binds and reads by name. The last three properties exist only in memory.
 */
package com.landevio.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "message_history_table")
class MessageHistoryDataField {

    /**
     * INSERT OR REPLACE matches on message_id, so two rows with the same id overwrite each other,
     * including two that keep the default empty string.
     */
    @PrimaryKey
    @ColumnInfo(name = "message_id")
    var messageId: String = ""

    @ColumnInfo(name = "child_id")
    var child_id: Int = 0

    @ColumnInfo(name = "child_name")
    var childName: String? = ""

    @ColumnInfo(name = "account_name")
    var account_name: String? = ""

    @ColumnInfo(name = "message_text")
    var message: String? = ""

    @ColumnInfo(name = "create_timestamp")
    var timestamp: String? = ""

    /**
     * Nullable, so a row may hold NULL here, and that row is not counted as unread.
     */
    @ColumnInfo(name = "read_status")
    var status: Int? = 0

    @ColumnInfo(name = "source")
    var source: String? = ""

    @ColumnInfo(name = "sourceName")
    var sourceName: String? = ""

    /**
     * Not stored, so rows read from the database carry the defaults 0, false and 0.
     */
    @Ignore
    var unReadCount: Int? = 0

    @Ignore
    var focusableItem: Boolean? = false

    @Ignore
    var itemPosition: Int? = 0
}
