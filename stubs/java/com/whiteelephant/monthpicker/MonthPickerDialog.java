// Stand-in for the unserved whiteelephant MonthPicker library: a month/year picker dialog reporting the pick to a listener.
package com.whiteelephant.monthpicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.appcompat.app.AlertDialog;
import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog {
    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private final OnDateSetListener listener;
        private int activatedYear, activatedMonth, minYear, maxYear, minMonth, maxMonth = 11;

        public Builder(Context context, int themeResId, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.themeResId = themeResId;
            this.listener = listener;
            activatedYear = year;
            activatedMonth = month;
        }

        public Builder setActivatedMonth(int month) { activatedMonth = month; return this; }
        public Builder setActivatedYear(int year) { activatedYear = year; return this; }
        public Builder setMinYear(int year) { minYear = year; return this; }
        public Builder setMaxYear(int year) { maxYear = year; return this; }
        public Builder setMinMonth(int month) { minMonth = month; return this; }
        public Builder setMonthRange(int min, int max) { minMonth = min; maxMonth = max; return this; }

        public AlertDialog build() {
            NumberPicker month = new NumberPicker(context);
            month.setMinValue(minMonth);
            month.setMaxValue(maxMonth);
            month.setDisplayedValues(Arrays.copyOfRange(new DateFormatSymbols().getShortMonths(), minMonth, maxMonth + 1));
            month.setValue(activatedMonth);
            NumberPicker year = new NumberPicker(context);
            year.setMinValue(minYear);
            year.setMaxValue(maxYear);
            year.setValue(activatedYear);
            LinearLayout layout = new LinearLayout(context);
            layout.addView(month);
            layout.addView(year);
            return new AlertDialog.Builder(context, themeResId).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onDateSet(month.getValue(), year.getValue()))
                .setNegativeButton(android.R.string.cancel, null).create();
        }
    }
}
