package com.landevio.view.activity

internal object MedicationDetailsActivityCheckStoragePermissionClosure2 : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
    }

}
