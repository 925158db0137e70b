// Stand-in for com.whiteelephant.monthpicker.MonthPickerDialog: an AlertDialog with a button per
// month (and a year row with previous/next unless month only); OK hands the chosen month and year
// to the listener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public class MonthPickerDialog extends AlertDialog {
    private int month, year;

    private MonthPickerDialog(final Builder b) {
        super(b.context);
        month = b.month;
        year = b.year;
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView txtYear = new TextView(b.context);
        txtYear.setText(String.valueOf(year));
        if (!b.monthOnly) {
            LinearLayout yearRow = new LinearLayout(b.context);
            yearRow.addView(yearButton(b, "<", -1, txtYear));
            yearRow.addView(txtYear);
            yearRow.addView(yearButton(b, ">", 1, txtYear));
            root.addView(yearRow);
        }
        final Button[] months = new Button[12];
        String[] names = new DateFormatSymbols().getShortMonths();
        for (int i = 0; i < 12; i++) {
            final int m = i;
            months[i] = new Button(b.context);
            months[i].setText(names[i]);
            months[i].setSelected(i == month);
            months[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    month = m;
                    for (Button button : months) button.setSelected(button == v);
                }
            });
            root.addView(months[i]);
        }
        setView(root);
        setButton(BUTTON_POSITIVE, b.context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                b.listener.onDateSet(month, year);
            }
        });
        setButton(BUTTON_NEGATIVE, b.context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    private Button yearButton(final Builder b, String text, final int step, final TextView txtYear) {
        Button button = new Button(b.context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                year = Math.max(b.minYear, Math.min(b.maxYear, year + step));
                txtYear.setText(String.valueOf(year));
            }
        });
        return button;
    }

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private final int year, month;
        private int minYear = 1900, maxYear = 2100;
        private boolean monthOnly;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder showMonthOnly() {
            monthOnly = true;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
