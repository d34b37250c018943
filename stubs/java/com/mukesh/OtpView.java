// Stand-in for the unserved mukesh OtpView library: an edit field for the 6-digit one-time code.
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {
    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
