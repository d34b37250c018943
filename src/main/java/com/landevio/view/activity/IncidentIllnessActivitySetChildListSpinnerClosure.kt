/*
 * Click listener that opens the suggestion drop-down of its AutoCompleteTextView whenever the
 * listened view is clicked.
 */
package com.landevio.view.activity

import android.view.View
import android.widget.AutoCompleteTextView

class IncidentIllnessActivitySetChildListSpinnerClosure(val autotextview: AutoCompleteTextView) : View.OnClickListener{
    override fun onClick(v: View?) {
        autotextview.showDropDown()
    }
}
