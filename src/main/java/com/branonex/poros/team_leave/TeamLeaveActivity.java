/*
 * Loads every leave and attendance-regularization request of the signed-in manager's team, keeps
 * them in the static arrLeave, and rebuilds the selected tab from that list. Rows go to a tab by
 * two tests: whether their leave_type_id equals arLeaveId, and their leave status. Pending leave
 * is drawn by PendingLeaveFragment. Each time showTab runs, it builds a fresh adapter for the
 * other tabs. Every approval and rejection goes through sendAction; when the server answers with
 * status "1", it reloads the list, which redraws the same tab.
 */
package com.branonex.poros.team_leave;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.ManagerLeaveHistoryBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The manager's team leave: pending leave (PendingLeaveFragment), pending attendance
 * regularization, and the approved and rejected lists of both, one tab shown at a time; the search
 * box filters the shown tab by employee name.
 */
public class TeamLeaveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag for the log line that prints each loaded response.
     */
    private static final String TAG = "TeamLeaveActivity";

    /** Every request of the team as last loaded; PendingLeaveFragment picks its rows from it. */
    public static ArrayList<ManagerLeaveHistoryBean.Result> arrLeave = new ArrayList<>();
    /** The leave type id of attendance regularization, taken from the loaded rows. */
    public static String arLeaveId;

    Toolbar toolbar;
    EditText edtSearch;
    FrameLayout flPendingLeave;
    LinearLayout llPendingAR, llApproveAR;
    CheckBox cbSelectAllAR;
    TextView txtApproveAR, txtEmpty;
    RecyclerView rvPendingAR, rvTeamLeave;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    private ProgressDialog progressDialog;
    /**
     * Created once in onCreate. After every successful load, getManagerLeaveHistory calls
     * setPendingLeave on it.
     */
    PendingLeaveFragment pendingLeaveFragment;
    /**
     * Stays null until the pending-AR tab is first shown. The select-all listener and the search
     * check for null because of this.
     */
    PendingARAdapter pendingARAdapter;
    /** The adapter of the shown approved or rejected list. */
    Filterable listAdapter;
    /**
     * Id of the shown tab. showTab sets it. The reload redraws this tab, and the search filters
     * it.
     */
    int selectedTab = R.id.btnPendingLeave;
    /**
     * Each id is both a tab button and the key that showTab and searchShownTab switch on.
     */
    final int[] tabs = {R.id.btnPendingLeave, R.id.btnApprovedLeave, R.id.btnRejectedLeave,
            R.id.btnPendingAR, R.id.btnApprovedAR, R.id.btnRejectedAR};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_leave);
        sharedObjects = new SharedObjects(this);
        // The employee id in loginInfo is sent with every request this screen makes.
        loginInfo = sharedObjects.getUserInfo();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.team_leave));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edtSearch = findViewById(R.id.edtSearch);
        flPendingLeave = findViewById(R.id.flPendingLeave);
        llPendingAR = findViewById(R.id.llPendingAR);
        llApproveAR = findViewById(R.id.llApproveAR);
        cbSelectAllAR = findViewById(R.id.cbSelectAllAR);
        txtApproveAR = findViewById(R.id.txtApproveAR);
        txtEmpty = findViewById(R.id.txtEmpty);
        rvPendingAR = findViewById(R.id.rvPendingAR);
        rvTeamLeave = findViewById(R.id.rvTeamLeave);
        // All six tab buttons share this activity as their listener. onClick treats any id other
        // than txtApproveAR as a tab.
        for (int tab : tabs) findViewById(tab).setOnClickListener(this);
        txtApproveAR.setOnClickListener(this);

        // setPendingAR resets this box to unchecked. That fires the listener only if the box was
        // checked, and then it unselects the new adapter's rows.
        cbSelectAllAR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box can be toggled before the pending-AR tab has ever built its adapter.
                if (pendingARAdapter == null) return;
                if (isChecked) pendingARAdapter.selectAllLeave();
                else pendingARAdapter.unSelectAllLeave();
                setApproveARBackground();
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters only the shown tab. showTab applies the text again after it
                // swaps in a new adapter.
                searchShownTab(s.toString());
            }
        });

        // Both statics outlive any one activity. Resetting them here means the tabs start empty
        // until the first load answers.
        arrLeave = new ArrayList<>();
        arLeaveId = null;
        pendingLeaveFragment = new PendingLeaveFragment();
        // The fragment is added before the first load. It gets its rows only later, through
        // setPendingLeave.
        getSupportFragmentManager().beginTransaction().replace(R.id.flPendingLeave, pendingLeaveFragment).commit();
        // arrLeave is still empty here, so the pending tab is drawn empty. onResume's load fills
        // it.
        showTab(R.id.btnPendingLeave);
    }

    /** Every resume reloads the team's requests; the fragment's bulk approve calls it too. */
    @Override
    protected void onResume() {
        super.onResume();
        // When offline, only the alert is shown. The tabs keep whatever rows they last had.
        if (SharedObjects.isNetworkConnected(this)) {
            getManagerLeaveHistory();
        } else {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    /**
     * The approve bar needs at least one selected regularization. A tap with none selected only
     * shows an alert.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtApproveAR) {
            if (pendingARAdapter == null || pendingARAdapter.getSelectedCount() == 0)
                SharedObjects.showAlertDialog(this, getString(R.string.app_name), "Please select attendance regularization for approval");
            else
                approveAllRegularization();
        } else {
            showTab(v.getId());
        }
    }

    private void getManagerLeaveHistory() {
        // Both callbacks dismiss this dialog before anything else.
        showProgressDialog();
        Call<JsonElement> call = RestClient.get().getManagerLeaveHistory(loginInfo.getEmpl_id());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                try {
                    // A 401 shows the auth alert and leaves arrLeave and the shown tab unchanged.
                    if (response.code() == 401) {
                        SharedObjects.showAuthAlertDialog(sharedObjects, TeamLeaveActivity.this, getString(R.string.auth_failed));
                    } else if (response.isSuccessful()) {
                        Log.e(TAG, "getManagerLeaveHistory: " + response.body().toString());
                        // Status is read from the raw JSON before the Gson parse. Any parse or
                        // lookup exception falls to the catch and skips the redraw.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String status = jsonObject.getString(AppConstants.ResponseStatus.status);
                        if (status.equals("1")) {
                            ManagerLeaveHistoryBean bean = new Gson().fromJson(response.body().toString(), ManagerLeaveHistoryBean.class);
                            // A missing result becomes an empty list, so getRows can always
                            // iterate.
                            arrLeave = bean.getResult() != null ? bean.getResult() : new ArrayList<>();
                            // arLeaveId becomes the type id of the last row whose name is
                            // attendance regularization, ignoring case. If no row has that name,
                            // it keeps its earlier value, which is null after onCreate.
                            for (ManagerLeaveHistoryBean.Result result : arrLeave) {
                                if (result.getName().equalsIgnoreCase("attendance regularization"))
                                    arLeaveId = result.getLeave_type_id();
                            }
                        } else if (status.equals("2")) {
                            // Status "2" clears the stored preferences and returns without
                            // redrawing any tab.
                            sharedObjects.removeAllPreferenceOnLogout(TeamLeaveActivity.this);
                            return;
                        } else {
                            // Any other status empties the list and shows the server's message.
                            arrLeave = new ArrayList<>();
                            Toast.makeText(TeamLeaveActivity.this, jsonObject.getString(AppConstants.ResponseStatus.message), Toast.LENGTH_SHORT).show();
                        }
                        // The fragment and then the remembered tab are rebuilt from the new
                        // arrLeave, so the user stays on the same tab after an action.
                        pendingLeaveFragment.setPendingLeave();
                        showTab(selectedTab);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(TeamLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows one tab and fills it from arrLeave, keeping the search text applied. */
    private void showTab(int tab) {
        // Set first, so that the searchShownTab call at the end filters this tab.
        selectedTab = tab;
        for (int id : tabs) {
            Button button = findViewById(id);
            // The chosen button gets the selected colours. Every other tab button is reset.
            button.setBackgroundColor(ContextCompat.getColor(this, id == tab ? R.color.team_tab_selected : R.color.team_tab));
            button.setTextColor(ContextCompat.getColor(this, id == tab ? R.color.white : R.color.primary_text));
        }
        // Pending leave shows the fragment frame, and pending AR shows its own block. The four
        // approved and rejected tabs share rvTeamLeave.
        flPendingLeave.setVisibility(tab == R.id.btnPendingLeave ? View.VISIBLE : View.GONE);
        llPendingAR.setVisibility(tab == R.id.btnPendingAR ? View.VISIBLE : View.GONE);
        rvTeamLeave.setVisibility(tab == R.id.btnPendingLeave || tab == R.id.btnPendingAR ? View.GONE : View.VISIBLE);
        // Hidden here. setListAdapter or setPendingAR then sets it for the new rows; on the
        // pending-leave tab it stays hidden.
        txtEmpty.setVisibility(View.GONE);

        if (tab == R.id.btnPendingAR) {
            setPendingAR();
        } else if (tab == R.id.btnApprovedLeave) {
            // The adapter's onViewHideListener drives the empty text, and its item click does
            // nothing. The other list tabs set no listener.
            TeamLeaveMainAdapter adapter = new TeamLeaveMainAdapter(getRows(false, "Approved"), this);
            adapter.setOnItemClickListener(new TeamLeaveMainAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, ManagerLeaveHistoryBean.Result leaveData) {
                }

                @Override
                public void onViewHideListener(boolean isVisible) {
                    txtEmpty.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                }
            });
            setListAdapter(adapter, adapter);
        } else if (tab == R.id.btnRejectedLeave) {
            // The rejected tabs gather rows whose status is either "Rejected" or "Cancel".
            CancelLeaveMainAdapter adapter = new CancelLeaveMainAdapter(getRows(false, "Rejected", "Cancel"), this);
            setListAdapter(adapter, adapter);
        } else if (tab == R.id.btnApprovedAR) {
            ApprovedARAdapter adapter = new ApprovedARAdapter(getRows(true, "Approved"), this);
            setListAdapter(adapter, adapter);
        } else if (tab == R.id.btnRejectedAR) {
            CancelARAdapter adapter = new CancelARAdapter(getRows(true, "Rejected", "Cancel"), this);
            setListAdapter(adapter, adapter);
        }
        // Each switch builds an unfiltered adapter, so a non-empty search is applied again.
        String search = edtSearch.getText().toString();
        if (!TextUtils.isEmpty(search)) searchShownTab(search);
    }

    /** The leave (or, with ar, the attendance-regularization) rows having one of the statuses. */
    private ArrayList<ManagerLeaveHistoryBean.Result> getRows(boolean ar, String... statuses) {
        ArrayList<ManagerLeaveHistoryBean.Result> rows = new ArrayList<>();
        for (ManagerLeaveHistoryBean.Result result : arrLeave) {
            // A row is kept only when "its type is arLeaveId" matches ar. For example,
            // getRows(true, "Pending") keeps pending regularizations. If arLeaveId is null, equals
            // is false for every row, so ar=true yields nothing and ar=false admits every row.
            if (result.getLeave_type_id().equals(arLeaveId) != ar) continue;
            for (String status : statuses) {
                // Statuses match ignoring case, so "approved" counts as "Approved".
                if (result.getLeave_status().equalsIgnoreCase(status)) rows.add(result);
            }
        }
        return rows;
    }

    /**
     * The same adapter object is passed twice, once as the RecyclerView adapter and once as the
     * Filterable that searchShownTab uses later.
     */
    private void setListAdapter(RecyclerView.Adapter adapter, Filterable filterable) {
        listAdapter = filterable;
        rvTeamLeave.setAdapter(adapter);
        // The empty text follows the unfiltered row count. Filtering later does not change it
        // here.
        txtEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void setPendingAR() {
        // A new adapter is built on every call, so any earlier selection is dropped.
        pendingARAdapter = new PendingARAdapter(getRows(true, "Pending"), this);
        pendingARAdapter.setOnItemClickListener(new PendingARAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ManagerLeaveHistoryBean.Result result) {
                showARActionDialog(result);
            }

            @Override
            public void onItemRejectClickListener(int position, ManagerLeaveHistoryBean.Result result) {
                showRejectARDialog(result);
            }

            @Override
            public void onItemApproveClickListener(int position, ManagerLeaveHistoryBean.Result result) {
                setApproveLeave(result);
            }

            @Override
            public void onViewHideListener(boolean state) {
                // The adapter decides when the bulk-approve bar is visible.
                llApproveAR.setVisibility(state ? View.VISIBLE : View.GONE);
            }
        });
        pendingARAdapter.setOnItemCheckListener(new PendingARAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheckListener(int position, ManagerLeaveHistoryBean.Result result) {
                setApproveARBackground();
            }
        });
        rvPendingAR.setAdapter(pendingARAdapter);
        // Resets the select-all box for the new adapter. See the listener in onCreate for what
        // this fires.
        cbSelectAllAR.setChecked(false);
        boolean hasRows = pendingARAdapter.getItemCount() > 0;
        llApproveAR.setVisibility(hasRows ? View.VISIBLE : View.GONE);
        txtEmpty.setVisibility(hasRows ? View.GONE : View.VISIBLE);
    }

    private void setApproveARBackground() {
        // Callers reach this only with pendingARAdapter set: the select-all listener checks for
        // null first, and the item-check listener belongs to the adapter itself.
        txtApproveAR.setBackground(ContextCompat.getDrawable(this,
                pendingARAdapter.getSelectedCount() > 0 ? R.drawable.btn_bg : R.drawable.btn_bg_pending));
    }

    /**
     * Routes the search text to whichever tab selectedTab names. The fragment and the two kinds of
     * adapter each filter by their own means.
     */
    private void searchShownTab(String name) {
        if (selectedTab == R.id.btnPendingLeave) {
            pendingLeaveFragment.searchList(name);
        } else if (selectedTab == R.id.btnPendingAR) {
            if (pendingARAdapter != null) pendingARAdapter.getFilter().filter(name);
        } else if (listAdapter != null) {
            listAdapter.getFilter().filter(name);
        }
    }

    /** The detail of a pending attendance regularization, with Approve and Reject. */
    private void showARActionDialog(final ManagerLeaveHistoryBean.Result result) {
        // Shows the display name, the date of from_date, the from and to times, and the reason. An
        // empty reason shows as N/A.
        String message = result.getDisplay_name() + "\n"
                + SharedObjects.convertDateFormat(result.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH) + "\n"
                + SharedObjects.convertDateFormat(result.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE) + " - "
                + SharedObjects.convertDateFormat(result.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE) + "\n"
                + "Reason : " + (TextUtils.isEmpty(result.getReason()) ? "N/A" : result.getReason());
        // Approve goes straight to setApproveLeave. Reject opens the reason dialog instead of
        // sending anything.
        SharedObjects.showAlertDialog(this, message, getString(R.string.approve), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setApproveLeave(result);
            }
        }, getString(R.string.reject), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showRejectARDialog(result);
            }
        });
    }

    /** Asks the reason for rejecting an attendance regularization, then sends it. */
    private void showRejectARDialog(final ManagerLeaveHistoryBean.Result result) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_leave_cancel);
        // The dialog cannot be cancelled, so only No or Yes closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final MaterialEditText edtReason = dialog.findViewById(R.id.edtReason);
        dialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only reason shows an error and keeps the dialog open.
                // Otherwise the trimmed reason is sent.
                if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
                    edtReason.setError("Please enter reject reason");
                } else {
                    dialog.dismiss();
                    rejectRegularization(result, edtReason.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    /** Approves one leave or attendance regularization (PendingLeaveFragment and the AR tab). */
    public void setApproveLeave(ManagerLeaveHistoryBean.Result result) {
        // The progress dialog shown here is dismissed by sendAction's callbacks.
        showProgressDialog();
        sendAction(RestClient.get().getManagerApproveLeave(loginInfo.getEmpl_id(), result.getLeave_id(), result.getLeave_type_id()));
    }

    /** Rejects one leave with the manager's reason (PendingLeaveFragment). */
    public void setRejectLeave(ManagerLeaveHistoryBean.Result result, String reason) {
        showProgressDialog();
        sendAction(RestClient.get().getManagerRejectLeave(loginInfo.getEmpl_id(), result.getLeave_id(), result.getLeave_type_id(), reason));
    }

    private void rejectRegularization(ManagerLeaveHistoryBean.Result result, String reason) {
        JsonObject jsonObject = new JsonObject();
        // Regularization rejections send a JSON body with these three properties, unlike the
        // path-style parameters used for leave.
        jsonObject.addProperty("user_id", loginInfo.getEmpl_id());
        jsonObject.addProperty("leave_id", result.getLeave_id());
        jsonObject.addProperty("reject_comment", reason);
        showProgressDialog();
        sendAction(RestClient.get().attendanceReject(jsonObject));
    }

    private void approveAllRegularization() {
        // onClick calls this only when the selected count is above zero. An empty string here
        // would make substring throw.
        String ids = pendingARAdapter.getSelectedLeaveId();
        showProgressDialog();
        // The last character of the joined ids is dropped. For example, a value "a,b," is sent as
        // "a,b".
        sendAction(RestClient.get().approveAllRegularization(loginInfo.getEmpl_id(), ids.substring(0, ids.length() - 1)));
    }

    /** Sends an approval or rejection, shows the server's message and reloads on success. */
    private void sendAction(Call<JsonElement> call) {
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Both callbacks dismiss the progress dialog before anything else.
                dismissProgressDialog();
                try {
                    if (response.code() == 401) {
                        SharedObjects.showAuthAlertDialog(sharedObjects, TeamLeaveActivity.this, getString(R.string.auth_failed));
                    } else if (response.isSuccessful()) {
                        // The server's message is shown whatever the status. Only status "1"
                        // triggers getManagerLeaveHistory, which redraws the tab.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        Toast.makeText(TeamLeaveActivity.this, jsonObject.getString(AppConstants.ResponseStatus.message), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getString(AppConstants.ResponseStatus.status).equals("1"))
                            getManagerLeaveHistory();
                    } else {
                        // Any non-2xx code other than 401 gets a generic toast and no reload.
                        Toast.makeText(TeamLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(TeamLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgressDialog() {
        // A new dialog is created on each call. Dismissing the old one first keeps an earlier
        // dialog from being left on screen once the field points elsewhere.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Cancellable: backing out hides the spinner, but the request continues and its callback
        // still runs.
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
