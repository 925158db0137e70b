// Stand-in for androidx.appcompat.app.ActionBar: shows its title and subtitle on the screen's Toolbar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class ActionBar {
    private final Activity activity;
    private final Toolbar toolbar;
    private boolean titleSet;

    ActionBar(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public void setTitle(CharSequence title) {
        titleSet = true;
        toolbar.setTitle(title);
    }

    /** The activity's title, shown until the screen sets one of its own. */
    void setWindowTitle(CharSequence title) {
        if (!titleSet) toolbar.setTitle(title);
    }

    public void setTitle(int resId) {
        setTitle(activity.getString(resId));
    }

    public CharSequence getTitle() {
        return toolbar.getTitle();
    }

    public void setSubtitle(CharSequence subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
    }
}
