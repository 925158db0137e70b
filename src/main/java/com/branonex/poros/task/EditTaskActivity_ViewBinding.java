/*
 * Binds EditTaskActivity's layout views, including the priority radio buttons, the created and
 * updated info rows and the task history list, to the activity's fields. Clicks on the due-date
 * row, the staff selector, the delete button and the activate button all go to the activity's
 * onClick. Lookups run against a source root, and a missing or mistyped view makes the Utils call
 * throw with the field named in the message. The four clickable views are held privately so unbind
 * can strip their listeners; unbind also nulls every bound field and can run only once per
 * binding.
 */
package com.branonex.poros.task;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branonex.poros.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EditTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private EditTaskActivity target;

  /**
   * Each of these four holds the same view as the matching target field, kept here so unbind can
   * still reach it to detach its listener after the target's fields are nulled.
   */
  private View llDueDateView;

  private View txtSelectedStaffView;

  private View btnDeleteView;

  private View btnActiveTaskView;

  /**
   * Searches from the window's decor view, so the layout must already be set on the activity or
   * the required lookups throw.
   */
  public EditTaskActivity_ViewBinding(EditTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can reach it; every id below is resolved under
   * source.
   */
  public EditTaskActivity_ViewBinding(final EditTaskActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", MaterialEditText.class);
    target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edtNotes, "field 'edtNotes'", MaterialEditText.class);
    View view;
    // The raw View from findRequiredView is both cast into the field and kept for unbind, which
    // findRequiredViewAsType alone would not allow.
    view = Utils.findRequiredView(source, R.id.llDueDate, "field 'llDueDate' and method 'onClick'");
    target.llDueDate = Utils.castView(view, R.id.llDueDate, "field 'llDueDate'", LinearLayout.class);
    llDueDateView = view;
    // The debouncing listener drops a click that comes before the previous click has been handled,
    // so one quick double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtDueDate = Utils.findRequiredViewAsType(source, R.id.txtDueDate, "field 'txtDueDate'", TextView.class);
    target.cbComplete = Utils.findRequiredViewAsType(source, R.id.cbComplete, "field 'cbComplete'", CheckBox.class);
    target.rbPriority = Utils.findRequiredViewAsType(source, R.id.rbPriority, "field 'rbPriority'", RadioGroup.class);
    target.llCreated = Utils.findRequiredViewAsType(source, R.id.llCreated, "field 'llCreated'", LinearLayout.class);
    target.llUpdated = Utils.findRequiredViewAsType(source, R.id.llUpdated, "field 'llUpdated'", LinearLayout.class);
    target.txtCreatedBy = Utils.findRequiredViewAsType(source, R.id.txtCreatedBy, "field 'txtCreatedBy'", TextView.class);
    target.txtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'txtCreatedDate'", TextView.class);
    target.txtUpdatedBy = Utils.findRequiredViewAsType(source, R.id.txtUpdatedBy, "field 'txtUpdatedBy'", TextView.class);
    target.txtUpdatedDate = Utils.findRequiredViewAsType(source, R.id.txtUpdatedDate, "field 'txtUpdatedDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtSelectedStaff, "field 'txtSelectedStaff' and method 'onClick'");
    target.txtSelectedStaff = Utils.castView(view, R.id.txtSelectedStaff, "field 'txtSelectedStaff'", TextView.class);
    txtSelectedStaffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same onClick as the other three clickable views, so it has to branch on the passed view.
        target.onClick(p0);
      }
    });
    target.rvTaskHistory = Utils.findRequiredViewAsType(source, R.id.rvTaskHistory, "field 'rvTaskHistory'", RecyclerView.class);
    target.txtAssigneeName = Utils.findRequiredViewAsType(source, R.id.txtAssigneeName, "field 'txtAssigneeName'", TextView.class);
    target.taskCreatedUserName = Utils.findRequiredViewAsType(source, R.id.taskCreatedUserName, "field 'taskCreatedUserName'", TextView.class);
    target.txtTaskCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtTaskCreatedDate, "field 'txtTaskCreatedDate'", TextView.class);
    // The four priority buttons are bound one by one in addition to their group rbPriority, so
    // each can be referenced without searching the group.
    target.rbLow = Utils.findRequiredViewAsType(source, R.id.rbLow, "field 'rbLow'", AppCompatRadioButton.class);
    target.rbMedium = Utils.findRequiredViewAsType(source, R.id.rbMedium, "field 'rbMedium'", AppCompatRadioButton.class);
    target.rbHigh = Utils.findRequiredViewAsType(source, R.id.rbHigh, "field 'rbHigh'", AppCompatRadioButton.class);
    target.rbNone = Utils.findRequiredViewAsType(source, R.id.rbNone, "field 'rbNone'", AppCompatRadioButton.class);
    target.txtCreatedByName = Utils.findRequiredViewAsType(source, R.id.txtCreatedByName, "field 'txtCreatedByName'", TextView.class);
    // btnDelete must be an ImageButton and btnActiveTask a Button; a different type in the layout
    // makes castView throw here.
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", ImageButton.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActiveTask, "field 'btnActiveTask' and method 'onClick'");
    target.btnActiveTask = Utils.castView(view, R.id.btnActiveTask, "field 'btnActiveTask'", Button.class);
    btnActiveTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditTaskActivity target = this.target;
    // A second call throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view tree; code that touches them
    // after unbind gets null.
    target.toolbar = null;
    target.edtTitle = null;
    target.edtNotes = null;
    target.llDueDate = null;
    target.txtDueDate = null;
    target.cbComplete = null;
    target.rbPriority = null;
    target.llCreated = null;
    target.llUpdated = null;
    target.txtCreatedBy = null;
    target.txtCreatedDate = null;
    target.txtUpdatedBy = null;
    target.txtUpdatedDate = null;
    target.txtSelectedStaff = null;
    target.rvTaskHistory = null;
    target.txtAssigneeName = null;
    target.taskCreatedUserName = null;
    target.txtTaskCreatedDate = null;
    target.rbLow = null;
    target.rbMedium = null;
    target.rbHigh = null;
    target.rbNone = null;
    target.txtCreatedByName = null;
    target.btnDelete = null;
    target.btnActiveTask = null;

    // Each anonymous listener holds target, so it is detached here or these views would keep the
    // activity reachable.
    llDueDateView.setOnClickListener(null);
    llDueDateView = null;
    txtSelectedStaffView.setOnClickListener(null);
    txtSelectedStaffView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnActiveTaskView.setOnClickListener(null);
    btnActiveTaskView = null;
  }
}
