package com.branonex.poros.expense;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branonex.poros.R;

/**
 * Assigns ExpenseActivity's bound fields and click handlers; unbind undoes both.
 */
public class ExpenseActivity_ViewBinding implements Unbinder {
  private ExpenseActivity target;

  private View llYearView;

  private View llMonthView;

  public ExpenseActivity_ViewBinding(ExpenseActivity target) {
    // Uses the window decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ExpenseActivity_ViewBinding(final ExpenseActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is absent from the layout or has
    // another view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvExpense = Utils.findRequiredViewAsType(source, R.id.rvExpense, "field 'rvExpense'", RecyclerView.class);
    target.rvDays = Utils.findRequiredViewAsType(source, R.id.rvDays, "field 'rvDays'", RecyclerView.class);
    target.llDataView = Utils.findRequiredViewAsType(source, R.id.llDataView, "field 'llDataView'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llNoInternet = Utils.findRequiredViewAsType(source, R.id.llNoInternet, "field 'llNoInternet'", LinearLayout.class);
    target.txtCurrentYear = Utils.findRequiredViewAsType(source, R.id.txtCurrentYear, "field 'txtCurrentYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llYear, "field 'llYear' and method 'onViewClicked'");
    target.llYear = Utils.castView(view, R.id.llYear, "field 'llYear'", LinearLayout.class);
    // Kept so unbind can remove the click listener later.
    llYearView = view;
    // A click arriving before the previous click's post has run is dropped, so a double tap opens
    // one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtCurrentMonth = Utils.findRequiredViewAsType(source, R.id.txtCurrentMonth, "field 'txtCurrentMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llMonth, "field 'llMonth' and method 'onViewClicked'");
    target.llMonth = Utils.castView(view, R.id.llMonth, "field 'llMonth'", LinearLayout.class);
    llMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExpenseActivity target = this.target;
    // A second unbind throws; target is cleared before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvExpense = null;
    target.rvDays = null;
    target.llDataView = null;
    target.llNoData = null;
    target.llProgress = null;
    target.llNoInternet = null;
    target.txtCurrentYear = null;
    target.llYear = null;
    target.txtCurrentMonth = null;
    target.llMonth = null;

    // Removing the listeners drops their references to the activity.
    llYearView.setOnClickListener(null);
    llYearView = null;
    llMonthView.setOnClickListener(null);
    llMonthView = null;
  }
}
