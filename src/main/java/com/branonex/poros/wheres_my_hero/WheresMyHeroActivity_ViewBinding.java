/*
 * Links WheresMyHeroActivity's view fields to the views in a layout root, and sends clicks on the
 * date and selected-staff text views to target.viewClick. The one-argument constructor uses the
 * window's decor view as that root. The two-argument constructor looks up each id with the
 * required-view helpers, which fail when a view is missing or has the wrong type. The two
 * clickable views are kept in fields so unbind can remove their listeners. unbind nulls every
 * field it set on the activity and throws if it is called a second time.
 */
package com.branonex.poros.wheres_my_hero;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branonex.poros.R;
import com.polyak.iconswitch.IconSwitch;

public class WheresMyHeroActivity_ViewBinding implements Unbinder {
  private WheresMyHeroActivity target;

  private View txtDateClickView;

  private View txtSelectedStaffClickView;

  public WheresMyHeroActivity_ViewBinding(WheresMyHeroActivity target) {
    // The decor view is the top of the window, so the ids are searched across the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public WheresMyHeroActivity_ViewBinding(final WheresMyHeroActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", IconSwitch.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
    // One lookup supplies both the field and the click target; the description string names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.txtDate, "field 'txtDate' and method 'viewClick'");
    target.txtDate = Utils.castView(view, R.id.txtDate, "field 'txtDate'", TextView.class);
    txtDateClickView = view;
    // The debouncing listener filters out rapid repeat clicks before doClick reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.progressBarUser = Utils.findRequiredViewAsType(source, R.id.progressBarUser, "field 'progressBarUser'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.txtSelectedStaff, "field 'txtSelectedStaff' and method 'viewClick'");
    target.txtSelectedStaff = Utils.castView(view, R.id.txtSelectedStaff, "field 'txtSelectedStaff'", TextView.class);
    txtSelectedStaffClickView = view;
    // Both clickable views go to the same viewClick, which receives the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WheresMyHeroActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind hits this check instead of working
    // on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.txtError = null;
    target.switchView = null;
    target.rvHistory = null;
    target.rlMap = null;
    target.llView = null;
    target.txtDate = null;
    target.progressBarUser = null;
    target.txtSelectedStaff = null;

    // Removing the listeners releases the anonymous listeners, which hold a reference to the
    // activity.
    txtDateClickView.setOnClickListener(null);
    txtDateClickView = null;
    txtSelectedStaffClickView.setOnClickListener(null);
    txtSelectedStaffClickView = null;
  }
}
