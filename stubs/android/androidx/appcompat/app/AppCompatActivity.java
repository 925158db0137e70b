// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity whose support action
// bar is the Toolbar the screen hands to setSupportActionBar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        supportActionBar = toolbar == null ? null : new ActionBar(this, toolbar);
        if (toolbar != null && getTitle() != null && toolbar.getTitle() == null) toolbar.setTitle(getTitle());
    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (supportActionBar != null) supportActionBar.setWindowTitle(title);
    }
}
