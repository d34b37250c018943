/*
 * Singleton observer for close-session responses whose onChanged ignores every value it receives.
 */
package com.landevio.view.activity

import androidx.lifecycle.Observer

import com.landevio.model.CloseSessionResponse

object IncidentIllnessCloseSessionObserver : Observer<CloseSessionResponse> {
    override fun onChanged(it: CloseSessionResponse?) {
    }

}
