// Stand-in for the unserved kotlinpermissions library: asks for runtime permissions through a helper fragment and reports accepted / denied / forever denied.
package com.kotlinpermissions

import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object KotlinPermissions {
    fun with(activity: FragmentActivity) = Request(activity)

    class Request(private val activity: FragmentActivity) {
        internal var permissions = emptyArray<String>()
        internal var accepted: (List<String>) -> Unit = {}
        internal var denied: (List<String>) -> Unit = {}
        internal var foreverDenied: (List<String>) -> Unit = {}

        fun permissions(vararg p: String) = apply { permissions = arrayOf(*p) }
        fun onAccepted(f: (List<String>) -> Unit) = apply { accepted = f }
        fun onDenied(f: (List<String>) -> Unit) = apply { denied = f }
        fun onForeverDenied(f: (List<String>) -> Unit) = apply { foreverDenied = f }

        fun ask() {
            if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PERMISSION_GRANTED }) accepted(permissions.toList())
            else activity.supportFragmentManager.beginTransaction().add(PermissionFragment().also { it.request = this }, null).commitNow()
        }
    }
}

class PermissionFragment : Fragment() {
    internal var request: KotlinPermissions.Request? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        request?.let { requestPermissions(it.permissions, 1) } ?: parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val r = request!!
        val denied = r.permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PERMISSION_GRANTED }
        val forever = denied.filterNot { shouldShowRequestPermissionRationale(it) }
        parentFragmentManager.beginTransaction().remove(this).commit()
        when {
            denied.isEmpty() -> r.accepted(r.permissions.toList())
            forever.isNotEmpty() -> r.foreverDenied(forever)
            else -> r.denied(denied)
        }
    }
}
