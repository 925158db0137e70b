/*
 * Binds the views of AddTaskActivity's layout to the activity's fields and sends clicks on four of
 * them to the activity's single onClick handler. Each view is looked up by id under a source root,
 * and a missing or wrongly typed view makes the Butter Knife Utils call throw, naming the field in
 * the message. The clickable views are also kept in private fields so unbind can detach their
 * listeners. unbind then nulls the activity's fields and works only once per binding.
 */
package com.branonex.poros.task;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branonex.poros.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  private AddTaskActivity target;

  /**
   * Holds the same object as target.btnAdd, kept only so unbind can remove its click listener
   * after the target's fields are nulled.
   */
  private View btnAddView;

  private View llDueDateView;

  private View txtProjectNameView;

  private View txtSelectedStaffView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set before
   * this runs, or the required lookups throw.
   */
  public AddTaskActivity_ViewBinding(AddTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can call target.onClick; every id is resolved
   * under source.
   */
  public AddTaskActivity_ViewBinding(final AddTaskActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // raw View is needed both to attach the listener and to remember it for unbind.
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a rapid double tap on Add reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this handler, so onClick has to tell them apart by the
        // view it receives.
        target.onClick(p0);
      }
    });
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", MaterialEditText.class);
    target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edtNotes, "field 'edtNotes'", MaterialEditText.class);
    target.spnType = Utils.findRequiredViewAsType(source, R.id.spnType, "field 'spnType'", Spinner.class);
    target.progressBarUsers = Utils.findRequiredViewAsType(source, R.id.progressBarUsers, "field 'progressBarUsers'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.llDueDate, "field 'llDueDate' and method 'onClick'");
    target.llDueDate = Utils.castView(view, R.id.llDueDate, "field 'llDueDate'", LinearLayout.class);
    llDueDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtDueDate = Utils.findRequiredViewAsType(source, R.id.txtDueDate, "field 'txtDueDate'", TextView.class);
    target.rbPriority = Utils.findRequiredViewAsType(source, R.id.rbPriority, "field 'rbPriority'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.txtProjectName, "field 'txtProjectName' and method 'onClick'");
    target.txtProjectName = Utils.castView(view, R.id.txtProjectName, "field 'txtProjectName'", TextView.class);
    txtProjectNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSelectedStaff, "field 'txtSelectedStaff' and method 'onClick'");
    target.txtSelectedStaff = Utils.castView(view, R.id.txtSelectedStaff, "field 'txtSelectedStaff'", TextView.class);
    txtSelectedStaffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlProject = Utils.findRequiredViewAsType(source, R.id.rlProject, "field 'rlProject'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddTaskActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these releases the activity's references to the view tree; any later use of these
    // fields sees null.
    target.toolbar = null;
    target.btnAdd = null;
    target.edtTitle = null;
    target.edtNotes = null;
    target.spnType = null;
    target.progressBarUsers = null;
    target.llDueDate = null;
    target.txtDueDate = null;
    target.rbPriority = null;
    target.txtProjectName = null;
    target.txtSelectedStaff = null;
    target.rlProject = null;

    // The listeners capture target, so they are removed from the remembered views to stop the
    // views keeping the activity reachable.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    llDueDateView.setOnClickListener(null);
    llDueDateView = null;
    txtProjectNameView.setOnClickListener(null);
    txtProjectNameView = null;
    txtSelectedStaffView.setOnClickListener(null);
    txtSelectedStaffView = null;
  }
}
