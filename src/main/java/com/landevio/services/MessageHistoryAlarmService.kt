/*
 * Holds one shared java.util.Timer that sends broadcasts to ForegroundSyncReceiver on a fixed
 * schedule. Starting cancels any existing timer and creates a new one, with the first run after 30
 * seconds and later runs every stored interval. A tick is skipped while
 * Global.isDashboardAPICalling is true.
 */
package com.landevio.services

import android.content.Context
import android.content.Intent
import android.util.Log
import com.landevio.manager.Global
import com.landevio.util.SharePreferenceUtil
import java.util.Timer
import java.util.TimerTask

object MessageHistoryAlarmService {

    private var timer: Timer? = null
    fun startForegroundSyncServices(context: Context) {
        // Interval is stored in minutes
        val interval = SharePreferenceUtil.getPrefForegroundServiceTimeInterval(context)?.toLong()!!
        // Converts minutes to milliseconds, so an interval of 5 gives 300000 ms.
        val intervalTime = 1 * 60 * 1000L * interval
        // Cancelling first keeps a single schedule running, because a cancelled java.util.Timer
        // cannot be reused and is replaced below.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Log.e("Service", "____________Message______________")
                Log.e("Service", "Foreground-Start:-$interval")
                // A skipped tick is not retried; the next attempt waits a full interval.
                if (!Global.isDashboardAPICalling) {
                    val messageHistoryIntent =
                        Intent(context, ForegroundSyncReceiver::class.java)
                    context.sendBroadcast(messageHistoryIntent)
                }
            }
        }, 30 * 1000, intervalTime)
    }

    /**
     * The cancelled timer stays assigned, and the next start cancels it again harmlessly before
     * replacing it.
     */
    fun stopForegroundSyncService() {
        if (timer != null) {
            timer?.cancel()
            Log.e("Service", "Foreground-Stop")
        }
    }

    fun handleStartForegroundStopBackgroundAlarmService(context: Context) {
        startForegroundSyncServices(context)
    }

    fun handleStopForeGroundStopBackgroundAlarmService() {
        stopForegroundSyncService()
    }
}
