/*
 * Room entity for one row of illness_table, where every column is a non-null String.
 */
package com.landevio.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "illness_table")
class IllnessDataField(
        @ColumnInfo(name = "child_id")
        val childId: String,
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "childIllnessID")
        val childIllnessID: String,
        @ColumnInfo(name = "timestamp_occurred")
        val timestampOccurred: String,
        @ColumnInfo(name = "complete")
        val complete: String,
        @ColumnInfo(name = "mark_read")
        val markRead: String,
        @ColumnInfo(name = "status_update_time")
        val status_update_time: String,
        @ColumnInfo(name = "user_id")
        val userName: String
)
