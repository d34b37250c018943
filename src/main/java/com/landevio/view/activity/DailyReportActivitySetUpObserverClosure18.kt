package com.landevio.view.activity

import androidx.lifecycle.Observer

internal object DailyReportActivitySetUpObserverClosure18 : Observer<String> {

    override fun onChanged(changed: String?) {}
}
