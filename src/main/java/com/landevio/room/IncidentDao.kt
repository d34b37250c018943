/*
 * Room access to incident_table. It gives all rows as LiveData that re-emits when the table
 * changes, or one child's rows as a blocking list, both newest first by the text column
 * timestamp_occurred. Inserts replace by primary key, and deletes match childIncidentID.
 */
package com.landevio.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface IncidentDao {

    @Query("SELECT * FROM incident_table order BY timestamp_occurred DESC")
    fun getIncidentList(): LiveData<List<IncidentDataField>>

    @Query("SELECT * FROM incident_table WHERE child_id=:strChildId order BY timestamp_occurred DESC")
    fun getIncidentListNew(strChildId: String): List<IncidentDataField>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIncidentListData(incidentData: IncidentDataField)

    @Query("DELETE FROM incident_table WHERE childIncidentID=:childIncidentId")
    suspend fun deleteIncidentList(childIncidentId: String)

    /**
     * Only reads: it returns the row whose childIncidentID matches and writes nothing.
     */
    @Query("SELECT * FROM incident_table WHERE childIncidentID=:childIncidentId")
    fun markAsReadStatus(childIncidentId: String): IncidentDataField
}
