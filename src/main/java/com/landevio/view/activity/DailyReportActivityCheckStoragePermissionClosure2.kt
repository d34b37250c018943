package com.landevio.view.activity

internal object DailyReportActivityCheckStoragePermissionClosure2 : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {}
}
