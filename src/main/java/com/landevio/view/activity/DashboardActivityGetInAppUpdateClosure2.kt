package com.landevio.view.activity

import android.util.Log
import com.google.android.play.core.tasks.OnFailureListener

internal object DashboardActivityGetInAppUpdateClosure2 : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.e("ImmediateUpdateActivity", "Failed to check for update: $e")
    }
}
