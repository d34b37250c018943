/*
 * Shows the wrapped AutoCompleteTextView's dropdown on any click, whichever view was clicked.
 */
package com.landevio.view.activity

import android.view.View
import android.widget.AutoCompleteTextView

internal class AuthorizationActivitySetChildListSpinnerClosure(
    private val textView: AutoCompleteTextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        textView.showDropDown()
    }
}
