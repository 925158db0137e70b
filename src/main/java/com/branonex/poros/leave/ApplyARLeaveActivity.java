/*
 * Lets a signed-in employee request, or edit, a correction of one day's clock-in and clock-out
 * times and sends it to the server. onCreate reads the launch extras and calls getShiftDetail.
 * When that call succeeds it shows the shift times, may offer pending dates kept in preferences,
 * and loads the day's recorded punches through getInOutByDate. The time pickers write both the
 * shown times and the inTime and outTime strings; onClick checks these for a 5 to 16 hour span and
 * posts them through the submit or update call. The success dialogs set the shared
 * AppConstants.REFRESH_DASHBOARD flag before leaving the screen.
 */
package com.branonex.poros.leave;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.bean.DateLeaveBean;
import com.branonex.poros.bean.LeaveHistoryBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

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
 * One listener serves the submit button, the date text and both clock rows; onClick tells them
 * apart by view id, so any new clickable view needs its own case there.
 */
public class ApplyARLeaveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * A new dialog replaces this on each showProgressDialog call, so dismissProgressDialog only
     * reaches the most recent one.
     */
    private ProgressDialog progressDialog;
    private EditText edtReason;
    private Button btnSubmit;
    /**
     * Tapping these rows opens the time picker for clock in or clock out; getInOutByDate sets them
     * clickable after each lookup.
     */
    LinearLayout llClockOut, llClockIn;
    /**
     * The plain fields show the punches recorded on the server and the New fields show the times
     * the user picks; the code treats the text "-" in a New field as no time chosen yet.
     */
    TextView txtClockOut, txtClockOutNew, txtDate, txtShiftIn, txtShiftOut;
    TextView txtClockIn, txtClockInNew;
    Toolbar toolbar;
    /**
     * Supplies the employee id sent with every request made here.
     */
    LoginBean.Result loginInfo;
    SharedObjects sharedObjects;
    /**
     * A non-empty regularizationId switches submit to the update call and skips the pending-dates
     * prompt. A non-empty fromIntent makes leaving the screen open the home activity. nextDate is
     * set on submit and only written to the log.
     */
    String nextDate = "", selectedDate = "", regularizationId = "", fromIntent = "";
    /**
     * Pending dates read from the MISPUNCH_DATE preference; checkDate removes a submitted date and
     * writes the shortened list back.
     */
    ArrayList<DateLeaveBean> arrLeaveDates = new ArrayList<>();
    LeaveHistoryBean.Result bean = null;
    /**
     * shiftFrom and shiftTo hold the raw server shift times used to preset the pickers. inTime and
     * outTime hold the times that submit parses with HH:mm:ss and sends after the date.
     */
    String shiftFrom = "", shiftTo = "", inTime = "", outTime = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation in this activity goes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_ar);
        // Keeps the keyboard hidden on entry; requestFocus switches it to always visible when the
        // reason field needs input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs before the extras are read because the edit and date branches write into views that
        // initView looks up.
        initView();

        // Edit mode: the stored request supplies the date, both shown times, the API-format times
        // and the reason, all split out of from_date and to_date by format conversion.
        if (getIntent().hasExtra(AppConstants.INTENT_EDIT)) {
            getSupportActionBar().setTitle(getResources().getString(R.string.update_ar));
            bean = (LeaveHistoryBean.Result) getIntent().getSerializableExtra(AppConstants.INTENT_REGULARIZATION_BEAN);
            // Keeping this id makes submit call the update endpoint and stops getShiftDetail from
            // offering pending dates.
            regularizationId = bean.getLeave_id();
            selectedDate = SharedObjects.convertDateFormat(bean.getFrom_date(),
                    AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);
            Log.e("Edit SelectedDate", selectedDate);
            txtDate.setText(selectedDate);
            // Must follow initView, whose setOnClickListener made the view clickable; turning that
            // off here locks the date for the request being edited.
            txtDate.setClickable(false);
            String clockIn = SharedObjects.convertDateFormat(bean.getFrom_date(),
                    AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.HOUR_WORK_DISPLAY);
            String clockOut = SharedObjects.convertDateFormat(bean.getTo_date(),
                    AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.HOUR_WORK_DISPLAY);
            txtClockInNew.setText(clockIn);
            txtClockOutNew.setText(clockOut);
            inTime = SharedObjects.convertDateFormat(bean.getFrom_date(),
                    AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.HOUR_WORK_API);
            outTime = SharedObjects.convertDateFormat(bean.getTo_date(),
                    AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.HOUR_WORK_API);
            if (!TextUtils.isEmpty(bean.getReason()))
                edtReason.setText(bean.getReason());
        }

        // Read after the edit branch, so when both extras are present this date is the one shown;
        // getShiftDetail later loads its punches when not editing.
        if (getIntent().hasExtra(AppConstants.INTENT_SELECTED_DATE)) {
            selectedDate = getIntent().getStringExtra(AppConstants.INTENT_SELECTED_DATE);
            Log.e("SelectedDate", selectedDate);
            txtDate.setText(selectedDate);
            txtDate.setClickable(false);
        }

        // Remembered only so onBackPressed can route back to the home screen.
        if (getIntent() != null && getIntent().hasExtra(AppConstants.FROM_NOTIFICATION)) {
            fromIntent = getIntent().getStringExtra(AppConstants.FROM_NOTIFICATION);
        }

        // Everything after the shift lookup, including the pending prompt and the punch lookup, is
        // chained from its response, so without a connection only the alert appears.
        if (SharedObjects.isNetworkConnected(ApplyARLeaveActivity.this))
            getShiftDetail();
        else
            SharedObjects.showAlertDialog(ApplyARLeaveActivity.this,
                    getString(R.string.err_internet_title), getString(R.string.err_internet));
    }

    private void initView() {
        // Created before loginInfo is read, since getUserInfo comes from it; it is also kept for
        // the preference writes in checkDate and for the auth dialogs.
        sharedObjects = new SharedObjects(ApplyARLeaveActivity.this);
        loginInfo = sharedObjects.getUserInfo();

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        edtReason = findViewById(R.id.edtReason);
        txtClockOut = findViewById(R.id.txtClockOut);
        txtClockOut = findViewById(R.id.txtClockOut);
        txtClockOutNew = findViewById(R.id.txtClockOutNew);
        txtClockIn = findViewById(R.id.txtClockIn);
        txtClockInNew = findViewById(R.id.txtClockInNew);

        txtDate = findViewById(R.id.txtDate);
        txtShiftIn = findViewById(R.id.txtShiftIn);
        txtShiftOut = findViewById(R.id.txtShiftOut);

        txtDate.setOnClickListener(this);

        llClockOut = findViewById(R.id.llClockOut);
        llClockIn = findViewById(R.id.llClockIn);

        llClockOut.setOnClickListener(this);
        llClockIn.setOnClickListener(this);
    }

    /**
     * super.onBackPressed already finishes the activity. When the screen was opened from a
     * notification, the home activity is started with NEW_TASK and CLEAR_TOP so the user lands
     * there instead of leaving the app. Every success dialog leaves through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(fromIntent)) {
            Intent intent = new Intent(ApplyARLeaveActivity.this, MainActivityUFO.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Cancelable, so the user can close the spinner while the request still runs; the callbacks
     * may then dismiss a dialog that is already gone, which the isShowing check handles.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(ApplyARLeaveActivity.this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Needs showProgressDialog to have run first, or progressDialog is still null.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Submit checks, in order, the network, a real date rather than the dd-mm-yyyy placeholder, a
     * chosen clock in, a chosen clock out and a non-blank reason. It stops at the first check that
     * fails and shows a toast or a field error.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                if (SharedObjects.isNetworkConnected(ApplyARLeaveActivity.this)) {
                    if (!TextUtils.isEmpty(txtDate.getText().toString().trim()) &&
                            !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                        if (!TextUtils.isEmpty(txtClockInNew.getText().toString()) &&
                                !txtClockInNew.getText().toString().equalsIgnoreCase("-")) {
                            if (!TextUtils.isEmpty(txtClockOutNew.getText().toString()) &&
                                    !txtClockOutNew.getText().toString().equalsIgnoreCase("-")) {
                                if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
                                    edtReason.setError("Enter reason");
                                    requestFocus(edtReason);
                                } else {
                                    // Day after the selected date in API format; it appears only
                                    // in the log line of the negative-span branch.
                                    nextDate = getNextDate(SharedObjects.convertDateFormat(txtDate.getText().toString(),
                                            AppConstants.DATE_FORMAT, AppConstants.DATE_FORMAT_API));
                                    try {
                                        // Both times parse onto the same epoch day, so diff is
                                        // simply clock out minus clock in and is negative when
                                        // clock out is earlier.
                                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                        Date date1 = null;
                                        Date date2 = null;

                                        date1 = format.parse(inTime);
                                        date2 = format.parse(outTime);
                                        //in milliseconds
                                        long diff = date2.getTime() - date1.getTime();

                                        // For two times of one day, diff stays within one day
                                        // either side of zero, so dd comes out 0 and hh is the
                                        // whole hours of diff, truncated toward zero. Example: in
                                        // 09:30:00 and out 14:15:00 give a diff of 17,100,000 ms,
                                        // an hh of 4, and the minimum-hours message.
                                        int dd = (int) (diff / (1000 * 60 * 60 * 24));
                                        long millisecond = diff - dd * 24 * 60 * 60 * 1000;
                                        int hh = (int) (millisecond / (60 * 60 * 1000));
                                        millisecond = millisecond - hh * 60 * 60 * 1000;
                                        int mi = (int) (millisecond / (60 * 1000));

                                        Log.e("Hours", " :: " + hh);
                                        // Accepted spans have hh from 5 to 16, so 16 h 59 m passes
                                        // and 17 h does not. Because hh truncates toward zero, a
                                        // clock out less than one hour before clock in gives hh 0
                                        // and lands here. A clock out a full hour or more earlier
                                        // gives a negative hh and the third message.
                                        if (hh < 5 && hh >= 0) {
                                            Log.e("Hours >0<5", "" + hh);
                                            SharedObjects.showAlertDialog(ApplyARLeaveActivity.this,
                                                    getString(R.string.attendance_regula),
                                                    "Difference between clock in & clock out should be minimum 5 hours.");
                                        } else if (hh > 16) {
                                            Log.e("Hours > 16", "" + hh);
                                            SharedObjects.showAlertDialog(ApplyARLeaveActivity.this,
                                                    getString(R.string.attendance_regula),
                                                    "Difference between clock in & clock out should not be above 16 hours.");
                                        } else if (hh < 0) {
                                            Log.e("Hours < 0", hh + " " + SharedObjects.convertDateFormat(txtDate.getText().toString(),
                                                    AppConstants.DATE_FORMAT,
                                                    AppConstants.DATE_FORMAT_API) + " "
                                                    + nextDate + " " + inTime + " " + outTime);
                                            SharedObjects.showAlertDialog(ApplyARLeaveActivity.this,
                                                    getString(R.string.attendance_regula),
                                                    "Clock-Out time should not be less than Clock-In time.");
                                        } else {
                                            // Both ends use the selected date, so the request
                                            // always covers a single calendar day; a span crossing
                                            // midnight has a negative diff and is stopped above.
                                            String fromDate = SharedObjects.convertDateFormat(txtDate.getText().toString(),
                                                    AppConstants.DATE_FORMAT,
                                                    AppConstants.DATE_FORMAT_API);

                                            String toDate = SharedObjects.convertDateFormat(txtDate.getText().toString(),
                                                    AppConstants.DATE_FORMAT,
                                                    AppConstants.DATE_FORMAT_API);

                                            Log.e("Hours == 8", hh + " " + fromDate + " "
                                                    + toDate + " " + inTime + " " + outTime);

                                            // Blocks a second tap until a callback re-enables it;
                                            // a ParseException above skips this line, leaving the
                                            // button usable.
                                            btnSubmit.setClickable(false);
                                            // An empty id means a new request; otherwise the
                                            // edited request's id is sent with the update.
                                            if (!regularizationId.equals(""))
                                                updateAttendanceRegularization(regularizationId, fromDate + " " + inTime,
                                                        toDate + " " + outTime,
                                                        edtReason.getText().toString().trim());
                                            else
                                                submitAttendanceRegularization(fromDate + " " + inTime,
                                                        toDate + " " + outTime,
                                                        edtReason.getText().toString().trim());
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Toast.makeText(ApplyARLeaveActivity.this, "Select clock out time", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ApplyARLeaveActivity.this, "Select clock in time", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ApplyARLeaveActivity.this, "Select date", Toast.LENGTH_LONG).show();
                    }
                } else {
                    SharedObjects.showAlertDialog(ApplyARLeaveActivity.this,
                            getString(R.string.err_internet_title), getString(R.string.err_internet));
                }
                break;
            // The clock-in picker needs a date first, since its time is sent after that date.
            case R.id.llClockIn:
                if (!TextUtils.isEmpty(txtDate.getText().toString().trim()) &&
                        !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                    showShiftTimePickerDialog("in");
                } else {
                    Toast.makeText(ApplyARLeaveActivity.this, "Select date", Toast.LENGTH_LONG).show();
                }
                break;
            // Clock out also needs a chosen clock in, so the pair is entered in order.
            case R.id.llClockOut:
                if (!TextUtils.isEmpty(txtDate.getText().toString().trim()) &&
                        !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                    if (!TextUtils.isEmpty(txtClockInNew.getText().toString()) &&
                            !txtClockInNew.getText().toString().equalsIgnoreCase("-")) {
                        showShiftTimePickerDialog("out");
                    } else {
                        Toast.makeText(ApplyARLeaveActivity.this, "Select clock in time", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ApplyARLeaveActivity.this, "Select date", Toast.LENGTH_LONG).show();
                }
                break;
            // Reached only when the date is not locked by the edit or preselected-date branches of
            // onCreate.
            case R.id.txtDate:
                showShiftDateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The keyboard mode changes only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Not cancelable, so OK is the only way out; it flags the dashboard for refresh and leaves
     * through onBackPressed.
     */
    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyARLeaveActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        AppConstants.REFRESH_DASHBOARD = true;
                        ApplyARLeaveActivity.this.onBackPressed();
                    }
                });
        builder.create().show();
    }

    /**
     * Shown after a new request succeeds. When pending dates exist, the submitted date is dropped
     * from the stored list and the remaining unapplied dates are offered through
     * showLeaveAlertDialog with isRegular true. Example: stored entries A, B and C with B
     * submitted leave A and C stored, and the message lists "A, C".
     */
    public void showSubmittedAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyARLeaveActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With no pending list at all, the final else branch flags the dashboard
                        // and leaves.
                        if (arrLeaveDates.size() > 0) {
                            // Both outcomes of the removal run the same listing steps below.
                            boolean isDateRemoved = checkDate(txtDate.getText().toString().trim());
                            String dates = "";

                            if (isDateRemoved) {
                                if (arrLeaveDates.size() > 0) {
                                    for (int i = 0; i < arrLeaveDates.size(); i++) {
                                        if (!arrLeaveDates.get(i).isApplied())
                                            dates = dates + arrLeaveDates.get(i).getDate() + ", ";
                                    }
                                    // When entries remain but every one is marked applied, dates
                                    // stays empty, no prompt appears, and the dialog closes with
                                    // the screen left open.
                                    if (!TextUtils.isEmpty(dates))
                                        showLeaveAlertDialog("There are pending regularization for "
                                                + dates.substring(0, dates.length() - 2) + " would you like to apply ?", true);
                                    dialog.cancel();
                                } else {
                                    // The list is empty after the removal, so nothing is pending
                                    // and the screen closes.
                                    dialog.cancel();
                                    AppConstants.REFRESH_DASHBOARD = true;
                                    ApplyARLeaveActivity.this.onBackPressed();
                                }
                            } else {
                                if (arrLeaveDates.size() > 0) {
                                    for (int i = 0; i < arrLeaveDates.size(); i++) {
                                        if (!arrLeaveDates.get(i).isApplied())
                                            dates = dates + arrLeaveDates.get(i).getDate() + ", ";
                                    }
                                    if (!TextUtils.isEmpty(dates))
                                        showLeaveAlertDialog("There are pending regularization for "
                                                + dates.substring(0, dates.length() - 2) + " would you like to apply ?", true);
                                    dialog.cancel();
                                } else {
                                    dialog.cancel();
                                    AppConstants.REFRESH_DASHBOARD = true;
                                    ApplyARLeaveActivity.this.onBackPressed();
                                }
                            }

                        } else {
                            dialog.cancel();
                            AppConstants.REFRESH_DASHBOARD = true;
                            ApplyARLeaveActivity.this.onBackPressed();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Shown after an update succeeds; RESULT_OK is set before leaving so the launching screen can
     * react to the change.
     */
    public void showAlertDialogUpdate(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyARLeaveActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        AppConstants.REFRESH_DASHBOARD = true;
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        ApplyARLeaveActivity.this.onBackPressed();
                    }
                });
        builder.create().show();
    }

    /**
     * Compares dates ignoring case, removes only the first match and writes the remaining list
     * back as JSON under MISPUNCH_DATE. Returns true after a removal. Returns false for an empty
     * list or when no entry matches, because each non-matching pass sets false and only a match
     * breaks out.
     */
    private boolean checkDate(String s) {
        boolean isDateSame = true;
        if (arrLeaveDates.size() > 0) {
            for (int i = 0; i < arrLeaveDates.size(); i++) {
                if (arrLeaveDates.get(i).getDate().equalsIgnoreCase(s)) {
                    // The loop breaks right after the removal, so the index shift caused by remove
                    // does not skip entries.
                    arrLeaveDates.remove(i);
                    sharedObjects.preferencesEditor.setPreference(AppConstants.MISPUNCH_DATE,
                            new Gson().toJson(arrLeaveDates));
                    isDateSame = true;
                    break;
                } else {
                    isDateSame = false;
                }
            }
        } else {
            isDateSame = false;
        }
        return isDateSame;
    }

    /**
     * Yes is wired to the negative button slot and No to the positive slot, so they appear in the
     * platform's negative and positive positions. Yes loads the first stored entry not yet
     * applied into txtDate and fetches its punches. With isRegular true, as after a
     * submit, No closes the screen. With isRegular false, as at startup, No stays and loads
     * punches for the date passed in, if there is one.
     */
    public void showLeaveAlertDialog(String message, boolean isRegular) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyARLeaveActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);

        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Skips leading entries already applied; both callers show this dialog
                        // only when at least one entry is unapplied, so the scan stops inside the
                        // list.
                        int first = 0;
                        while (arrLeaveDates.get(first).isApplied()) first++;
                        // txtDate is set before getInOutByDate because that call reads the date
                        // from this view.
                        txtDate.setText(arrLeaveDates.get(first).getDate());
                        getInOutByDate();
                        dialog.dismiss();
                        // Clears the reason typed for the previous date.
                        edtReason.setText("");
                    }
                }).setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (isRegular) {
                    AppConstants.REFRESH_DASHBOARD = true;
                    ApplyARLeaveActivity.this.onBackPressed();
                } else if (!TextUtils.isEmpty(selectedDate))
                    getInOutByDate();
            }
        });
        AlertDialog alert = builder.create();
        // Called from network callbacks, which can arrive after the activity has started
        // finishing; showing a dialog then would fail.
        if (!isFinishing())
            alert.show();
    }

    /**
     * Posts a new request with the employee id, clock in and clock out as "date time" strings, the
     * reason and the source. The button is re-enabled and the spinner dismissed first in each
     * callback path.
     */
    private void submitAttendanceRegularization(String fDate, String tDate, String reason) {
        showProgressDialog();
        JsonObject object = new JsonObject();
        object.addProperty("user_id", loginInfo.getEmpl_id());
        object.addProperty("clock_in", fDate);
        object.addProperty("clock_out", tDate);
        object.addProperty("comment", reason);
        object.addProperty("apply_from", "Android");
        Call<JsonElement> call = RestClient.get().attendanceRegularization(object);
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    dismissProgressDialog();
                    btnSubmit.setClickable(true);
                    if (response.code() == 406) {
                        if (!isFinishing()) {
                        }
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            // A 401 hands off to the shared auth dialog.
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyARLeaveActivity.this, getString(R.string.auth_failed));
                        }
                    } else {
                        if (response.isSuccessful()) {
                            // The body is reparsed with org.json; a missing status or message key
                            // throws and is caught below with only a stack trace.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Only status "1" counts as accepted; any other status shows the
                            // server's message and keeps the form.
                            if (jsonObject.getString("status").equals("1")) {
                                showSubmittedAlertDialog(getString(R.string.attendance_regula), jsonObject.getString("message"));
                            } else {
                                SharedObjects.showAlertDialog(ApplyARLeaveActivity.this,
                                        getString(R.string.attendance_regula),
                                        jsonObject.getString("message"));
                            }

                        } else {
                            Toast.makeText(ApplyARLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                btnSubmit.setClickable(true);
                dismissProgressDialog();
                Log.e("AttendanceRegularization : ", "Error");
                Log.e("AttendanceRegularization : ", String.valueOf(t.getMessage()));
                Toast.makeText(ApplyARLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as submitAttendanceRegularization, adding the request id and ending in
     * showAlertDialogUpdate on success.
     */
    private void updateAttendanceRegularization(String regularizationId, String fDate, String tDate, String reason) {
        showProgressDialog();
        JsonObject object = new JsonObject();
        object.addProperty("id", regularizationId);
        object.addProperty("user_id", loginInfo.getEmpl_id());
        object.addProperty("clock_in", fDate);
        object.addProperty("clock_out", tDate);
        object.addProperty("comment", reason);
        object.addProperty("apply_from", "Android");
        Call<JsonElement> call = RestClient.get().updateAttendanceRegularization(object);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    dismissProgressDialog();
                    btnSubmit.setClickable(true);
                    if (response.code() == 406) {
                        if (!isFinishing()) {
                        }
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyARLeaveActivity.this, getString(R.string.auth_failed));
                        }
                    } else {
                        if (response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.getString("status").equals("1")) {
                                showAlertDialogUpdate(getString(R.string.attendance_regula), jsonObject.getString("message"));
                            } else {
                                SharedObjects.showAlertDialog(ApplyARLeaveActivity.this,
                                        getString(R.string.attendance_regula),
                                        jsonObject.getString("message"));
                            }

                        } else {
                            Toast.makeText(ApplyARLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                btnSubmit.setClickable(true);
                dismissProgressDialog();
                Log.e("AttendanceRegularization : ", "Error");
                Toast.makeText(ApplyARLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs without a spinner. On success it fills the shift labels. For a new request with stored
     * pending dates it then offers those dates, and finally it loads punches for a preselected
     * date. The prompt and the punch lookup can both start, and answering No with a preselected
     * date loads the punches again.
     */
    private void getShiftDetail() {
        Call<JsonElement> call = RestClient.get().getShiftDetail(loginInfo.getEmpl_id());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.code() == 406) {
                        if (!isFinishing()) {
                        }
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyARLeaveActivity.this, getString(R.string.auth_failed));
                        }
                    } else {
                        if (response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.getString("status").equals("1")) {
                                // A missing or non-object result makes getJSONObject throw; the
                                // catch absorbs it, leaving the labels and punches unloaded.
                                if (jsonObject.getJSONObject("result") != null) {
                                    JSONObject result = jsonObject.getJSONObject("result");

                                    // org.json's getString returns the text "null" for a JSON
                                    // null, which is why the picker presets test for that string.
                                    shiftFrom = result.getString("shift_from");
                                    shiftTo = result.getString("shift_to");

                                    if (!TextUtils.isEmpty(shiftFrom)) {
                                        txtShiftIn.setText(SharedObjects.convertDateFormat(shiftFrom,
                                                AppConstants.HOUR_WORK_API, AppConstants.DATE_TIME_ATTENDANCE));
                                    }

                                    if (!TextUtils.isEmpty(shiftTo)) {
                                        txtShiftOut.setText(SharedObjects.convertDateFormat(shiftTo,
                                                AppConstants.HOUR_WORK_API, AppConstants.DATE_TIME_ATTENDANCE));
                                    }

                                    // Edit mode skips this, since the edited request already fixes
                                    // its date.
                                    if (!TextUtils.isEmpty(sharedObjects.preferencesEditor
                                            .getPreference(AppConstants.MISPUNCH_DATE))
                                            && regularizationId.equals("")) {
                                        // Replaces the in-memory list with the stored one, so
                                        // later removals in checkDate start from what was saved.
                                        arrLeaveDates = new ArrayList<>();
                                        arrLeaveDates = SharedObjects.getLeaveDates(sharedObjects,
                                                AppConstants.MISPUNCH_DATE);
                                        if (arrLeaveDates.size() > 0) {
                                            String dates = "";
                                            for (int i = 0; i < arrLeaveDates.size(); i++) {
                                                if (!arrLeaveDates.get(i).isApplied())
                                                    dates = dates + arrLeaveDates.get(i).getDate() + ", ";
                                            }
                                            if (!TextUtils.isEmpty(dates))
                                                showLeaveAlertDialog("There are pending regularization for "
                                                        + dates.substring(0, dates.length() - 2) + " would you like to apply ?", false);
                                        }
                                    }

                                    // Only for new requests; edit mode already filled the times
                                    // from the stored request.
                                    if (regularizationId.equals("") && !TextUtils.isEmpty(selectedDate))
                                        getInOutByDate();
                                }
                            } else {
                                Toast.makeText(ApplyARLeaveActivity.this, jsonObject.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("getShiftDetail : ", "Error");
                Toast.makeText(ApplyARLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the recorded punches for the date currently in txtDate, converted to API format, so
     * callers must set txtDate first. Each branch leaves both clock rows clickable, whether or not
     * a punch exists.
     */
    private void getInOutByDate() {
        showProgressDialog();
        Call<JsonElement> call = RestClient.get().getInOutByDate(loginInfo.getEmpl_id(),
                SharedObjects.convertDateFormat(txtDate.getText().toString().trim(),
                        AppConstants.DATE_FORMAT, AppConstants.DATE_FORMAT_API));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    dismissProgressDialog();
                    if (response.code() == 406) {
                        if (!isFinishing()) {
                        }
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyARLeaveActivity.this, getString(R.string.auth_failed));
                        }
                    } else {
                        if (response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.getString("status").equals("1")) {
                                if (jsonObject.getJSONObject("result") != null) {
                                    JSONObject result = jsonObject.getJSONObject("result");

                                    String in_time = result.getString("in_time");
                                    String out_time = result.getString("out_time");

                                    // An empty value and the text "null" both mean no punch and
                                    // show "-".
                                    if (TextUtils.isEmpty(in_time)) {
                                        txtClockIn.setText("-");
                                        llClockIn.setClickable(true);
                                    } else if (in_time.equalsIgnoreCase("null")) {
                                        txtClockIn.setText("-");
                                        llClockIn.setClickable(true);
                                    } else {
                                        // Seeds inTime with the recorded punch while no new
                                        // clock-in is chosen; a chosen one is what txtClockInNew
                                        // shows and what is submitted, so it is kept. The user
                                        // still has to pick a time before submitting.
                                        if (txtClockInNew.getText().toString().equals("-"))
                                            inTime = in_time;
                                        txtClockIn.setText(SharedObjects.convertDateFormat(in_time,
                                                AppConstants.HOUR_WORK_API,
                                                AppConstants.DATE_TIME_ATTENDANCE));
                                        llClockIn.setClickable(true);
                                    }
                                    if (TextUtils.isEmpty(out_time)) {
                                        txtClockOut.setText("-");
                                        llClockOut.setClickable(true);
                                    } else if (out_time.equalsIgnoreCase("null")) {
                                        txtClockOut.setText("-");
                                        llClockOut.setClickable(true);
                                    } else {
                                        // As in the clock-in branch, outTime is seeded only while
                                        // no clock out has been chosen.
                                        if (txtClockOutNew.getText().toString().equals("-"))
                                            outTime = out_time;
                                        llClockOut.setClickable(true);
                                        // Same punch for in and out means no real clock out
                                        if (txtClockIn.getText().toString()
                                                .equals(SharedObjects.convertDateFormat(out_time,
                                                        AppConstants.HOUR_WORK_API,
                                                        AppConstants.DATE_TIME_ATTENDANCE))) {
                                            txtClockOut.setText("-");
                                        } else
                                            txtClockOut.setText(SharedObjects.convertDateFormat(out_time,
                                                    AppConstants.HOUR_WORK_API,
                                                    AppConstants.DATE_TIME_ATTENDANCE));
                                    }
                                }
                            } else {
                                Toast.makeText(ApplyARLeaveActivity.this, jsonObject.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Log.e("getInOutByDate : ", "Error");
                Toast.makeText(ApplyARLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Caps the picker at today, so no future date can be chosen. Only the button applies the
     * choice; closing the dialog with back or an outside tap leaves the date as it was.
     */
    private void showShiftDateDialog() {
        final Dialog dialogDate = new Dialog(ApplyARLeaveActivity.this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        Window window_start_date = dialogDate.getWindow();
        WindowManager.LayoutParams wlp_start_date = window_start_date.getAttributes();
        wlp_start_date.gravity = Gravity.CENTER;
        wlp_start_date.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp_start_date.dimAmount = 0.8f;
        window_start_date.setAttributes(wlp_start_date);
        dialogDate.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);
        Button btnDismiss = (Button) dialogDate.findViewById(R.id.btnDismissDate);

        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = datePicker.getDayOfMonth();
                // DatePicker months start at 0, so one is added; for example, month index 2
                // becomes 3.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();

                // Day, month and year are joined with dashes, the same order as the dd-mm-yyyy
                // placeholder that onClick rejects.
                String strDate = SharedObjects.pad(day) + "-" + SharedObjects.pad(month) + "-" + year;
                txtDate.setText(strDate);
                // Runs after setText because getInOutByDate reads the new date from txtDate.
                getInOutByDate();
                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }

    /**
     * Parses an API-format date, adds one day through Calendar so month and year ends roll over,
     * and formats it back. If parsing fails, the add is skipped and today's date is returned.
     */
    public static String getNextDate(String curDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConstants.DATE_FORMAT_API);
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dateFormat.parse(curDate);
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat.format(calendar.getTime());
    }

    /**
     * type is "in" or "out" and picks which chosen time the dialog reads and writes. The dialog
     * ignores outside taps, and its key listener lets back close it.
     */
    private void showShiftTimePickerDialog(final String type) {
        final Dialog dialogTime = new Dialog(ApplyARLeaveActivity.this);
        dialogTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTime.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogTime.setContentView(R.layout.dialog_timepicker);
        dialogTime.setCancelable(false);
        Window window_start = dialogTime.getWindow();
        WindowManager.LayoutParams wlp_start = window_start.getAttributes();
        wlp_start.gravity = Gravity.CENTER;
        wlp_start.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window_start.setAttributes(wlp_start);
        dialogTime.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        final TimePicker timePicker = (TimePicker) dialogTime.findViewById(R.id.timePicker);
        Button btnDismiss = (Button) dialogTime.findViewById(R.id.btnDismiss);
        // Shows a 12-hour face; the values read back are still 24-hour hours.
        timePicker.setIs24HourView(false);

        // Preset the picker with the chosen time, or the shift time when none is chosen yet
        if (type.equals("in")) {
            // split(":") keeps the first two parts, so a value such as 09:30:00 sets hour 9 and
            // minute 30; an empty or "null" shift time leaves the picker at its default.
            if (txtClockInNew.getText().toString().equals("-")) {
                if (!TextUtils.isEmpty(shiftFrom) && !shiftFrom.equals("null")) {
                    String strTime[] = shiftFrom.split(":");
                    // setHour and setMinute exist from API 23; older releases use the deprecated
                    // current-hour setters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(Integer.parseInt(strTime[0]));
                        timePicker.setMinute(Integer.parseInt(strTime[1]));
                    } else {
                        timePicker.setCurrentHour(Integer.parseInt(strTime[0]));
                        timePicker.setCurrentMinute(Integer.parseInt(strTime[1]));
                    }
                }
            } else {
                if (!TextUtils.isEmpty(inTime)) {
                    String strTime[] = inTime.split(":");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(Integer.parseInt(strTime[0]));
                        timePicker.setMinute(Integer.parseInt(strTime[1]));
                    } else {
                        timePicker.setCurrentHour(Integer.parseInt(strTime[0]));
                        timePicker.setCurrentMinute(Integer.parseInt(strTime[1]));
                    }
                }
            }
        } else {
            if (txtClockOutNew.getText().toString().equals("-")) {
                if (!TextUtils.isEmpty(shiftTo) && !shiftTo.equals("null")) {
                    String strTime[] = shiftTo.split(":");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(Integer.parseInt(strTime[0]));
                        timePicker.setMinute(Integer.parseInt(strTime[1]));
                    } else {
                        timePicker.setCurrentHour(Integer.parseInt(strTime[0]));
                        timePicker.setCurrentMinute(Integer.parseInt(strTime[1]));
                    }
                }
            } else {
                if (!TextUtils.isEmpty(outTime)) {
                    String strTime[] = outTime.split(":");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(Integer.parseInt(strTime[0]));
                        timePicker.setMinute(Integer.parseInt(strTime[1]));
                    } else {
                        timePicker.setCurrentHour(Integer.parseInt(strTime[0]));
                        timePicker.setCurrentMinute(Integer.parseInt(strTime[1]));
                    }
                }
            }
        }

        // The listener is attached after the presets so they do not count as a choice. Each change
        // immediately writes both the shown text and inTime or outTime, so a time scrolled to is
        // kept even if the dialog is then closed with back. Example: hour 14 and minute 5 give
        // "14:05:00".
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String strTime = "";
                // SDK_INT above 22 is the same test as the at-least-M check above.
                if (Build.VERSION.SDK_INT > 22)
                    strTime = SharedObjects.convertDateFormat(timePicker.getHour() + ":" +
                                    timePicker.getMinute(),
                            AppConstants.TIME_SHIFT_HHMM,
                            AppConstants.DATE_TIME_ATTENDANCE);
                else
                    strTime = SharedObjects.convertDateFormat(timePicker.getCurrentHour() + ":" +
                                    timePicker.getCurrentMinute(),
                            AppConstants.TIME_SHIFT_HHMM,
                            AppConstants.DATE_TIME_ATTENDANCE);
                if (type.equals("in")) {
                    if (Build.VERSION.SDK_INT > 22) {
                        inTime = SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute()) + ":00";
                    } else
                        inTime = SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute()) + ":00";
                    txtClockInNew.setText(strTime);
                } else {
                    if (Build.VERSION.SDK_INT > 22) {
                        outTime = SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute()) + ":00";
                    } else
                        outTime = SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute()) + ":00";
                    txtClockOutNew.setText(strTime);
                }
            }
        });

        // Writes the picked time again so a preset accepted without scrolling is still stored as
        // the choice.
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strTime = "";
                if (Build.VERSION.SDK_INT > 22)
                    strTime = SharedObjects.convertDateFormat(timePicker.getHour() + ":" +
                                    timePicker.getMinute(),
                            AppConstants.TIME_SHIFT_HHMM,
                            AppConstants.DATE_TIME_ATTENDANCE);
                else
                    strTime = SharedObjects.convertDateFormat(timePicker.getCurrentHour() + ":" +
                                    timePicker.getCurrentMinute(),
                            AppConstants.TIME_SHIFT_HHMM,
                            AppConstants.DATE_TIME_ATTENDANCE);
                if (type.equals("in")) {
                    if (Build.VERSION.SDK_INT > 22) {
                        inTime = SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute()) + ":00";
                    } else
                        inTime = SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute()) + ":00";
                    txtClockInNew.setText(strTime);
                } else {
                    if (Build.VERSION.SDK_INT > 22) {
                        outTime = SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute()) + ":00";
                    } else
                        outTime = SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute()) + ":00";
                    txtClockOutNew.setText(strTime);
                }
                dialogTime.dismiss();
            }
        });

        // Returns true for every key, so back closes the dialog and all other keys are consumed.
        dialogTime.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogTime.dismiss();
                }
                return true;
            }
        });
        dialogTime.show();
    }
}
