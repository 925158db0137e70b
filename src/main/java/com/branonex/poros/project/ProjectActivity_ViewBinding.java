/*
 * Binds the project list screen's toolbar, add button, list, error text and two progress bars to
 * ProjectActivity fields, and sends add-button taps to its onClick. The button view is kept here
 * so unbind can detach its listener. unbind clears all six fields and throws if called a second
 * time.
 */
package com.branonex.poros.project;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.branonex.poros.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ProjectActivity_ViewBinding implements Unbinder {
  private ProjectActivity target;

  private View fabAddTaskView;

  /**
   * Searches the window's decor view for every id.
   */
  public ProjectActivity_ViewBinding(ProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectActivity_ViewBinding(final ProjectActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A missing id or a view of the wrong type fails here with the quoted description.
    view = Utils.findRequiredView(source, R.id.fabAddTask, "field 'fabAddTask' and method 'onClick'");
    target.fabAddTask = Utils.castView(view, R.id.fabAddTask, "field 'fabAddTask'", FloatingActionButton.class);
    fabAddTaskView = view;
    // Repeat taps that arrive before the first is handled are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvProject = Utils.findRequiredViewAsType(source, R.id.rvProject, "field 'rvProject'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    target.progBar = Utils.findRequiredViewAsType(source, R.id.progBar, "field 'progBar'", SmoothProgressBar.class);
  }

  @Override
  public void unbind() {
    ProjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fabAddTask = null;
    target.rvProject = null;
    target.progressBar = null;
    target.txtError = null;
    target.progBar = null;

    // Removes the listener, which refers to the activity, before dropping the view.
    fabAddTaskView.setOnClickListener(null);
    fabAddTaskView = null;
  }
}
