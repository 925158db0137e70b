// Stand-in for com.polyak.iconswitch.IconSwitch: a two-sided switch (LEFT at start). A tap or
// setChecked moves it to a side, and a move tells the CheckedChangeListener.
package com.polyak.iconswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconSwitch extends TextView {
    public enum Checked { LEFT, RIGHT }

    public interface CheckedChangeListener {
        void onCheckChanged(Checked current);
    }

    private Checked checked = Checked.LEFT;
    private CheckedChangeListener listener;

    public IconSwitch(Context context) {
        this(context, null);
    }

    public IconSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Shows the side's name as text where the library's switch draws its two icons.
        setText(checked.name());
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public Checked getChecked() {
        return checked;
    }

    public void setChecked(Checked newChecked) {
        if (newChecked == checked) return;
        checked = newChecked;
        setText(checked.name());
        if (listener != null) listener.onCheckChanged(checked);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setChecked(checked == Checked.LEFT ? Checked.RIGHT : Checked.LEFT);
        return true;
    }
}
