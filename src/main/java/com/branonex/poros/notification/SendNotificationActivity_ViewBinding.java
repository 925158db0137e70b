/*
 * Connects the activity's bound fields and its single onClick method to views found under a given
 * root, and undoes that in unbind. Each lookup is required, so a layout missing one of these ids
 * fails during construction with a message naming the field. The three clickable views get
 * debouncing listeners that forward to target.onClick. Their references are kept so unbind can
 * detach them after the fields are nulled.
 */
package com.branonex.poros.notification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branonex.poros.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SendNotificationActivity_ViewBinding implements Unbinder {
    private SendNotificationActivity target;

    private View btnSendNotificationView;
    private View btnAddEmployeeView;
    private View chkAllView;

    public SendNotificationActivity_ViewBinding(SendNotificationActivity target) {
        // The decor view of the activity's window is the search root, so this must run after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public SendNotificationActivity_ViewBinding(final SendNotificationActivity target, View source) {
        this.target = target;

        View view;
        target.edtBody = Utils.findRequiredViewAsType(source, R.id.edtBody, "field 'edtBody'", MaterialEditText.class);
        target.rvTeamMember = Utils.findRequiredViewAsType(source, R.id.rvTeamMember, "field 'rvTeamMember'", RecyclerView.class);
        // The view is found as a plain View for the listener and cast separately for the field;
        // the failure message names both the field and the method.
        view = Utils.findRequiredView(source, R.id.btnSendNotification, "field 'btnSendNotification' and method 'onClick'");
        target.btnSendNotification = Utils.castView(view, R.id.btnSendNotification, "field 'btnSendNotification'", Button.class);
        btnSendNotificationView = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on
        // the main thread, which damps repeated taps on send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAddEmployee, "field 'btnAddEmployee' and method 'onClick'");
        target.btnAddEmployee = Utils.castView(view, R.id.btnAddEmployee, "field 'btnAddEmployee'", Button.class);
        btnAddEmployeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chkAll, "field 'chkAll' and method 'onClick'");
        target.chkAll = Utils.castView(view, R.id.chkAll, "field 'chkAll'", AppCompatCheckBox.class);
        chkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSelectedEmpCount = Utils.findRequiredViewAsType(source, R.id.tvSelectedEmpCount, "field 'tvSelectedEmpCount'", TextView.class);
    }

    @Override
    public void unbind() {
        SendNotificationActivity target = this.target;
        // Unbinding works only once; a second call throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtBody = null;
        target.rvTeamMember = null;
        target.btnSendNotification = null;
        target.btnAddEmployee = null;
        target.chkAll = null;
        target.tvSelectedEmpCount = null;

        // The stored view references are used here because the target's fields were nulled above;
        // clearing the listeners drops their reference to the activity.
        btnSendNotificationView.setOnClickListener(null);
        btnSendNotificationView = null;
        btnAddEmployeeView.setOnClickListener(null);
        btnAddEmployeeView = null;
        chkAllView.setOnClickListener(null);
        chkAllView = null;
    }
}
