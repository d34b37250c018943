/*
 * Text-only row model for a medication authorization, holding completion status, status update
 * time and user.
 */
package com.landevio.room

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * The childMedAuthorizationID key is supplied by the caller and never generated.
 */
class MedicationDataField(
        @ColumnInfo(name = "child_id")
        val childId: String,
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "childMedAuthorizationID")
        val childMedAuthorizationID: String,
        @ColumnInfo(name = "complete")
        val complete: String,
        @ColumnInfo(name = "status_update_time")
        val status_update_time: String,
        @ColumnInfo(name = "user_id")
        val userName: String
)
