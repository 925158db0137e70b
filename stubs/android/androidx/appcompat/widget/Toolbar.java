// Stand-in for androidx.appcompat.widget.Toolbar: a row with a navigation button, the title and
// subtitle, followed by the views the layout puts inside it.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Toolbar extends LinearLayout {
    private final ImageButton navigation;
    private final TextView title;
    private final TextView subtitle;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        navigation = new ImageButton(context);
        navigation.setContentDescription("Navigate up");
        navigation.setVisibility(GONE);
        title = new TextView(context);
        subtitle = new TextView(context);
        subtitle.setVisibility(GONE);
        addView(navigation);
        addView(title);
        addView(subtitle);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public CharSequence getTitle() {
        // An empty title reads as null in this stub. The library returns the last title set, even
        // an empty one.
        return title.getText().length() == 0 ? null : title.getText();
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
        subtitle.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigation.setOnClickListener(listener);
        navigation.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setNavigationIcon(int resId) {
        navigation.setImageResource(resId);
    }
}
