/*
 * Room queries over message_history_table: live message lists for one child or for all, a live
 * unread count, a per-child read-status update, a clear-all and a replacing bulk insert.
 */
package com.landevio.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MessageHistoryDao {

    @Query("SELECT * FROM message_history_table where child_id=:childId ORDER BY create_timestamp DESC")
    fun getAllMessage(childId: Int): LiveData<List<MessageHistoryDataField>>

    @Query("UPDATE message_history_table SET read_status=:readStatus where child_id=:childId")
    suspend fun updateMessageReadStatusByChildId(readStatus: Int, childId: Int)

    @Query("SELECT * FROM message_history_table ORDER BY create_timestamp DESC")
    fun getAllMessageHistory(): LiveData<List<MessageHistoryDataField>>

    /**
     * read_status=0 evaluates to 1 or 0 per row, so the sum is the unread count. With no rows,
     * SQLite's SUM gives NULL, not 0.
     */
    @Query("SELECT SUM(read_status=0) as unRead FROM message_history_table")
    fun getMessageCount(): LiveData<Int>

    @Query("DELETE from message_history_table")
    fun clearAllMessageHistory()

    /**
     * Rows sharing a message_id replace earlier ones. The returned row ids follow the input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessageHistoryDataArray(messageHistoryData: ArrayList<MessageHistoryDataField>)
            : List<Long>
}
