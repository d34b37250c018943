/*
 * Builds and posts status-bar notifications that open DashboardActivity in three forms: a message
 * count, a batch of item requests, and one notification per module report. Each handler stores the
 * system NotificationManager and the newest Notification.Builder in the object's shared fields. It
 * then builds a PendingIntent whose extras tell the dashboard which flow fired, and writes a
 * greeting title from the saved login user name. On Android O and later it registers the shared
 * high-importance channel before building and posting. A separate method cancels all of the app's
 * notifications.
 */
package com.landevio.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.landevio.R
import com.landevio.room.PushNotificationDataField
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.activity.DashboardActivity

object NotificationHandler {

    /**
     * Every handler call reassigns this, so it holds the builder of the most recently posted
     * notification and is only initialised after one handler has run.
     */
    lateinit var builder: Notification.Builder
    lateinit var notificationManager: NotificationManager
    /**
     * All three handlers use this channel id, and creating a channel whose id already exists does
     * not add a second channel.
     */
    val channelId: String = "landevio.notifications"
    val description: String = "landevio notification"


    /**
     * Posts one summary for count unread messages, and the dashboard sees callback id 1; for
     * example count 3 picks the plural subtitle string, giving "3 " followed by that string, while
     * 1 or less, including 0, picks the singular string.
     */
    fun handleNotifications(context: Context, count: Int) {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //Activity Intent
        val intent = Intent(context, DashboardActivity::class.java)
        // With CLEAR_TOP, if DashboardActivity is already in the task, the activities above it are
        // cleared so the tap lands on that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("notification_callback_id", 1)
        intent.putExtra("selected_message_notifications", true)
        // The request code comes from AppUtil.getID(); PendingIntents with different request codes
        // stay separate, while a matching one has its extras replaced because of
        // FLAG_UPDATE_CURRENT, and FLAG_IMMUTABLE stops receivers from altering the intent.
        val pendingIntent = PendingIntent.getActivity(context, AppUtil.getID(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        //customizeNotificationUI
        val contentView: RemoteViews = RemoteViews(context.packageName, R.layout.activity_after_notification)

        var subtitlebuilder = StringBuilder()
        val subtitle = if (count > 1) {
            subtitlebuilder.append(count.toString()).append(" ").append(context.getString(R.string.str_messages_notification_subtitle)).toString()
        } else {
            subtitlebuilder.append(count.toString()).append(" ").append(context.getString(R.string.str_message_notification_subtitle)).toString()
        }
        var titlebuilder = StringBuilder()
        // If no credentials are saved, the safe call yields null and StringBuilder.append writes
        // the text "null", giving "Hey null, You have".
        val title = titlebuilder.append("Hey ").append(SharePreferenceUtil.getPrefLoginCredentials(context)?.userName).append(", You have").toString()

        //PushNotification builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; this one turns on green lights and turns off
            // vibration.
            val channel: NotificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.lightColor = Color.GREEN
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)

            // BigTextStyle shows the whole subtitle when the notification is expanded, and the
            // colour tints the small icon.
            builder = Notification.Builder(context, channelId)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#782E89"))
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon_notifications)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setContentIntent(pendingIntent)
                .setStyle(Notification.BigTextStyle().bigText(subtitle));
        } else {
            // Before Android O there is no channel, so this builder takes only the context and
            // uses the launcher mipmap as its small icon.
            builder = Notification.Builder(context)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setColor(Color.parseColor("#782E89"))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setContentIntent(pendingIntent)
                .setStyle(Notification.BigTextStyle().bigText(subtitle));
        }
        // Posting with an id that is already showing replaces that notification; a new id adds
        // another one.
        notificationManager.notify(AppUtil.getID(), builder.build())
    }


    /**
     * Posts a single notification for a batch of item requests; the whole list travels as JSON in
     * the extras with callback id 2.
     */
    fun handleItemPushNotifications(context: Context, itemList: List<PushNotificationDataField>) {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //Activity Intent
        var intent = Intent(context, DashboardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("selected_message_notifications", true)
        intent.putExtra("notification_callback_id", 2)
        intent.putExtra("selected_item_push_notifications_data", Gson().toJson(itemList))
        val pendingIntent = PendingIntent.getActivity(context, AppUtil.getID(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        //customizeNotificationUI
        val contentView: RemoteViews = RemoteViews(context.packageName, R.layout.activity_after_notification)

        // For 4 items the text is "4 " plus the plural string; one item gives "1 New item request
        // is available for <childName>. Click to review."; an empty list also takes this branch
        // and gives "0 New item request is available for . Click to review." because getOrNull(0)
        // is null and the name falls back to "".
        val subtitle = if (itemList.size > 1) {
            "${itemList.size} ${context.getString(R.string.str_items_request_notification_subtitle)}"
        } else {
            "${itemList.size} New item request is available for ${itemList.getOrNull(0)?.childName ?: ""}. Click to review."
        }
        var titlebuilder = StringBuilder()
        val title = titlebuilder.append("Hey ").append(SharePreferenceUtil.getPrefLoginCredentials(context)?.userName).append(", You have").toString()

        //PushNotification builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel: NotificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.lightColor = Color.GREEN
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)

            builder = Notification.Builder(context, channelId)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#782E89"))
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon_notifications)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setContentIntent(pendingIntent)
                .setStyle(Notification.BigTextStyle().bigText(subtitle));
        } else {
            builder = Notification.Builder(context)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setColor(Color.parseColor("#782E89"))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setContentIntent(pendingIntent)
                .setStyle(Notification.BigTextStyle().bigText(subtitle));
        }
        notificationManager.notify(AppUtil.getID(), builder.build())
    }

    /**
     * Posts a separate notification for each element, each carrying only its own element as JSON
     * with callback id 3; an empty list posts nothing.
     */
    fun handleModulePushNotifications(context: Context, moduleList: List<PushNotificationDataField>) {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        moduleList.forEach {
            // reportTableName must be non-null, or the !! throws and the elements after it are not
            // posted.
            val reportTableName = AppUtil.formattedReportTableName(it.reportTableName!!)
            // The branches are tested in order and ignore case, so a name containing both
            // "Authorization" and "Incident" gets the Authorization text; a name matching none is
            // still posted with an empty subtitle.
            val subtitle = when (true) {
                reportTableName.contains("Authorization", true) -> {
                    "A new Authorization is available for ${it.childName}. Click to review."
                }
                reportTableName.contains("Incident", true) -> {
                    "A new Incident report is available for ${it.childName}. Click to review."
                }
                reportTableName.contains("Illness", true) -> {
                    "A new Illness report is available for ${it.childName}. Click to review."
                }
                else -> {
                    ""
                }
            }
            // Intent
            var intent = Intent(context, DashboardActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("selected_message_notifications", true)
            intent.putExtra("notification_callback_id", 3)
            intent.putExtra("selected_module_push_notifications_data", Gson().toJson(it))

            // The request code is the element's column_id, so elements sharing a column_id resolve
            // to one PendingIntent, whose extras are replaced by the latest element.
            val pendingIntent = PendingIntent.getActivity(context, it.column_id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            var titlebuilder = StringBuilder()
            val title = titlebuilder.append("Hey ").append(SharePreferenceUtil.getPrefLoginCredentials(context)?.userName)
                .append(", You have").toString()

            //PushNotification builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel: NotificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
                channel.enableLights(true)
                channel.lightColor = Color.GREEN
                channel.enableVibration(false)
                notificationManager.createNotificationChannel(channel)

                builder = Notification.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setColor(Color.parseColor("#782E89"))
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon_notifications)
                    .setContentTitle(title)
                    .setContentText(subtitle)
                    .setContentIntent(pendingIntent)
                    .setStyle(Notification.BigTextStyle().bigText(subtitle));
            } else {
                builder = Notification.Builder(context)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setColor(Color.parseColor("#782E89"))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(subtitle)
                    .setContentIntent(pendingIntent)
                    .setStyle(Notification.BigTextStyle().bigText(subtitle));
            }
            // The notification id comes from AppUtil.getID(), not from column_id.
            notificationManager.notify(AppUtil.getID(), builder.build())
        }
    }


    //Clear an app's Notifications
    fun clearAppNotifications(context: Context) {
        // cancelAll removes every notification this app has posted, whichever handler created it.
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancelAll()
    }
}
