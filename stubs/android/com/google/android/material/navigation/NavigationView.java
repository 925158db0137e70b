// Stand-in for material's NavigationView: inflates the header layout (app:headerLayout) and the
// menu (app:menu), and shows each visible menu item as a row that reports its selection.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private final List<View> headers = new ArrayList<>();
    private final Menu menu;
    private final LinearLayout items;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        int header = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "headerLayout", 0);
        if (header != 0) inflateHeaderView(header);
        addView(items);
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "menu", 0);
        if (menuRes != 0) inflateMenu(menuRes);
    }

    public View inflateHeaderView(int layout) {
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(view, headers.size());
        headers.add(view);
        return view;
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void inflateMenu(int menuRes) {
        new android.view.MenuInflater(getContext()).inflate(menuRes, menu);
        showItems();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Rows change only here and in inflateMenu; material's view follows each menu change.
        if (visibility == VISIBLE) showItems();
        super.setVisibility(visibility);
    }

    /** One row per visible item, refreshed whenever the drawer is shown. */
    private void showItems() {
        items.removeAllViews();
        // Only top-level items become rows, text only: submenus and icons are not shown, unlike
        // material's view.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(32, 24, 32, 24);
            // The listener's answer is ignored; material's view checks the item when it returns
            // true.
            row.setOnClickListener(v -> select(item));
            items.addView(row);
        }
    }

    private void select(MenuItem item) {
        if (listener != null) listener.onNavigationItemSelected(item);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
