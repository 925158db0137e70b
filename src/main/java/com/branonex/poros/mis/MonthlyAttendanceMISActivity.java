/*
 * Shows a month picker for the current year, the chosen employee's attendance for the selected
 * month, and that employee's leave balance. onCreate builds the twelve-month list, wires the month
 * click handler, then starts the employee-list, attendance and leave-balance requests once a
 * network check passes. Both data requests read the shared userId field, and getMonthlyAttendance
 * also reads the month selection through getSelectedDate. So a month tap reloads only the
 * attendance, while a spinner change reloads both. Retrofit callbacks arrive on the main thread,
 * which lets them update views directly.
 */
package com.branonex.poros.mis;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.LeaveBalanceBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.MonthBean;
import com.branonex.poros.bean.MonthlyAttendanceMISBean;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Monthly attendance (MIS): a month of the current year, the chosen employee's days in that month
 * and the employee's leave balance. A manager or admin may choose one of the staff.
 */
public class MonthlyAttendanceMISActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvMonth, rvAttendance, rvLeaveBalance;
    TextView txtError, txtLeaveError;
    LinearLayout llEmployee;
    Spinner spnEmployee;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    private ProgressDialog progressDialog;

    /**
     * Holds twelve entries for month numbers 1 to 12, with only the current month selected at
     * start; the click handler compares entries by identity to move that selection.
     */
    ArrayList<MonthBean> arrMonth = new ArrayList<>();
    /**
     * Indexed by spinner position, so it must stay aligned with the names list built beside it,
     * with the signed-in user at index 0.
     */
    ArrayList<UsersListBean.Result> arrEmployee = new ArrayList<>();
    MonthAdapter monthAdapter;
    /**
     * Starts as the signed-in user's id and is replaced only when the spinner picks someone else;
     * both fetches send whatever it holds when they are called.
     */
    String userId;
    /**
     * Read once in onCreate, so the months offered and the date sent always belong to the year the
     * screen was opened in.
     */
    int year;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_attendance_mis);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.rep_monthly_attendance));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvMonth = findViewById(R.id.rvMonth);
        rvAttendance = findViewById(R.id.rvAttendance);
        rvLeaveBalance = findViewById(R.id.rvLeaveBalance);
        txtError = findViewById(R.id.txtError);
        txtLeaveError = findViewById(R.id.txtLeaveError);
        llEmployee = findViewById(R.id.llEmployee);
        spnEmployee = findViewById(R.id.spnEmployee);

        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();
        userId = loginInfo.getEmpl_id();

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 matches the 1-based loop below: January is 0 and
        // becomes 1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        for (int i = 1; i <= 12; i++) {
            arrMonth.add(new MonthBean(AppConstants.getMonth(i), i, i == currentMonth));
        }
        monthAdapter = new MonthAdapter(arrMonth, this);
        rvMonth.setAdapter(monthAdapter);
        monthAdapter.setOnItemClickListener(new MonthAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int pos, MonthBean model) {
                for (MonthBean month : arrMonth) {
                    // Exactly one month ends up selected: the tapped model is true and every other
                    // entry is false.
                    month.setSelected(month == model);
                }
                monthAdapter.notifyDataSetChanged();
                // The leave balance does not depend on the month, so only the attendance is
                // reloaded here.
                getMonthlyAttendance();
            }
        });

        // Returning here leaves the month list drawn but starts no request; the attendance and
        // leave lists stay empty until the screen is reopened.
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            return;
        }
        // The flags are compared as the string "1" with the literal first, so a null flag just
        // counts as not set and the spinner request is skipped.
        if ("1".equals(loginInfo.getIs_manager()) || "1".equals(loginInfo.getIs_admin())) {
            getEmployeeList();
        }
        getMonthlyAttendance();
        getLeaveBalance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getSelectedDate() {
        // Builds year, dash, the padded selected month from monthAdapter, then "-01", which is
        // always the first day of the selected month.
        return year + "-" + SharedObjects.pad(monthAdapter.getSelectedMonth()) + "-01";
    }

    private void getMonthlyAttendance() {
        showProgressDialog();
        Call<JsonElement> call = RestClient.get().getMonthlyAttendanceForMIS(userId, getSelectedDate());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                ArrayList<MonthlyAttendanceMISBean.Result> arrAttendance = new ArrayList<>();
                try {
                    // A 401 shows the auth dialog and returns before setAttendanceAdapter, so
                    // whatever list was on screen stays in place.
                    if (response.code() == 401) {
                        SharedObjects.showAuthAlertDialog(sharedObjects, MonthlyAttendanceMISActivity.this, getString(R.string.auth_failed));
                        return;
                    }
                    if (response.isSuccessful()) {
                        Log.e("MIS attendance", response.body().toString());
                        // The status is read through org.json first, and Gson maps the body into
                        // MonthlyAttendanceMISBean only when the status is "1".
                        JSONObject job = new JSONObject(response.body().toString());
                        if (job.getString("status").equals("1")) {
                            MonthlyAttendanceMISBean bean = new Gson().fromJson(response.body().toString(), MonthlyAttendanceMISBean.class);
                            if (bean.getResult() != null) arrAttendance = bean.getResult();
                        } else if (job.getString("status").equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(MonthlyAttendanceMISActivity.this);
                            return;
                        } else {
                            // Any other status puts the server message into txtError; the empty
                            // list passed below then makes that text visible.
                            txtError.setText(job.getString("message"));
                        }
                    } else {
                        Toast.makeText(MonthlyAttendanceMISActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, and the code falls through with whatever
                    // arrAttendance held, which is the empty list unless the Gson mapping already
                    // succeeded.
                    e.printStackTrace();
                }
                // Reached on every path that did not return early, including a non-2xx response,
                // which leaves the list empty and shows txtError.
                setAttendanceAdapter(arrAttendance);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                setAttendanceAdapter(new ArrayList<MonthlyAttendanceMISBean.Result>());
                Toast.makeText(MonthlyAttendanceMISActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAttendanceAdapter(ArrayList<MonthlyAttendanceMISBean.Result> arrAttendance) {
        // A fresh adapter is set on each load, so the previous month's rows are replaced rather
        // than merged.
        rvAttendance.setAdapter(new MonthlyAttendanceAdapter(arrAttendance, this));
        if (arrAttendance.isEmpty()) {
            txtError.setVisibility(View.VISIBLE);
            rvAttendance.setVisibility(View.GONE);
        } else {
            txtError.setVisibility(View.GONE);
            rvAttendance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs without the progress dialog or any toast; every failure ends as an empty list with
     * txtLeaveError shown.
     */
    private void getLeaveBalance() {
        Call<JsonElement> call = RestClient.get().getLeaveBalance(userId);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                ArrayList<LeaveBalanceBean.Result> arrLeaveBalance = new ArrayList<>();
                try {
                    if (response.isSuccessful()) {
                        JSONObject job = new JSONObject(response.body().toString());
                        if (job.getString("status").equals("1")) {
                            LeaveBalanceBean bean = new Gson().fromJson(response.body().toString(), LeaveBalanceBean.class);
                            if (bean.getResult() != null) arrLeaveBalance = bean.getResult();
                        } else if (job.getString("status").equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(MonthlyAttendanceMISActivity.this);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setLeaveBalanceAdapter(arrLeaveBalance);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                setLeaveBalanceAdapter(new ArrayList<LeaveBalanceBean.Result>());
            }
        });
    }

    private void setLeaveBalanceAdapter(ArrayList<LeaveBalanceBean.Result> arrLeaveBalance) {
        rvLeaveBalance.setAdapter(new LeaveBalanceAdapter(arrLeaveBalance, this));
        txtLeaveError.setVisibility(arrLeaveBalance.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The staff a manager may choose: the signed-in user first, then the team (all users for an admin). */
    private void getEmployeeList() {
        // Requests the users of the signed-in user's organisation; the filtering by team or admin
        // role happens below on the client.
        Call<JsonElement> call = RestClient.get().getEmployeeList(loginInfo.getOrg_id());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (!response.isSuccessful()) return;
                    JSONObject job = new JSONObject(response.body().toString());
                    if (!job.getString("status").equals("1")) return;
                    UsersListBean bean = new Gson().fromJson(response.body().toString(), UsersListBean.class);
                    ArrayList<String> team = new ArrayList<>();
                    // First pass: finds the signed-in user's own record and takes its team id
                    // list. If none is found, team stays empty and only self (or everyone, for an
                    // admin) passes the filter.
                    for (UsersListBean.Result user : bean.getResult()) {
                        if (user.getEmpl_id().equals(loginInfo.getEmpl_id()) && user.getTeam_employee_ids() != null)
                            team = user.getTeam_employee_ids();
                    }
                    arrEmployee = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    for (UsersListBean.Result user : bean.getResult()) {
                        boolean self = user.getEmpl_id().equals(loginInfo.getEmpl_id());
                        // An admin flag of "1" admits every returned user regardless of team
                        // membership.
                        if (self || team.contains(user.getEmpl_id()) || "1".equals(loginInfo.getIs_admin())) {
                            // Self is inserted at 0 and the others are appended. For example, [A,
                            // self, B] becomes [self, A, B], with names built in the same order so
                            // positions match.
                            arrEmployee.add(self ? 0 : arrEmployee.size(), user);
                            names.add(self ? 0 : names.size(), user.getFirst_name() + " " + user.getLast_name() + " (" + user.getEmpl_id() + ")");
                        }
                    }
                    // With fewer than two entries there is nothing to choose, so the spinner row
                    // stays hidden.
                    if (arrEmployee.size() < 2) return;
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(MonthlyAttendanceMISActivity.this,
                            android.R.layout.simple_spinner_item, names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnEmployee.setAdapter(adapter);
                    llEmployee.setVisibility(View.VISIBLE);
                    // Setting the adapter makes the spinner report position 0, which is self; that
                    // id equals the initial userId, so no duplicate reload happens.
                    spnEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String selected = arrEmployee.get(position).getEmpl_id();
                            // Reloads only when the id actually changes, so selecting the same
                            // person again sends no requests.
                            if (!selected.equals(userId)) {
                                userId = selected;
                                getMonthlyAttendance();
                                getLeaveBalance();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failure only logs, and the spinner row stays hidden.
                Log.e("Employee list", "Error");
            }
        });
    }

    private void showProgressDialog() {
        // One dialog is created lazily and reused for every attendance load; it cannot be
        // cancelled by the user.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }
        // The isShowing check stops a second load, such as a month tap during a spinner change,
        // from calling show on a dialog that is already up.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
