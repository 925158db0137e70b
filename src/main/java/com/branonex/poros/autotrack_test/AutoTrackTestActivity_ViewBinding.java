/*
 * Looks up seven views of the activity's layout by id and writes them into its fields, then clears
 * those fields on unbind. The one-argument constructor binds against the window's decor view, so
 * the content view must already be set. unbind may run only once.
 */
package com.branonex.poros.autotrack_test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonex.poros.R;
import com.polyak.iconswitch.IconSwitch;

/**
 * Butter Knife binding for AutoTrackTestActivity. It assigns the activity's seven view fields; no
 * clicks are bound.
 */
public class AutoTrackTestActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; it is null afterwards, which is how a second unbind is detected.
   */
  private AutoTrackTestActivity target;

  public AutoTrackTestActivity_ViewBinding(AutoTrackTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AutoTrackTestActivity_ViewBinding(AutoTrackTestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // class, so a layout change breaks at bind time rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", IconSwitch.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoTrackTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the old views.
    target.toolbar = null;
    target.llView = null;
    target.progressBar = null;
    target.switchView = null;
    target.rlMap = null;
    target.rvHistory = null;
    target.txtError = null;
  }
}
