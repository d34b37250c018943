/*
 * Shared observer for CloseSessionResponse values, null included, that takes no action on any
 * change.
 */
package com.landevio.view.activity

import androidx.lifecycle.Observer
import com.landevio.model.CloseSessionResponse

internal object DailyReportCloseSessionObserver : Observer<CloseSessionResponse?> {

    override fun onChanged(closeSessionResponse: CloseSessionResponse?) {}
}
