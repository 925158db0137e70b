/*
 * Binds the edit-project screen's views to EditProjectActivity fields and routes taps on four
 * containers to its onClick. The constructor finds each view by id under a source view, casts it
 * and stores it on the activity. For the team members, due date, start date and task containers it
 * also keeps the view here and installs a click listener. unbind undoes this by clearing the
 * activity fields and detaching those four listeners, and it may run only once.
 */
package com.branonex.poros.project;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branonex.poros.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EditProjectActivity_ViewBinding implements Unbinder {
  private EditProjectActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the three view fields below serve
   * the same purpose.
   */
  private View llTeamMembersView;

  private View llDueDateView;

  private View llStartDateView;

  private View llTaskView;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's content.
   */
  public EditProjectActivity_ViewBinding(EditProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with the quoted description if the id is absent or the view has another
   * type, so a layout mismatch shows up at binding time.
   */
  public EditProjectActivity_ViewBinding(final EditProjectActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", MaterialEditText.class);
    target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edtNotes, "field 'edtNotes'", MaterialEditText.class);
    target.txtCreatedByShortName = Utils.findRequiredViewAsType(source, R.id.txtCreatedByShortName, "field 'txtCreatedByShortName'", TextView.class);
    target.txtCreatedBy = Utils.findRequiredViewAsType(source, R.id.txtCreatedBy, "field 'txtCreatedBy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llTeamMembers, "field 'llTeamMembers' and method 'onClick'");
    target.llTeamMembers = Utils.castView(view, R.id.llTeamMembers, "field 'llTeamMembers'", LinearLayout.class);
    llTeamMembersView = view;
    // Further taps are ignored until the main thread has handled the first, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four containers call the same onClick with the tapped view, so onClick can tell them
        // apart by its id.
        target.onClick(v);
      }
    });
    target.txtTeamMemberCount = Utils.findRequiredViewAsType(source, R.id.txtTeamMemberCount, "field 'txtTeamMemberCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDueDate, "field 'llDueDate' and method 'onClick'");
    target.llDueDate = Utils.castView(view, R.id.llDueDate, "field 'llDueDate'", LinearLayout.class);
    llDueDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtDueDate = Utils.findRequiredViewAsType(source, R.id.txtDueDate, "field 'txtDueDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llStartDate, "field 'llStartDate' and method 'onClick'");
    target.llStartDate = Utils.castView(view, R.id.llStartDate, "field 'llStartDate'", LinearLayout.class);
    llStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
    target.cbComplete = Utils.findRequiredViewAsType(source, R.id.cbComplete, "field 'cbComplete'", CheckBox.class);
    target.txtTotalTask = Utils.findRequiredViewAsType(source, R.id.txtTotalTask, "field 'txtTotalTask'", TextView.class);
    target.txtCompletedTask = Utils.findRequiredViewAsType(source, R.id.txtCompletedTask, "field 'txtCompletedTask'", TextView.class);
    target.txtPendingTask = Utils.findRequiredViewAsType(source, R.id.txtPendingTask, "field 'txtPendingTask'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llTask, "field 'llTask' and method 'onClick'");
    target.llTask = Utils.castView(view, R.id.llTask, "field 'llTask'", LinearLayout.class);
    llTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditProjectActivity target = this.target;
    // target is read and cleared first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the activity keeps no views after unbinding.
    target.toolbar = null;
    target.edtTitle = null;
    target.edtNotes = null;
    target.txtCreatedByShortName = null;
    target.txtCreatedBy = null;
    target.llTeamMembers = null;
    target.txtTeamMemberCount = null;
    target.llDueDate = null;
    target.txtDueDate = null;
    target.llStartDate = null;
    target.txtStartDate = null;
    target.cbComplete = null;
    target.txtTotalTask = null;
    target.txtCompletedTask = null;
    target.txtPendingTask = null;
    target.llTask = null;

    // Each listener holds a reference to the activity, so it is removed before the view reference
    // is dropped.
    llTeamMembersView.setOnClickListener(null);
    llTeamMembersView = null;
    llDueDateView.setOnClickListener(null);
    llDueDateView = null;
    llStartDateView.setOnClickListener(null);
    llStartDateView = null;
    llTaskView.setOnClickListener(null);
    llTaskView = null;
  }
}
