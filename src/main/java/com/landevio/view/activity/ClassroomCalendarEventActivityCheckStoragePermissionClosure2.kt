package com.landevio.view.activity

internal object ClassroomCalendarEventActivityCheckStoragePermissionClosure2 : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {}
}
