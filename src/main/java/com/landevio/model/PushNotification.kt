/*
 * Java-serializable holder that pairs a record date string, empty by default, with its list of
 * PushNotificationDataField rows.
 */
package com.landevio.model

import com.landevio.room.PushNotificationDataField
import java.io.Serializable

class PushNotification : Serializable {
    var recordDate: String? = ""
    var dataField: List<PushNotificationDataField> = ArrayList()
}
