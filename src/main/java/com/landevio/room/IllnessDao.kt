/*
 * Room access to illness_table. Both reads sort newest first by timestamp_occurred, which compares
 * as text because the column is a String. An insert replaces any row with the same key.
 */
package com.landevio.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface IllnessDao {

    @Query("SELECT * FROM illness_table order BY timestamp_occurred DESC")
    fun getIllnessList(): LiveData<List<IllnessDataField>>

    /**
     * The result is neither suspend nor LiveData, so this runs on the calling thread, and Room
     * refuses main-thread queries by default.
     */
    @Query("SELECT * FROM illness_table WHERE child_id=:strChildId order BY timestamp_occurred DESC")
    fun getIllnessListNew(strChildId: String): List<IllnessDataField>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIllnessListData(incidentData: IllnessDataField)

    @Query("DELETE FROM illness_table WHERE childIllnessID=:childIllnessId")
    suspend fun deleteIllnessList(childIllnessId: String)
}
