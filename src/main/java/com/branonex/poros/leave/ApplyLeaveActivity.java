/*
 * Fills a leave form and posts it to the applyLeave call. On create it sets the start date from
 * the intent or from today, marks the leave planned or unplanned from that date, and loads the
 * user's leave types into the spinner. Picked dates are written as day-month-year text with
 * dashes, and applyLeave reverses the three parts into year-month-day for the request. On success
 * a dialog sets the dashboard refresh flag and closes the screen; a status of "2" clears the
 * stored preferences instead.
 */
package com.branonex.poros.leave;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.branonex.poros.R;
import com.branonex.poros.bean.LeaveTypeBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Applies for a leave of one of the user's leave types (getLeaveType), from the date handed over
 * as "selectedDate" (yyyy-MM-dd) or today.
 */
public class ApplyLeaveActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner spnLeaveType, spnDuration;
    private TextView txtFrom, txtTo;
    private EditText edtReason, edtContactPerson, edtContactNumber;
    Toolbar toolbar;
    private Button btnSubmit;
    private ProgressDialog progressDialog;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    LinearLayout llFrom, llTo;
    RadioGroup radioPlanType;
    String leavePlanType = "1"; //1- Planned Leave 0- unplanned leave
    /**
     * Replaced by the loaded list in getLeaveType; a null result becomes an empty list.
     */
    ArrayList<LeaveTypeBean.Result> arrLeaveType = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        // The keyboard stays hidden when the screen opens; the form starts on dates and spinners.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must come before the lines below, which use txtFrom and radioPlanType found here.
        initView();

        // A "selectedDate" extra is converted from the API format to the display format, so
        // txtFrom always holds display text that checkLeavePlanned and applyLeave can parse.
        String finalDate = getIntent().hasExtra("selectedDate")
                ? SharedObjects.convertDateFormat(getIntent().getStringExtra("selectedDate"), AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT)
                : SharedObjects.getTodaysDate(AppConstants.DATE_FORMAT);
        txtFrom.setText(finalDate);
        // Runs after the radio listener is set in initView, so checking a radio button here also
        // updates leavePlanType.
        checkLeavePlanned(finalDate);

        // Offline, no types load and the spinner stays empty; getSelectedItem is then null, so
        // Submit stops at the leave-type check.
        if (SharedObjects.isNetworkConnected(this)) {
            getLeaveType();
        } else {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    private void initView() {
        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();

        spnLeaveType = (Spinner) findViewById(R.id.spnLeaveType);
        spnDuration = (Spinner) findViewById(R.id.spnDuration);
        txtFrom = (TextView) findViewById(R.id.txtFrom);
        txtTo = (TextView) findViewById(R.id.txtTo);
        edtReason = (EditText) findViewById(R.id.edtReason);
        edtContactPerson = (EditText) findViewById(R.id.edtContactPerson);
        edtContactNumber = (EditText) findViewById(R.id.edtContactNumber);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        llFrom = (LinearLayout) findViewById(R.id.llFrom);
        llTo = (LinearLayout) findViewById(R.id.llTo);
        radioPlanType = (RadioGroup) findViewById(R.id.radioPlanType);

        btnSubmit.setOnClickListener(this);
        llFrom.setOnClickListener(this);
        llTo.setOnClickListener(this);

        radioPlanType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radioPlanned, not only radioUnplanned, gives "0".
                leavePlanType = checkedId == R.id.radioPlanned ? "1" : "0";
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reached from the toolbar's up arrow, from the system Back key and from the success
        // dialog.
        super.onBackPressed();
        finish();
    }

    public void showProgressDialog() {
        // A new dialog on each call; it can be cancelled, and the pending call's callback still
        // runs and dismisses whatever is showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Tolerates being called with no dialog created or already closed, which can happen after
        // the user cancels it.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFrom:
                showDatePickerDialog("from");
                break;
            case R.id.llTo:
                showDatePickerDialog("to");
                break;
            case R.id.btnSubmit:
                // The checks run in order, and the first one that fails shows its message and
                // stops the submit.
                if (spnLeaveType.getSelectedItem() == null) {
                    Toast.makeText(this, getString(R.string.lv_select_leave_type), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The literal "dd-mm-yyyy" marks a date not yet picked; showDatePickerDialog
                // writes it into txtTo whenever a new start date is chosen.
                if (txtFrom.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                    Toast.makeText(this, "Please enter start date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (txtTo.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                    Toast.makeText(this, "Please enter end date", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the reason is required; the contact person and number may be sent empty.
                if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
                    edtReason.setError("Enter reason");
                    edtReason.requestFocus();
                } else {
                    applyLeave();
                }
                break;
        }
    }

    private void getLeaveType() {
        showProgressDialog();
        Call<JsonElement> call = RestClient.get().getLeaveType(loginInfo.getEmpl_id());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                try {
                    // Logs the raw body, which is null on HTTP errors, before the status is
                    // checked.
                    Log.e("Leave type : ", String.valueOf(response.body()));
                    if (!response.isSuccessful()) {
                        Toast.makeText(ApplyLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A missing "status" key throws a JSONException, which the catch only prints;
                    // the spinner then stays empty.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    if (jsonResponse.getString("status").equals("1")) {
                        LeaveTypeBean leaveTypeBean = new Gson().fromJson(response.body().toString(), LeaveTypeBean.class);
                        arrLeaveType = leaveTypeBean.getResult() == null ? new ArrayList<LeaveTypeBean.Result>() : leaveTypeBean.getResult();
                        // With no custom view, ArrayAdapter labels each row with the Result's
                        // toString().
                        ArrayAdapter<LeaveTypeBean.Result> adapter = new ArrayAdapter<>(ApplyLeaveActivity.this,
                                android.R.layout.simple_spinner_item, arrLeaveType);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnLeaveType.setAdapter(adapter);
                    } else if (jsonResponse.getString("status").equals("2")) {
                        sharedObjects.removeAllPreferenceOnLogout(ApplyLeaveActivity.this);
                    } else {
                        SharedObjects.showAlertDialog(ApplyLeaveActivity.this, getString(R.string.lv_apply_leave), jsonResponse.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(ApplyLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void applyLeave() {
        showProgressDialog();

        // Both dates are split on dashes as day, month and year; an empty or placeholder end date
        // would leave too few parts, but onClick rejects those first.
        String[] from = txtFrom.getText().toString().trim().split("-");
        String[] to = txtTo.getText().toString().trim().split("-");

        // Spinner position 1 sends "FH", position 2 sends "SH", and position 0 or any other sends
        // "F".
        String leaveDuration = spnDuration.getSelectedItemPosition() == 1 ? "FH"
                : spnDuration.getSelectedItemPosition() == 2 ? "SH" : "F";
        LeaveTypeBean.Result leaveType = (LeaveTypeBean.Result) spnLeaveType.getSelectedItem();

        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("user_id", loginInfo.getEmpl_id());
        jsonObj.addProperty("leave_type_id", leaveType.getLeave_type_id());
        jsonObj.addProperty("leave_duration", leaveDuration);
        // The parts are reversed, so DD-MM-YYYY becomes YYYY-MM-DD.
        jsonObj.addProperty("from_date", from[2] + "-" + from[1] + "-" + from[0]);
        jsonObj.addProperty("to_date", to[2] + "-" + to[1] + "-" + to[0]);
        // A null balance is sent as an empty string.
        jsonObj.addProperty("leave_bal", leaveType.getLeave_balance() == null ? "" : leaveType.getLeave_balance());
        jsonObj.addProperty("reason", edtReason.getText().toString().trim());
        jsonObj.addProperty("leave_plan_type", leavePlanType);
        jsonObj.addProperty("contact_person", edtContactPerson.getText().toString().trim());
        jsonObj.addProperty("contact_number", edtContactNumber.getText().toString().trim());
        // These three keys are always sent as empty strings.
        jsonObj.addProperty("location", "");
        jsonObj.addProperty("image_type", "");
        jsonObj.addProperty("attachment", "");

        // Nothing blocks a second submit except the progress dialog, which the user can cancel.
        Call<JsonElement> call = RestClient.get().applyLeave(jsonObj);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                try {
                    Log.e("Apply leave : ", String.valueOf(response.body()));
                    if (!response.isSuccessful()) {
                        Toast.makeText(ApplyLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    if (jsonResponse.getString("status").equals("1")) {
                        // Success uses this class's showAlertDialog, which refreshes and closes
                        // the screen; a server error uses the static dialog and leaves the form
                        // open for another try.
                        showAlertDialog(getString(R.string.lv_apply_leave), jsonResponse.getString("message"));
                    } else if (jsonResponse.getString("status").equals("2")) {
                        sharedObjects.removeAllPreferenceOnLogout(ApplyLeaveActivity.this);
                    } else {
                        SharedObjects.showAlertDialog(ApplyLeaveActivity.this, getString(R.string.lv_apply_leave), jsonResponse.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(ApplyLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A start before today is an unplanned leave, today or later a planned one; the radio shows it. */
    private void checkLeavePlanned(String fromDate) {
        // A format and parse round-trip turns the current time into midnight of today. A start
        // date equal to today parses to that same instant, so before() returns false and the leave
        // counts as planned. Only strictly earlier days become unplanned.
        SimpleDateFormat format = new SimpleDateFormat(AppConstants.DATE_FORMAT);
        try {
            Date today = format.parse(format.format(new Date()));
            Date start = format.parse(fromDate);
            radioPlanType.check(start.before(today) ? R.id.radioUnplanned : R.id.radioPlanned);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void showAlertDialog(String title, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle(title);
        dialog.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                        // MainActivityUFO.onResume reads this flag and reloads its dashboard once.
                        AppConstants.REFRESH_DASHBOARD = true;
                        ApplyLeaveActivity.this.onBackPressed();
                    }
                });
        dialog.create().show();
    }

    private void showDatePickerDialog(final String type) {
        final Dialog dialogDate = new Dialog(this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        dialogDate.getWindow().setGravity(Gravity.CENTER);
        dialogDate.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);

        // The end date cannot lie before the start date.
        if (type.equals("to") && !txtFrom.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
            String[] from = txtFrom.getText().toString().trim().split("-");
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, hence the minus one. The hour, minute and second are
            // zeroed so the start day itself stays selectable.
            calendar.set(Integer.parseInt(from[2]), Integer.parseInt(from[1]) - 1, Integer.parseInt(from[0]), 0, 0, 0);
            datePicker.setMinDate(calendar.getTimeInMillis());
        }

        Button btnDismissDate = (Button) dialogDate.findViewById(R.id.btnDismissDate);
        btnDismissDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months also start at 0, hence the plus one. The day-month-year order
                // with dashes matches what applyLeave and the code above split.
                String finalDate = SharedObjects.pad(datePicker.getDayOfMonth()) + "-"
                        + SharedObjects.pad(datePicker.getMonth() + 1) + "-" + datePicker.getYear();
                if (type.equals("from")) {
                    txtFrom.setText(finalDate);
                    // A new start resets the end to the placeholder, so the end must be picked
                    // again against the new minimum, and the planned or unplanned choice is worked
                    // out again for the new date.
                    txtTo.setText("dd-mm-yyyy");
                    checkLeavePlanned(finalDate);
                } else {
                    txtTo.setText(finalDate);
                }
                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }
}
