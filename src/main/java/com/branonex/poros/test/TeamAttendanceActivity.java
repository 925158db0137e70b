/*
 * Shows the signed-in supervisor's team attendance for one day and lets the supervisor reject a
 * team member's entry with a reason. txtDate is the only record of the chosen day, and getApiDate
 * converts it for every request. getTeamAttendance fetches the list, and setAdapter rebuilds the
 * adapter and reapplies any search text. A rejection goes from showRejectDialog to
 * attendanceReject, which posts the rejection and, on success, calls getTeamAttendance again. Both
 * network calls share one lazily built ProgressDialog, and both send the user to sign-in on a 401
 * or a status of "2".
 */
package com.branonex.poros.test;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.AttendanceDetailUserBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Team attendance: the manager's team on the chosen day, searchable by name; a punch may be rejected. */
public class TeamAttendanceActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * txtDate holds the day in dd-MM-yyyy form; the date picker writes it and getApiDate reads it.
     */
    TextView txtDate, txtError;
    EditText edtSearch;
    RecyclerView rvTeam;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    /**
     * Null until the first response arrives, so the search watcher checks it before filtering.
     */
    MyAttendanceTeamAdapter adapter;
    /**
     * Built on first use and reused for both requests.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that library's inflation interceptors apply to
        // this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_attendance);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.rep_team_attendance));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtDate = findViewById(R.id.txtDate);
        txtError = findViewById(R.id.txtError);
        edtSearch = findViewById(R.id.edtSearch);
        rvTeam = findViewById(R.id.rvTeam);

        sharedObjects = new SharedObjects(this);
        // Expects a signed-in user: getUserInfo returns null otherwise, and both requests read the
        // employee id from it.
        loginInfo = sharedObjects.getUserInfo();

        // Opens on today's date in the display pattern.
        txtDate.setText(SharedObjects.getTodaysDate(AppConstants.DATE_FORMAT));
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on each keystroke; text typed before the first load is applied later by
                // setAdapter.
                if (adapter != null) adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // First load, for today.
        getTeamAttendance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getApiDate() {
        // Turns the shown dd-MM-yyyy text into the server's yyyy-MM-dd form by reordering the
        // fields; if the text cannot be parsed, it returns an empty string.
        return SharedObjects.convertDateFormat(txtDate.getText().toString(), AppConstants.DATE_FORMAT, AppConstants.DATE_FORMAT_API);
    }

    private void showDateDialog() {
        final Dialog dialogDate = new Dialog(this);
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        final DatePicker datePicker = dialogDate.findViewById(R.id.datePicker);
        Button btnDismissDate = dialogDate.findViewById(R.id.btnDismissDate);
        btnDismissDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months start at 0, hence the +1, and pad makes day and month two
                // digits so the text matches DATE_FORMAT; day 5 with month index 2 gives "05-03-"
                // followed by the year.
                txtDate.setText(SharedObjects.pad(datePicker.getDayOfMonth()) + "-"
                        + SharedObjects.pad(datePicker.getMonth() + 1) + "-" + datePicker.getYear());
                dialogDate.dismiss();
                // Only this button applies a new day; cancelling the dialog leaves the date and
                // the list as they were.
                getTeamAttendance();
            }
        });
        dialogDate.show();
    }

    private void getTeamAttendance() {
        // When offline, shows an alert and sends no request, so the current list stays on screen.
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            return;
        }
        showProgressDialog();
        // Sends the supervisor's own employee id and the selected day.
        Call<JsonElement> call = RestClient.get().getAttendanceDetailSupervisor(loginInfo.getEmpl_id(), getApiDate());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                // Starts empty and is replaced only as the last step of the success branch, so
                // every path that reaches setAdapter without data shows the empty state.
                ArrayList<AttendanceDetailUserBean.Result> arrTeam = new ArrayList<>();
                try {
                    // Checked before isSuccessful; the auth dialog signs the user out, so the list
                    // is not rebuilt.
                    if (response.code() == 401) {
                        SharedObjects.showAuthAlertDialog(sharedObjects, TeamAttendanceActivity.this, getString(R.string.auth_failed));
                        return;
                    }
                    if (response.isSuccessful()) {
                        Log.e("Team attendance", response.body().toString());
                        JSONObject job = new JSONObject(response.body().toString());
                        // Status "1" takes the list from result, and a null result stays empty.
                        // Status "2" signs out and returns. Any other status falls through to an
                        // empty list with txtError shown.
                        if (job.getString("status").equals("1")) {
                            AttendanceDetailUserBean bean = new Gson().fromJson(response.body().toString(), AttendanceDetailUserBean.class);
                            if (bean.getResult() != null) arrTeam = bean.getResult();
                        } else if (job.getString("status").equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(TeamAttendanceActivity.this);
                            return;
                        }
                    } else {
                        // Any other non-2xx code gets a toast and the empty list.
                        Toast.makeText(TeamAttendanceActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A missing "status" key or malformed JSON lands here, and arrTeam is still
                    // empty.
                    e.printStackTrace();
                }
                setAdapter(arrTeam);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                // On a transport failure the screen is cleared to the empty state, unlike a failed
                // reject.
                setAdapter(new ArrayList<AttendanceDetailUserBean.Result>());
                Toast.makeText(TeamAttendanceActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAdapter(ArrayList<AttendanceDetailUserBean.Result> arrTeam) {
        adapter = new MyAttendanceTeamAdapter(arrTeam, this);
        adapter.setOnItemClickListener(new MyAttendanceTeamAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, AttendanceDetailUserBean.Result result) {
            }

            @Override
            public void onRejectClickListener(int position, AttendanceDetailUserBean.Result result) {
                showRejectDialog(result);
            }
        });
        rvTeam.setAdapter(adapter);
        // Visibility follows the unfiltered list, so a search that matches nobody leaves the list
        // visible but empty.
        txtError.setVisibility(arrTeam.isEmpty() ? View.VISIBLE : View.GONE);
        rvTeam.setVisibility(arrTeam.isEmpty() ? View.GONE : View.VISIBLE);
        // Reapplies the current search to the new adapter.
        if (edtSearch.getText().length() > 0) adapter.getFilter().filter(edtSearch.getText().toString());
    }

    /** Asks for the reason; an empty reason is refused. */
    private void showRejectDialog(final AttendanceDetailUserBean.Result result) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_reject_reason);
        dialog.setCancelable(true);
        final EditText edtRejectReason = dialog.findViewById(R.id.edtRejectReason);
        Button btnRejectSubmit = dialog.findViewById(R.id.btnRejectSubmit);
        Button btnRejectCancel = dialog.findViewById(R.id.btnRejectCancel);
        btnRejectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnRejectSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a reason of only spaces counts as empty and keeps the dialog open.
                String reason = edtRejectReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    edtRejectReason.setError(getString(R.string.rep_enter_reject_reason));
                    return;
                }
                // The dialog closes before the request; a failed request does not reopen it.
                dialog.dismiss();
                attendanceReject(result, reason);
            }
        });
        dialog.show();
    }

    private void attendanceReject(AttendanceDetailUserBean.Result result, String reason) {
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            return;
        }
        showProgressDialog();
        JsonObject object = new JsonObject();
        // user_id is the supervisor, empl_id the rejected team member, and date is whatever day
        // txtDate shows when Submit is pressed.
        object.addProperty("user_id", loginInfo.getEmpl_id());
        object.addProperty("empl_id", result.getEmpl_id());
        object.addProperty("date", getApiDate());
        object.addProperty("reject_comment", reason);
        Call<JsonElement> call = RestClient.post().attendanceReject(object);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                try {
                    // Same 401 handling as the list request.
                    if (response.code() == 401) {
                        SharedObjects.showAuthAlertDialog(sharedObjects, TeamAttendanceActivity.this, getString(R.string.auth_failed));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        Toast.makeText(TeamAttendanceActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject job = new JSONObject(response.body().toString());
                    // On status "1", shows the server message and reloads the list so the
                    // rejection appears. On "2", signs out. On any other status, shows the server
                    // message in an alert.
                    if (job.getString("status").equals("1")) {
                        Toast.makeText(TeamAttendanceActivity.this, job.getString("message"), Toast.LENGTH_SHORT).show();
                        getTeamAttendance();
                    } else if (job.getString("status").equals("2")) {
                        sharedObjects.removeAllPreferenceOnLogout(TeamAttendanceActivity.this);
                    } else {
                        SharedObjects.showAlertDialog(TeamAttendanceActivity.this, getString(R.string.app_name), job.getString("message"));
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the progress dialog has already been
                    // dismissed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // On failure only a toast appears; the list is left unchanged.
                dismissProgressDialog();
                Toast.makeText(TeamAttendanceActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            // Not cancelable, so the user cannot close it while a request runs.
            progressDialog.setCancelable(false);
        }
        // The isShowing check keeps overlapping calls from showing the dialog twice.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
