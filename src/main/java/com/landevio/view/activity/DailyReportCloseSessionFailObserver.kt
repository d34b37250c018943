/*
 * Shared observer for String values that ignores every change.
 */
package com.landevio.view.activity

import androidx.lifecycle.Observer

internal object DailyReportCloseSessionFailObserver : Observer<String> {

    override fun onChanged(changed: String?) {}
}
