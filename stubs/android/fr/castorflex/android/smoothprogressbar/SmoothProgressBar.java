// Stand-in for fr.castorflex.android.smoothprogressbar.SmoothProgressBar: a plain indeterminate
// ProgressBar.
package fr.castorflex.android.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * By default a round platform spinner, not the library's horizontal bar.
 */
public class SmoothProgressBar extends ProgressBar {
    public SmoothProgressBar(Context context) {
        super(context);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
