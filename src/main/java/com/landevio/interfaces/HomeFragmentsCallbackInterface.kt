/*
 * One hook with no arguments and no result; an implementer supplies only homeFragmentCallback.
 */
package com.landevio.interfaces

interface HomeFragmentsCallbackInterface {
    fun homeFragmentCallback()
}
