/*
 * Room entity for one push notification row. Every field is a var with a default, so Room can
 * build rows through the no-argument constructor and set each column. Serializable lets a row
 * travel as a serialized object.
 */
package com.landevio.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "push_notification_table")
class PushNotificationDataField : Serializable {

    /**
     * Left at 0, this key is assigned by SQLite on insert. A REPLACE insert of an existing
     * record_id therefore ends up with a new column_id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "column_id")
    var column_id: Int = 0

    /**
     * Kept unique by the record_id index, so it names a notification across re-inserts. The DAO's
     * mark-read and delete calls match on it.
     */
    @ColumnInfo(name = "record_id")
    var recordId: String = ""

    @ColumnInfo(name = "child_id")
    var child_id: Int = 0

    @ColumnInfo(name = "child_name")
    var childName: String? = ""

    @ColumnInfo(name = "create_timestamp")
    var timestamp: String? = ""

    @ColumnInfo(name = "account_name")
    var accountName: String? = ""

    @ColumnInfo(name = "record_type")
    var recordType: String? = ""

    /**
     * Rows with read_status 0 are what PushNotificationDao counts as unRead.
     */
    @ColumnInfo(name = "read_status")
    var readStatus: Int? = 0

    @ColumnInfo(name = "record_date")
    var recordDate: String? = ""

    @ColumnInfo(name = "deleted")
    var deleted: Int? = 0

    @ColumnInfo(name = "childItemRequestID")
    var childItemRequestID: String? = ""

    @ColumnInfo(name = "comments")
    var comments: String? = ""

    @ColumnInfo(name = "itemRequestComments")
    var itemRequestComments: String? = ""

    @ColumnInfo(name = "itemRequested")
    var itemRequested: String? = ""

    @ColumnInfo(name = "requestDate")
    var requestDate: String? = ""

    @ColumnInfo(name = "childPendingReportApprovalID")
    var childPendingReportApprovalID: String? = ""

    @ColumnInfo(name = "reportTableID")
    var reportTableID: String? = ""

    @ColumnInfo(name = "reportTableName")
    var reportTableName: String? = ""

    @ColumnInfo(name = "planType")
    var planType: String? = ""

    /**
     * itemReceived and receivedDate are the columns added by the 2-to-3 migration, which creates
     * both as nullable.
     */
    @ColumnInfo(name = "itemReceived")
    var itemReceived: String? = ""

    @ColumnInfo(name = "receivedDate")
    var receivedDate: String? = ""

    @ColumnInfo(name = "unReadCount")
    var unReadCount: Int? = 0

    @ColumnInfo(name = "isLongPress")
    var isLongPress: Boolean? = false

    @ColumnInfo(name = "isChecked")
    var isChecked: Boolean? = false
}
