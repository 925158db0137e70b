/*
 * Shows a manager the team leave requests that still await a decision and lets them approve or
 * reject each one, or approve checked rows in bulk. One second after each resume, the list is
 * rebuilt from TeamLeaveActivity's static leave list, keeping only requests that are pending or
 * awaiting cancellation. Each rebuild replaces the adapter and re-attaches its listeners. Single
 * approvals and every reject path in this file go through TeamLeaveActivity, and rejects first
 * pass through a dialog that requires a reason. Bulk approval is sent from here through RestClient
 * and, on success, refreshes the activity. The host must be TeamLeaveActivity, because
 * getActivity() is cast to it throughout.
 */
package com.branonex.poros.team_leave;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.branonex.poros.R;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.ManagerLeaveHistoryBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingLeaveFragment extends Fragment {
    /**
     * A new dialog is assigned on every showProgressDialog call, so dismissProgressDialog only
     * closes the most recently shown one.
     */
    private ProgressDialog progressDialog;
    private static final String TAG = "PendingLeaveFragment";
    SharedObjects sharedObjects;
    TextView txtError,txtApprove;
    CheckBox cbSelectAll;
    CardView llApprove;
    /**
     * Read once in onCreateView; its employee id is sent as the approver in the bulk approval
     * request.
     */
    LoginBean.Result loginInfo;
    private RecyclerView rvLeaveApplied;
    /**
     * Stays null until the first non-empty load and is replaced on each later load; the checkbox
     * and approve listeners check for null because they can fire before the delayed load finishes.
     */
    PendingLeaveAdapter appliedLeaveAdapter;
    /**
     * A filtered subset of TeamLeaveActivity.arrLeave, rebuilt as a new list on every load.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> arrLeave = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_manage_leave_pending, container, false);
        sharedObjects = new SharedObjects(getActivity());
        loginInfo = sharedObjects.getUserInfo();

        rvLeaveApplied = (RecyclerView) view.findViewById(R.id.rvLeaveApplied);
        llApprove = (CardView) view.findViewById(R.id.llApprove);
        txtError = (TextView) view.findViewById(R.id.txtError);
        cbSelectAll = view.findViewById(R.id.cbSelectAll);
        txtApprove = view.findViewById(R.id.txtApprove);
        txtApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked (or nothing loaded yet) an alert appears and no request is sent.
                if(appliedLeaveAdapter == null || appliedLeaveAdapter.getSelectedCount() == 0)
                    showAlertDialog("Please select leave for approval");
                else
                    submitLeaveForApproval();
            }
        });
        // Select-all checks or clears every row in the adapter and switches the approve button
        // between its active and pending backgrounds. Before any data has loaded, toggling the
        // checkbox changes nothing.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(appliedLeaveAdapter == null) return;
                if(isChecked) {
                    appliedLeaveAdapter.selectAllLeave();
                    txtApprove.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg));
                }else {
                    appliedLeaveAdapter.unSelectAllLeave();
                    txtApprove.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg_pending));
                }
            }
        });

        return view;
    }

    /**
     * The click handler only calls this when the adapter exists and at least one row is checked,
     * so the selected-id string is never empty here.
     */
    private void submitLeaveForApproval() {
        showProgressDialog();
        // selected ids end with a trailing separator that is cut off here
        String leaveIds = appliedLeaveAdapter.getSelectedLeaveId().substring(0, appliedLeaveAdapter.getSelectedLeaveId().length() - 1);
        // All checked leaves go in one request: the manager's employee id plus the joined id
        // string.
        Call<JsonElement> call = RestClient.get().approveAllLeave(loginInfo.getEmpl_id(), leaveIds);

        // The request runs asynchronously, and Retrofit delivers the callbacks on the Android main
        // thread, so the toasts and dialogs below can touch views directly.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // The spinner is dismissed before branching, so it closes on every response
                    // code, including 406 and any non-successful code that matches no branch.
                    dismissProgressDialog();
                    if (response.code() == 406)
                    {
                        // ignored
                    } else if (response.code() == 401) // auth error
                    {
                        // A 401 goes to the shared auth-failure alert instead of parsing the body.
                        SharedObjects.showAuthAlertDialog(sharedObjects, getActivity(), getString(R.string.auth_failed));

                    } else if (response.isSuccessful()) {
                        // The body is re-parsed as a JSON object. Status "1" means success;
                        // anything else shows the server's "message". A null body or a missing key
                        // throws and lands in the catch below, which only logs, so the user sees
                        // no toast in that case.
                        JSONObject jsonobj = new JSONObject(response.body().toString());
                        String status = jsonobj.getString("status");

                        if (status.equals("1")) {
                            Toast.makeText(getActivity(),
                                    "Leave approved successfully", Toast.LENGTH_SHORT).show();
                            ((TeamLeaveActivity)getActivity()).onResume();
                        } else {
                            Toast.makeText(getActivity(), jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Reached on network or conversion failures, where there is no HTTP response to
                // inspect.
                Log.e("submitLeave : ", "Error");
                dismissProgressDialog();
                // A fragment already detached from its screen has nowhere to show the message.
                if (isAdded())
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Cancelable, so the user can close the spinner with Back while the request keeps running.
     */
    public void showProgressDialog() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Search text is applied only once an adapter exists; text given before the delayed load is
     * applied when the load builds the adapter.
     */
    public void searchList(String name) {
        // Logs every search string under the fragment's tag.
        Log.e(TAG, TAG + ": " + name);
        if (appliedLeaveAdapter != null)
            appliedLeaveAdapter.getFilter().filter(name);
    }
    /**
     * The list is reloaded each time the fragment resumes, so returning from another screen picks
     * up the activity's latest data.
     */
    @Override
    public void onResume() {
        super.onResume();
        setPendingLeave();
    }

    public void setPendingLeave() {
        // A Handler created without a looper posts to the calling thread's looper, here the main
        // thread. The filter runs one second later and reads whatever TeamLeaveActivity.arrLeave
        // holds at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fresh list is built, so the adapter from the previous load keeps its own list
                // until it is replaced.
                arrLeave = new ArrayList<>();
                for(int i=0;i<TeamLeaveActivity.arrLeave.size();i++) {
                    ManagerLeaveHistoryBean.Result bean = TeamLeaveActivity.arrLeave.get(i);
                    Log.e(TAG, "run: "+new Gson().toJson(bean));
                    // A row is kept only if its status is "Pending" or "Cancellation request"
                    // (ignoring case) and its leave type id equals neither
                    // TeamLeaveActivity.arLeaveId nor "23". For example, a Pending row of type "5"
                    // is kept when arLeaveId is not "5", an Approved row is dropped, and a
                    // Cancellation request of type "23" is dropped.
                    if((bean.getLeave_status().equalsIgnoreCase("Pending") && !bean.getLeave_type_id().equals(TeamLeaveActivity.arLeaveId) && !bean.getLeave_type_id().equals("23"))
                            ||(bean.getLeave_status().equalsIgnoreCase("Cancellation request") && !bean.getLeave_type_id()
                            .equals(TeamLeaveActivity.arLeaveId) && !bean.getLeave_type_id().equals("23"))) {
                        arrLeave.add(bean);
                    }
                }
                // The adapter is rebuilt on the main thread right after filtering.
                setLeaveAdapter();
            }
        },1000);
    }

    /**
     * A new adapter is created on every refresh, so earlier checkbox selections are discarded, the
     * listeners are attached again and the activity's search text is applied to the new rows.
     */
    private void setLeaveAdapter() {

        if (arrLeave.size() > 0) {
            appliedLeaveAdapter = new PendingLeaveAdapter(arrLeave, getActivity());
            rvLeaveApplied.setAdapter(appliedLeaveAdapter);
            txtError.setVisibility(View.GONE);
            rvLeaveApplied.setVisibility(View.VISIBLE);
            llApprove.setVisibility(View.VISIBLE);

            // Reject opens the reason dialog, approve goes straight to the activity, row taps open
            // the detail dialog, and the adapter can show or hide the bulk-approve bar through
            // onViewHideListener.
            appliedLeaveAdapter.setOnItemClickListener(new PendingLeaveAdapter.OnItemClickListener() {


                @Override
                public void onItemRejectClickListener(int pos, ManagerLeaveHistoryBean.Result bean) {
                    showRejectLeaveDialog(bean);
                }

                @Override
                public void onItemApproveClickListener(int pos, ManagerLeaveHistoryBean.Result bean) {
                    ((TeamLeaveActivity)getActivity()).setApproveLeave(bean);
                }

                @Override
                public void onViewHideListener(boolean flag) {
                    llApprove.setVisibility(flag ? View.VISIBLE: View.GONE);
                }

                @Override
                public void onItemClickListener(int pos, ManagerLeaveHistoryBean.Result bean) {
                    showLeaveActionNewDialog(bean);
                }


            });

            // The approve button's background follows the selected count. For example, unchecking
            // the only checked row brings the count to 0 and restores the pending background.
            appliedLeaveAdapter.setOnItemCheckListener(new PendingLeaveAdapter.OnItemCheckListener() {

                @Override
                public void onItemCheckListener(int pos, ManagerLeaveHistoryBean.Result bean) {
                    if(appliedLeaveAdapter.getSelectedCount() > 0)
                        txtApprove.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg));
                    else
                        txtApprove.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg_pending));
                }

            });
            // The load can land after the user has left, when the fragment has no activity.
            if (isAdded())
                searchList(((TeamLeaveActivity) getActivity()).edtSearch.getText().toString());


        } else {
            // With no matching rows, only the error text is shown, and both the list and the
            // bulk-approve bar are hidden.
            txtError.setVisibility(View.VISIBLE);
            llApprove.setVisibility(View.GONE);
            rvLeaveApplied.setVisibility(View.GONE);
        }
    }

    /**
     * A custom detail dialog that cannot be closed with Back or an outside tap. Only the close
     * icon, Approve or Reject dismiss it.
     */
    public void showLeaveActionNewDialog(ManagerLeaveHistoryBean.Result bean) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_leave_action);
        dialog.setCancelable(false);

        final Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clearing FLAG_NOT_TOUCH_MODAL keeps touches outside the dialog from reaching the windows
        // behind it.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.dimAmount = 0.8f;
        dialogWindow.setAttributes(lp);
        // The size is set after setContentView, so the dialog spans the screen width and wraps its
        // height.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Keeps the soft keyboard hidden while the dialog is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        TextView txtLeaveName = (TextView) dialog.findViewById(R.id.txtLeaveName);
        TextView txtApprove = (TextView) dialog.findViewById(R.id.txtApprove);
        TextView txtReject = (TextView) dialog.findViewById(R.id.txtReject);
        TextView txtToDate = (TextView) dialog.findViewById(R.id.txtToDate);
        TextView txtToDate1 = (TextView) dialog.findViewById(R.id.txtToDate1);
        TextView txtName = (TextView) dialog.findViewById(R.id.txtName);
        TextView txtAppliedDate = (TextView) dialog.findViewById(R.id.txtAppliedDate);
        TextView txtDayCount = (TextView) dialog.findViewById(R.id.txtDayCount);
        TextView txtDuration = (TextView) dialog.findViewById(R.id.txtDuration);
        TextView txtLeaveReason = (TextView) dialog.findViewById(R.id.txtLeaveReason);
        TextView txtFromDate = (TextView) dialog.findViewById(R.id.txtFromDate);
        TextView txtFromDate1 = (TextView) dialog.findViewById(R.id.txtFromDate1);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

        LinearLayout llFromDate = (LinearLayout) dialog.findViewById(R.id.llFromDate);
        LinearLayout llLeaveReason = (LinearLayout) dialog.findViewById(R.id.llLeaveReason);

        txtLeaveName.setText(bean.getName());
        txtName.setText(bean.getDisplay_name());

        // The reason row is hidden when the reason is null or empty.
        if(!TextUtils.isEmpty(bean.getReason())) {
            llLeaveReason.setVisibility(View.VISIBLE);
            txtLeaveReason.setText(bean.getReason());
        }else
            llLeaveReason.setVisibility(View.GONE);

            // The applied date is converted from the clock-in date-time format to the display date
            // format, and the row is hidden when no date is present.
            if(!TextUtils.isEmpty(bean.getApplied_date())) {
                txtAppliedDate.setText("Applied on : "+SharedObjects.convertDateFormat(bean.getApplied_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT));
                txtAppliedDate.setVisibility(View.VISIBLE);
            }
        else
                txtAppliedDate.setVisibility(View.GONE);


        String fromDate = SharedObjects.convertDateFormat(bean.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);
        String toDate = SharedObjects.convertDateFormat(bean.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);


        // For a single-day leave the from and to dates match, so only one date block is shown.
        if (fromDate.equalsIgnoreCase(toDate)) {
            llFromDate.setVisibility(View.GONE);
        } else {
            llFromDate.setVisibility(View.VISIBLE);
        }

        // Each display date is split on "-" into three parts. For a value "a-b-c", part a is shown
        // alone, and part b, parsed as an int, becomes a month name via AppConstants.getMonth,
        // shown above part c. This relies on DATE_FORMAT producing exactly that shape.
        String[] convertFromDate = fromDate.split("-");
        String[] convertToDate = toDate.split("-");

        txtFromDate.setText(convertFromDate[0]);
        txtFromDate1.setText(AppConstants.getMonth(Integer.parseInt(convertFromDate[1])) + "\n" + convertFromDate[2]);
        txtToDate.setText(convertToDate[0]);
        txtToDate1.setText(AppConstants.getMonth(Integer.parseInt(convertToDate[1])) + "\n" + convertToDate[2]);
        txtDayCount.setText(bean.getDays_count()+" "+"Day");
        // The duration code is mapped to text by SharedObjects.getLeaveDuration and shown in
        // parentheses.
        String duration = SharedObjects.getLeaveDuration(bean.getDuration());
        txtDuration.setText("(" + duration + ")");

        txtApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the bean is handed to the activity's approve
                // action.
                dialog.dismiss();
                ((TeamLeaveActivity) getActivity()).setApproveLeave(bean);
            }
        });
        txtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reject from the detail dialog still goes through the reason dialog, never
                // straight to the activity.
                showRejectLeaveDialog(bean);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * A simpler alert-style alternative to the detail dialog. Approve is the positive button and
     * reject the negative one, and reject again routes through the reason dialog.
     */
    public void showLeaveActionDialog(String title, final ManagerLeaveHistoryBean.Result bean) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(title);
        builder.setCancelable(true).setNegativeButton(getString(R.string.reject), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                showRejectLeaveDialog(bean);
            }
        }).setPositiveButton(getString(R.string.approve), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                ((TeamLeaveActivity) getActivity()).setApproveLeave(bean);
            }
        });

        AlertDialog alertDialog = builder.create();
        // The dialog buttons are only available once the dialog is shown, so the colours are
        // applied after show().
        alertDialog.show();
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));

        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(ContextCompat.getColor(getActivity(), R.color.error));


    }

    /**
     * The reject dialog cannot be dismissed by Back or an outside tap. Only No, or Yes with a
     * non-empty reason, closes it.
     */
    public void showRejectLeaveDialog(final ManagerLeaveHistoryBean.Result bean) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_leave_cancel);
        dialog.setCancelable(false);

        final Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.dimAmount = 0.8f;
        dialogWindow.setAttributes(lp);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        MaterialEditText edtReason = (MaterialEditText) dialog.findViewById(R.id.edtReason);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnNo);
        Button btnOk = (Button) dialog.findViewById(R.id.btnYes);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so whitespace-only input counts as empty: an error
                // appears on the field and the dialog stays open. Otherwise the trimmed reason is
                // passed to the activity.
                if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
                    edtReason.setError("Please enter reject leave reason");
                } else {
                    dialog.dismiss();
                    ((TeamLeaveActivity) getActivity()).setRejectLeave(bean, edtReason.getText().toString().trim());
                }
            }
        });

        dialog.show();
    }

    /**
     * A non-cancelable message box that only its OK button closes.
     */
    public void showAlertDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}
