/*
 * Binds the views of a StaffTaskActivity to its fields and routes two of them to its onClick, in
 * the style of ButterKnife generated code. The constructor looks up each id under a root view,
 * casts it and stores it on the target. It wires debounced click listeners on the selected-user
 * row and the add-task button, and keeps those views so unbind can detach them. unbind may be
 * called only once; it clears every bound field and listener.
 */
package com.branonex.poros.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.branonex.poros.R;
import com.branonex.poros.tagview.TagView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class StaffTaskActivity_ViewBinding implements Unbinder {
  private StaffTaskActivity target;

  private View llSelectedUserView;

  private View fabAddTaskView;

  /**
   * Uses the activity window's decor view as the root, so every id is searched across the whole
   * window.
   */
  public StaffTaskActivity_ViewBinding(StaffTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StaffTaskActivity_ViewBinding(final StaffTaskActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that also needs a click listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A required lookup: if the id is absent, the description string is used in the error that is
    // raised.
    view = Utils.findRequiredView(source, R.id.llSelectedUser, "field 'llSelectedUser' and method 'onClick'");
    target.llSelectedUser = Utils.castView(view, R.id.llSelectedUser, "field 'llSelectedUser'", LinearLayout.class);
    // Kept so unbind can remove this listener later.
    llSelectedUserView = view;
    // The debouncing listener swallows rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtSelectedUser = Utils.findRequiredViewAsType(source, R.id.txtSelectedUser, "field 'txtSelectedUser'", TextView.class);
    // Same pattern as the row above; both views feed the same target.onClick, which must tell them
    // apart by the view it is given.
    view = Utils.findRequiredView(source, R.id.fabAddTask, "field 'fabAddTask' and method 'onClick'");
    target.fabAddTask = Utils.castView(view, R.id.fabAddTask, "field 'fabAddTask'", FloatingActionButton.class);
    fabAddTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound as fields only and get no listeners.
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rvTask, "field 'rvTask'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    target.tagview = Utils.findRequiredViewAsType(source, R.id.tagview, "field 'tagview'", TagView.class);
    target.progBar = Utils.findRequiredViewAsType(source, R.id.progBar, "field 'progBar'", SmoothProgressBar.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txtHeader, "field 'txtHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    StaffTaskActivity target = this.target;
    // target is nulled first, so a second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.llSelectedUser = null;
    target.txtSelectedUser = null;
    target.fabAddTask = null;
    target.rvTask = null;
    target.progressBar = null;
    target.txtError = null;
    target.tagview = null;
    target.progBar = null;
    target.llHeader = null;
    target.txtHeader = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the anonymous classes.
    llSelectedUserView.setOnClickListener(null);
    llSelectedUserView = null;
    fabAddTaskView.setOnClickListener(null);
    fabAddTaskView = null;
  }
}
