/*
 * Room queries over push_notification_table: a live newest-first list, a live unread count,
 * read-status updates, a replacing bulk insert, selection by column_id, and deletes by record_id
 * or of everything.
 */
package com.landevio.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PushNotificationDao {

    @Query("SELECT * FROM push_notification_table ORDER BY create_timestamp DESC")
    fun getAllPushNotification(): LiveData<List<PushNotificationDataField>>

    @Query("SELECT COUNT(read_status) as unRead FROM push_notification_table" +
            " WHERE read_status=0")
    fun getPushNotificationCount(): LiveData<Int>

    @Query("UPDATE push_notification_table SET read_status=:status")
    suspend fun updateMarkAsAllRead(status: Int)

    /**
     * Only one string is bound, so the IN list has one element and matches exactly that record_id.
     */
    @Query("UPDATE push_notification_table SET read_status=:status where record_id IN (:id)")
    suspend fun updateMarkAsRead(status: Int, id: String)

    /**
     * column_id is an INTEGER PRIMARY KEY, so the returned row ids are the new column_id values.
     * For example, two items inserted into a never-used table return [1, 2], which
     * getSelectedPushNotification can then load.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPushNotificationDataArray(pushNotificationData: ArrayList<PushNotificationDataField>)
            : List<Long>

    @Query("SELECT * FROM push_notification_table where column_id IN (:idList)")
    fun getSelectedPushNotification(idList: ArrayList<Long>): List<PushNotificationDataField>

    @Query("DELETE from push_notification_table where record_id IN (:idList)")
    suspend fun deletePushNotification(idList: ArrayList<String>)

    @Query("DELETE from push_notification_table")
    fun clearAllPushNotification()
}
