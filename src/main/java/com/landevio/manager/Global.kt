/*
 * Application subclass whose companion object holds process-wide mutable flags shared across the
 * app.
 */
package com.landevio.manager

import android.app.Application

class Global : Application() {


    companion object {

        var isDashboardAPICalling: Boolean = true

        @JvmField
        var tokenMessageItemClick : String = ""
    }
}
