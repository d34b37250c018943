/*
 * A callback that takes a list of strings and does nothing with it.
 */
package com.landevio.view.activity

internal object StoragePermissionDeniedCallback : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {}
}
