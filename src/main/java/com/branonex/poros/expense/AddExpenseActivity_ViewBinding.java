/*
 * Binds AddExpenseActivity's fields to views found by id and connects the date row and add button
 * to its onViewClicked. Each lookup fails if a required view is missing or has the wrong type.
 * Click listeners are DebouncingOnClickListener instances. unbind() clears the fields and
 * listeners and may be called only once.
 */
package com.branonex.poros.expense;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branonex.poros.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddExpenseActivity_ViewBinding implements Unbinder {
  private AddExpenseActivity target;

  private View viewLlDate;
  private View viewBtnAdd;

  /**
   * With no view given, lookups start from the window's decor view, so setContentView must already
   * have run.
   */
  public AddExpenseActivity_ViewBinding(AddExpenseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddExpenseActivity_ViewBinding(final AddExpenseActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", MaterialEditText.class);
    target.txtExpenseType = Utils.findRequiredViewAsType(source, R.id.txtExpenseType, "field 'txtExpenseType'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    // These views are both fields and click sources, so the raw View is kept in viewLlDate and
    // viewBtnAdd for later listener removal.
    view = Utils.findRequiredView(source, R.id.llDate, "field 'llDate' and method 'onViewClicked'");
    target.llDate = Utils.castView(view, R.id.llDate, "field 'llDate'", LinearLayout.class);
    viewLlDate = view;
    // The debouncing wrapper forwards the clicked view, whose id onViewClicked uses to pick the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edtAmount, "field 'edtAmount'", MaterialEditText.class);
    target.rvAttachments = Utils.findRequiredViewAsType(source, R.id.rvAttachments, "field 'rvAttachments'", RecyclerView.class);
    target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edtNotes, "field 'edtNotes'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddExpenseActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtTitle = null;
    target.txtExpenseType = null;
    target.txtDate = null;
    target.llDate = null;
    target.edtAmount = null;
    target.rvAttachments = null;
    target.edtNotes = null;
    target.btnAdd = null;

    // Listeners are removed through the saved views because the target's fields were just set to
    // null.
    viewLlDate.setOnClickListener(null);
    viewLlDate = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
