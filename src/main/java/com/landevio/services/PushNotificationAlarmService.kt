/*
 * Runs a repeating java.util.Timer that broadcasts to ForegroundSyncPushNotificationReceiver to
 * sync push notifications, and stops it again. The timer sits in one shared private field, so
 * starting cancels any earlier timer first. The two handle wrappers only forward to start and
 * stop.
 */
package com.landevio.services

import android.content.Context
import android.content.Intent
import android.util.Log
import com.landevio.manager.Global
import com.landevio.util.SharePreferenceUtil
import java.util.Timer
import java.util.TimerTask

object PushNotificationAlarmService {
    private var timer: Timer? = null


    //StartForeGround Service
    fun startForegroundServices(context: Context) {
        // A missing preference gives null, and the !! below then throws before any timer is made;
        // for example 10 minutes gives 10 * 60 * 1000 * 1.3 = 780000 ms.
        val timeIntervalInMinutes = SharePreferenceUtil.getPrefForegroundPushNotificationServiceTimeInterval(context)?.toLong()
        // Stored interval is in minutes; the timer period is 30% longer
        val interval = timeIntervalInMinutes!! * 60 * 1000 * 1.3
        // A cancelled Timer cannot schedule again, so a new one is made after cancelling the old
        // one.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Log.e("Service", "____________Push______________")
                Log.e("Service", "Foreground-push notification-Start:-${timeIntervalInMinutes}")

                //Trigger the push notification sync unless the dashboard API is already running.
                if (!Global.isDashboardAPICalling) {
                    val intent = Intent(context, ForegroundSyncPushNotificationReceiver::class.java)
                    context.sendBroadcast(intent)
                }
            }
        }, 60000L, interval.toLong())
    }

    //StopForegroundService
    fun stopForegroundService() {
        if (timer != null) {
            timer?.cancel()
            Log.e("Service", "Foreground-push notification-Stop")
        }
    }


    //StartForeGroundStopBackgroundService
    fun handleStartForegroundStopBackgroundPushNotificationAlarmService(context: Context) {
        startForegroundServices(context)
    }

    //StopForegroundStopBackgroundService
    fun handleStopForeGroundStopBackgroundPushNotificationAlarmService() {
        stopForegroundService()
    }


}
