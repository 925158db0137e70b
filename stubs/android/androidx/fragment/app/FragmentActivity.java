// Stand-in for androidx.fragment.app.FragmentActivity: an Activity with a support FragmentManager
// that also creates the fragments named by <fragment> tags in its layouts.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String cls = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        if (cls == null) cls = attrs.getAttributeValue(null, "class");
        int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID);
        try {
            Fragment fragment = (Fragment) Class.forName(cls).getDeclaredConstructor().newInstance();
            // The fragment's view goes inside a new FrameLayout holder here, whereas AndroidX
            // gives back the fragment's own view for the tag.
            FrameLayout holder = new FrameLayout(context, attrs);
            fragmentManager.attach(fragment, holder, id);
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create fragment " + cls, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.resumeAll();
    }
}
