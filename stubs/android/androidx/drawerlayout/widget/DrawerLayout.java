// Stand-in for androidx.drawerlayout.widget.DrawerLayout: the first child is the content, the
// others are drawers that are shown only while the drawer is open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerListener> listeners = new ArrayList<>();
    private boolean open;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showDrawers(false);
    }

    private void showDrawers(boolean show) {
        for (int i = 1; i < getChildCount(); i++) getChildAt(i).setVisibility(show ? VISIBLE : GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        listeners.clear();
        addDrawerListener(listener);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    /**
     * Ignores gravity and notifies listeners immediately on every call, even when already open.
     * The library fires onDrawerOpened only once the drawer has settled open.
     */
    public void openDrawer(int gravity) {
        open = true;
        showDrawers(true);
        for (DrawerListener l : new ArrayList<>(listeners)) l.onDrawerOpened(getChildCount() > 1 ? getChildAt(1) : this);
    }

    public void openDrawer(View drawer) {
        openDrawer(0);
    }

    public void closeDrawer(int gravity) {
        if (!open) return;
        open = false;
        showDrawers(false);
        for (DrawerListener l : new ArrayList<>(listeners)) l.onDrawerClosed(getChildCount() > 1 ? getChildAt(1) : this);
    }

    public void closeDrawer(View drawer) {
        closeDrawer(0);
    }

    public void closeDrawers() {
        closeDrawer(0);
    }

    public boolean isDrawerOpen(int gravity) {
        return open;
    }

    public boolean isDrawerOpen(View drawer) {
        return open;
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
