package com.landevio.view.activity

import android.util.Log

import com.google.android.play.core.tasks.OnFailureListener

/**
 * Shared stateless listener; update-check failures are only logged, never retried.
 */
object InAppUpdateFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        // Handle failure to check for in-app updates
        Log.e("ImmediateUpdateActivity", "Failed to check for update: $e")
    }
}
