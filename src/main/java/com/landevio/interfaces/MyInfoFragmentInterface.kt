/*
 * Four hooks with no arguments, all of which an implementer must supply: close, hide header, open
 * sliding drawer and sign out.
 */
package com.landevio.interfaces

interface MyInfoFragmentInterface {
    fun onMyInfoFragmentClose()
    fun onMyInfoHideHeaderSection()

    fun onMyInfoOpenSlidingDrawer()
    fun onMyInfoFragmentSignOut()
}
