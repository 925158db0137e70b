// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: the toolbar's navigation button opens
// and closes the drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        this.drawer = drawer;
        this.toolbar = toolbar;
    }

    /**
     * The library wires the toolbar's navigation click in its constructor; this stub wires it only
     * when syncState is called.
     */
    public void syncState() {
        if (toolbar != null) toolbar.setNavigationOnClickListener(v -> toggle());
    }

    private void toggle() {
        if (drawer.isDrawerOpen(0)) drawer.closeDrawer(0);
        else drawer.openDrawer(0);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            toggle();
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
