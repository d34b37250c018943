package com.landevio.view.activity

import androidx.lifecycle.Observer
import com.landevio.model.CloseSessionResponse

internal object DailyReportActivitySetUpObserverClosure17 : Observer<CloseSessionResponse?> {

    override fun onChanged(closeSessionResponse: CloseSessionResponse?) {}
}
