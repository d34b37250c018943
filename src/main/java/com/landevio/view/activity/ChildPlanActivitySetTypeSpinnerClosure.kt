/*
 * Click listener that opens the given AutoCompleteTextView's suggestion list, so a tap works like
 * a spinner.
 */
package com.landevio.view.activity

import android.view.View
import android.widget.AutoCompleteTextView

internal class ChildPlanActivitySetTypeSpinnerClosure(private val textView: AutoCompleteTextView): View.OnClickListener {

    override fun onClick(view: View?) {
        textView.showDropDown()
    }
}
