package com.landevio.application

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.StrictMode
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.landevio.services.MessageHistoryAlarmService
import com.landevio.services.PushNotificationAlarmService
import com.landevio.util.SharePreferenceUtil
import com.landevio.util.APP_IS_IN_FOREGROUND

/**
 * Keeps the app-wide foreground flag and the alarm services in step with the process lifecycle,
 * and also runs the background path on an uncaught crash.
 */
class LandevioApplication : Application(), LifecycleObserver {
    private val mCaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, e: Throwable) {
            // Switch the alarm services to their background mode before the process dies, then let
            // the previous handler do its usual crash handling.
            onAppBackgrounded()
            mDefaultUncaughtExceptionHandler!!.uncaughtException(thread, e)
        }
    }

    private val TAG = "Global Application"
    private var mDefaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null
    override fun onCreate() {
        super.onCreate()
        // Set first, because onAppBackgrounded reads it through the login check.
        appContext = applicationContext
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        // Save the previous handler before replacing it, since the crash handler forwards to it
        // with !!.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(mCaughtExceptionHandler)
        // ON_START and ON_STOP fire for the whole process, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.e(TAG, "onTrimMemory() called with: level = [$level]")
        System.gc()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        APP_IS_IN_FOREGROUND = false
        if (SharePreferenceUtil.getPrefLoginStatus(appContext)) {
            MessageHistoryAlarmService.handleStopForeGroundStopBackgroundAlarmService()
            PushNotificationAlarmService.handleStopForeGroundStopBackgroundPushNotificationAlarmService()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        APP_IS_IN_FOREGROUND = true
        if (SharePreferenceUtil.getPrefLoginStatus(appContext)) {
            MessageHistoryAlarmService.handleStartForegroundStopBackgroundAlarmService(this)
            PushNotificationAlarmService.handleStartForegroundStopBackgroundPushNotificationAlarmService(this)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        var appContext: Context? = null
    }
}
