/*
 * Declares a broadcast receiver whose onReceive does nothing with the context or intent it is
 * given.
 */
package com.landevio.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
    }
}
