/*
 * Runs the screen where a user requests a comp-off for a date, using three REST calls made through
 * RestClient. At startup it loads the shift times. It then either offers the pending entries
 * stored as JSON under the "CompOffList" preference, or loads clock-in and clock-out for the entry
 * passed in the intent. The text of txtDate holds the selected date: the date picker, the intent
 * bean and the pending-entry dialog all write it, and getInOutByDate and submitCompOff both read
 * and convert it. After a successful submit, the submitted date is dropped from the stored list
 * and the next pending entry is offered, or the screen closes.
 */
package com.branonex.poros.comp_off;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.branonex.poros.bean.CompOffBean;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, and onClick dispatches on the view id for the submit
 * button, the two clock rows and the date text.
 */
public class ApplyCompOffActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog progressDialog;
    private EditText edtReason;
    Toolbar toolbar;
    private Button btnSubmit;
    TextView txtCompOffDay, txtCompOffHours, txtDate;
    TextView txtClockIn, txtClockOut;
    LinearLayout llClockIn, llClockOut;
    TextView txtShiftIn, txtShiftOut;
    /**
     * The logged-in user, read through SharedObjects in initView; its getEmpl_id() supplies the
     * user id for every request made here.
     */
    LoginBean.Result loginInfo;
    SharedObjects sharedObjects;
    String nextDate = "";
    String selectedDate = "";
    String selectedOTHours = "";
    /**
     * Non-empty only when the activity was started with the FROM_NOTIFICATION extra; onBackPressed
     * then opens MainActivityUFO.
     */
    String fromIntent = "";
    /**
     * Pending comp-off entries, replaced in getShiftDetail with the list kept under the
     * "CompOffList" preference; checkDate removes a submitted entry and writes the rest back.
     */
    ArrayList<CompOffBean> arrLeaveDates = new ArrayList<>();
    /**
     * The entry being applied for, set from the intent or chosen in showLeaveAlertDialog; it stays
     * as it was when the user only picks a date, and its comp-off count is what submitCompOff
     * sends.
     */
    CompOffBean compOffBean;
    /**
     * Clock-in text, either the raw server value from getInOutByDate or built by the time picker
     * as pad(hour):pad(minute):00.
     */
    String inTime = "";
    String outTime = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_compoff);
        // Keeps the keyboard hidden at start; requestFocus switches it to always visible when the
        // reason field is flagged.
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
        // initView must run first: it looks up the views the intent block below writes to, and it
        // creates sharedObjects and loginInfo, which getShiftDetail uses.
        initView();
        if (getIntent().hasExtra("compoff_bean")) {
            compOffBean = getIntent().getParcelableExtra("compoff_bean");
            txtDate.setText(compOffBean.getFormated_date());
            // getWork() is cut to its first five characters, so a value such as "08:30:00" would
            // show as "08:30"; a value shorter than five characters throws
            // StringIndexOutOfBoundsException.
            String formateHours = getResources().getString(R.string.compoff_hours, compOffBean.getWork().substring(0, 5));
            String formateDay = getResources().getString(R.string.compoff_count, compOffBean.getCompOff());
            txtCompOffHours.setText(formateHours);
            txtCompOffDay.setText(formateDay);
            // The order matters: View.setOnClickListener in initView makes the view clickable, so
            // this call must come after it to keep the date fixed for an intent entry.
            txtDate.setClickable(false);
        }
        if (getIntent() != null && getIntent().hasExtra(AppConstants.FROM_NOTIFICATION)) {
            fromIntent = getIntent().getStringExtra(AppConstants.FROM_NOTIFICATION);
        }
        // Offline, only an alert is shown, and neither the pending list nor clock times are
        // loaded.
        if (SharedObjects.isNetworkConnected(this)) {
            getShiftDetail();
        } else {
            SharedObjects.showAlertDialog(ApplyCompOffActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    /**
     * Looks up the views, sends their clicks to this activity and reads the logged-in user; no
     * network call is made here.
     */
    private void initView() {
        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        edtReason = (EditText) findViewById(R.id.edtReason);
        txtClockOut = (TextView) findViewById(R.id.txtClockOut);
        txtClockOut = (TextView) findViewById(R.id.txtClockOut);
        txtClockIn = (TextView) findViewById(R.id.txtClockIn);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtCompOffHours = (TextView) findViewById(R.id.txtCompOffHours);
        txtCompOffDay = (TextView) findViewById(R.id.txtCompOffDay);
        txtShiftIn = (TextView) findViewById(R.id.txtShiftIn);
        txtShiftOut = (TextView) findViewById(R.id.txtShiftOut);
        txtDate.setOnClickListener(this);
        llClockOut = (LinearLayout) findViewById(R.id.llClockOut);
        llClockIn = (LinearLayout) findViewById(R.id.llClockIn);
        llClockOut.setOnClickListener(this);
        llClockIn.setOnClickListener(this);
    }

    /**
     * After the default back handling, a notification launch starts MainActivityUFO with NEW_TASK
     * and CLEAR_TOP, so back leads to the home screen rather than to whatever was below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(fromIntent)) {
            Intent intent = new Intent(ApplyCompOffActivity.this, MainActivityUFO.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Creates a new ProgressDialog on every call and keeps only the latest one in progressDialog;
     * the user can cancel it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Precondition: showProgressDialog has run at least once, otherwise progressDialog is null and
     * this throws NullPointerException; only the most recently created dialog is dismissed.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (SharedObjects.isNetworkConnected(ApplyCompOffActivity.this)) {
                    // A date counts as chosen when txtDate is non-empty and not the "dd-mm-yyyy"
                    // placeholder. The checks run in the order date, clock in, clock out, reason,
                    // so only the first missing item is reported.
                    if (!TextUtils.isEmpty(txtDate.getText().toString().trim()) && !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                        // "-" is the text getInOutByDate puts in a clock field when the server has
                        // no time, so it counts as not chosen.
                        if (!TextUtils.isEmpty(txtClockIn.getText().toString()) && !txtClockIn.getText().toString().equalsIgnoreCase("-")) {
                            if (!TextUtils.isEmpty(txtClockOut.getText().toString()) && !txtClockOut.getText().toString().equalsIgnoreCase("-")) {
                                if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
                                    // The reason is flagged and the keyboard raised through
                                    // requestFocus; no request is sent.
                                    edtReason.setError("Enter reason");
                                    requestFocus(edtReason);
                                } else {
                                    // This blocks double submits. Any answer or a network failure
                                    // makes it clickable again.
                                    btnSubmit.setClickable(false);
                                    submitCompOff(edtReason.getText().toString().trim());
                                }
                            } else {
                                Toast.makeText(this, "Select clock out time", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "Select clock in time", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "Select date", Toast.LENGTH_LONG).show();
                    }
                } else {
                    SharedObjects.showAlertDialog(ApplyCompOffActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                }
                break;
            case R.id.llClockIn:
                // Clock in can be picked only after a date is chosen.
                if (!TextUtils.isEmpty(txtDate.getText().toString().trim()) && !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                    showShiftTimePickerDialog("in");
                } else {
                    Toast.makeText(this, "Select date", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llClockOut:
                if (!TextUtils.isEmpty(txtDate.getText().toString().trim()) && !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                    // Clock out also needs a clock-in value, so the two times are picked in order.
                    if (!TextUtils.isEmpty(txtClockIn.getText().toString()) && !txtClockIn.getText().toString().equalsIgnoreCase("-")) {
                        showShiftTimePickerDialog("out");
                    } else {
                        Toast.makeText(this, "Select clock in time", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Select date", Toast.LENGTH_LONG).show();
                }
                break;
            // Tapping the date opens the picker, unless onCreate made txtDate non-clickable for an
            // intent entry.
            case R.id.txtDate:
                showShiftDateDialog();
                break;
        }
    }

    /**
     * Shows the keyboard only when the view actually took focus, overriding the hidden state set
     * in onCreate.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyCompOffActivity.this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // REFRESH_DASHBOARD is a static flag, so it is already true by the
                                // time onBackPressed closes this screen.
                                AppConstants.REFRESH_DASHBOARD = true;
                                onBackPressed();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shown after a successful submit. OK removes the submitted date from the pending list and
     * offers the entries still not applied; when the list has no entries it sets REFRESH_DASHBOARD
     * and leaves.
     */
    public void showSubmittedAlertDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyCompOffActivity.this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                boolean isExist = false;
                                if (arrLeaveDates.size() > 0) {
                                    // checkDate removes the entry matching the date on screen and
                                    // saves the shortened list, so the entry just applied is not
                                    // offered again.
                                    isExist = checkDate(txtDate.getText().toString().trim());
                                    if (isExist) {
                                        // Checked again because checkDate may have removed the
                                        // last entry; a one-entry list whose entry matches becomes
                                        // empty, and the screen closes.
                                        if (arrLeaveDates.size() > 0) {
                                            String dates = "";
                                            for (int i = 0; i < arrLeaveDates.size(); i++) {
                                                if (!arrLeaveDates.get(i).isApplied()) {
                                                    // Applied entries are skipped. Each date gets ", "
                                                    // appended, so text like "A, B, " has its last two
                                                    // characters cut off below to give "A, B".
                                                    dates += arrLeaveDates.get(i).getFormated_date() + ", ";
                                                }
                                            }
                                            if (!TextUtils.isEmpty(dates)) {
                                                // isBack is true here, so answering No closes the
                                                // screen with the refresh flag set.
                                                showLeaveAlertDialog("There are pending comp-off for " + dates.substring(0, dates.length() - 2) + " would you like to apply ?", true);
                                            }
                                            dialog.cancel();
                                        } else {
                                            dialog.cancel();
                                            AppConstants.REFRESH_DASHBOARD = true;
                                            onBackPressed();
                                        }
                                    } else {
                                        // The date on screen was not in the list, for example
                                        // because it was picked by hand, so the list is unchanged
                                        // and its pending entries are still offered.
                                        if (arrLeaveDates.size() > 0) {
                                            String dates = "";
                                            for (int i = 0; i < arrLeaveDates.size(); i++) {
                                                if (!arrLeaveDates.get(i).isApplied()) {
                                                    dates += arrLeaveDates.get(i).getFormated_date() + ", ";
                                                }
                                            }
                                            if (!TextUtils.isEmpty(dates)) {
                                                showLeaveAlertDialog("There are pending comp-off for " + dates.substring(0, dates.length() - 2) + " would you like to apply ?", true);
                                            }
                                            dialog.cancel();
                                        } else {
                                            dialog.cancel();
                                            AppConstants.REFRESH_DASHBOARD = true;
                                            onBackPressed();
                                        }
                                    }
                                } else {
                                    // No stored pending entries, so the screen closes with the
                                    // refresh flag set.
                                    dialog.cancel();
                                    AppConstants.REFRESH_DASHBOARD = true;
                                    onBackPressed();
                                }
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Compares the given date, ignoring case, with each entry's formatted date. On the first match
     * it removes that entry, saves the remaining list as Gson JSON under "CompOffList" and returns
     * true. An empty list or no match returns false and leaves the preference untouched. Removing
     * inside the loop is fine because the method returns straight after.
     */
    private boolean checkDate(String selectedDate) {
        if (arrLeaveDates.size() > 0) {
            for (int i = 0; i < arrLeaveDates.size(); i++) {
                if (arrLeaveDates.get(i).getFormated_date().equalsIgnoreCase(selectedDate)) {
                    arrLeaveDates.remove(i);
                    String strCompArr = new Gson().toJson(arrLeaveDates);
                    sharedObjects.preferencesEditor.setPreference("CompOffList", strCompArr);
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * The "yes" label is on the negative button and "no" on the positive one. Yes selects a
     * pending entry; No either leaves the screen when isBack is set or keeps working with the
     * current entry.
     */
    public void showLeaveAlertDialog(String message, final boolean isBack) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // "Yes" takes the first entry of the list not yet applied. It
                                // becomes compOffBean, so a later submit sends that entry's
                                // count.
                                int first = 0;
                                while (arrLeaveDates.get(first).isApplied()) first++;
                                // Callers show this dialog only when their list of unapplied dates
                                // is non-empty, so at least one entry is not applied and the loop
                                // above stops inside the list.
                                compOffBean = arrLeaveDates.get(first);
                                txtDate.setText(compOffBean.getFormated_date());
                                String formateHours = getResources().getString(R.string.compoff_hours, compOffBean.getWork().substring(0, 5));
                                String formateDay = getResources().getString(R.string.compoff_count, compOffBean.getCompOff());
                                txtCompOffHours.setText(formateHours);
                                txtCompOffDay.setText(formateDay);
                                // Loads clock times for the newly chosen date, and the reason is
                                // cleared so that text typed for the previous date is not
                                // submitted with this one.
                                getInOutByDate();
                                dialog.dismiss();
                                edtReason.setText("");
                            }
                        }).setPositiveButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (isBack) {
                            AppConstants.REFRESH_DASHBOARD = true;
                            onBackPressed();
                        } else {
                            // Staying on the screen loads clock times for the current entry;
                            // getShiftDetail skips that call whenever it shows this dialog, so it
                            // happens here instead.
                            if (compOffBean != null && !TextUtils.isEmpty(compOffBean.getFormated_date())) {
                                getInOutByDate();
                            }
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Not shown while the activity is finishing, because adding a dialog to a finishing
        // activity's window can fail with BadTokenException.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * The date sent is the one on screen (txtDate); the count comes from compOffBean, when there is
     * one. Clock-in/out values are not part of this request.
     */
    private void submitCompOff(String comment) {
        showProgressDialog();
        JsonObject params = new JsonObject();
        params.addProperty("user_id", loginInfo.getEmpl_id());
        params.addProperty("compoff_date", SharedObjects.convertDateFormat(txtDate.getText().toString().trim(), AppConstants.DATE_FORMAT, AppConstants.DATE_FORMAT_API));
        params.addProperty("compOff", compOffBean == null ? null : compOffBean.getCompOff());
        params.addProperty("comment", comment);

        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, so they can update views directly.
        Call<JsonElement> call = RestClient.get().ApplyForCompOff(params);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // Dismissing and re-enabling come first in the try, so a body that fails to
                    // parse still leaves the submit button usable.
                    dismissProgressDialog();
                    btnSubmit.setClickable(true);
                    // 401 means the session is rejected, and the auth dialog handles it. The body
                    // is parsed only on other 2xx codes, where "status" equal to "1" means
                    // success; any other code but 406 is reported as a failure.
                    if (response.code() == 406) {
                        isFinishing();
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyCompOffActivity.this, getString(R.string.auth_failed));
                        }
                    } else if (response.isSuccessful()) {
                        // The Gson JsonElement body is turned back into text and parsed with
                        // org.json; a missing "status" throws JSONException, which the catch only
                        // prints.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equals("1")) {
                            showSubmittedAlertDialog(getString(R.string.overtime), getString(R.string.compoff_request) + "has been applied successfully");
                        } else {
                            // A status other than "1" shows the server's "message", and the screen
                            // stays open so the user can try again.
                            SharedObjects.showAlertDialog(ApplyCompOffActivity.this, getString(R.string.apply_compoff), jsonObject.getString("message"));
                        }
                    } else {
                        Toast.makeText(ApplyCompOffActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // On a network or conversion failure the button is enabled again so the user can
                // retry.
                btnSubmit.setClickable(true);
                dismissProgressDialog();
                Log.e("AttendanceRegularization : ", "Error");
                Toast.makeText(ApplyCompOffActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user's shift times without a progress dialog, then decides what runs next: the
     * pending-entry dialog when a stored list exists, or getInOutByDate for the intent entry.
     */
    private void getShiftDetail() {
        Call<JsonElement> call = RestClient.get().getShiftDetail(loginInfo.getEmpl_id());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.code() == 406) {
                        isFinishing();
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyCompOffActivity.this, getString(R.string.auth_failed));
                        }
                    } else if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equals("1")) {
                            if (jsonObject.getJSONObject("result") != null) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                String shiftFrom = result.getString("shift_from");
                                String shiftTo = result.getString("shift_to");
                                if (!TextUtils.isEmpty(shiftFrom)) {
                                    // Shift times arrive in HOUR_WORK_API format and are shown in
                                    // DATE_TIME_ATTENDANCE format; an empty value leaves the label
                                    // unchanged.
                                    txtShiftIn.setText(SharedObjects.convertDateFormat(shiftFrom, AppConstants.HOUR_WORK_API, AppConstants.DATE_TIME_ATTENDANCE));
                                }
                                if (!TextUtils.isEmpty(shiftTo)) {
                                    txtShiftOut.setText(SharedObjects.convertDateFormat(shiftTo, AppConstants.HOUR_WORK_API, AppConstants.DATE_TIME_ATTENDANCE));
                                }
                                // A non-empty "CompOffList" preference takes priority. The stored
                                // entries are loaded, and if any is not applied the user is asked
                                // whether to apply the first one.
                                if (!TextUtils.isEmpty(sharedObjects.preferencesEditor.getPreference("CompOffList"))) {
                                    arrLeaveDates = new ArrayList<>();
                                    arrLeaveDates = SharedObjects.getCompOffDates(sharedObjects, "CompOffList");
                                    if (arrLeaveDates.size() > 0) {
                                        String dates = "";
                                        for (int i = 0; i < arrLeaveDates.size(); i++) {
                                            if (!arrLeaveDates.get(i).isApplied()) {
                                                dates += arrLeaveDates.get(i).getFormated_date() + ", ";
                                            }
                                        }
                                        if (!TextUtils.isEmpty(dates)) {
                                            // isBack is false, so No keeps the screen open and
                                            // loads clock times for the intent entry.
                                            showLeaveAlertDialog("There are pending comp-off for " + dates.substring(0, dates.length() - 2) + " would you like to apply ?", false);
                                        }
                                    }
                                } else {
                                    // Reached only when no pending list is stored. compOffBean
                                    // is set only when the intent carried "compoff_bean".
                                    if (compOffBean != null && !TextUtils.isEmpty(compOffBean.getFormated_date())) {
                                        getInOutByDate();
                                    }
                                }
                            }
                        } else {
                            // With a status other than "1", the server message appears as a toast
                            // and nothing else is loaded.
                            Toast.makeText(ApplyCompOffActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // After a failure, the shift times, the pending dialog and the clock times all
                // stay unloaded.
                Log.e("getShiftDetail : ", "Error");
                Toast.makeText(ApplyCompOffActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server for the recorded clock-in and clock-out on the date in txtDate, converted
     * from DATE_FORMAT to DATE_FORMAT_API, and fills both clock fields. A recorded clock-in is
     * shown and locked; a missing time becomes "-" and its row stays tappable for the time picker.
     */
    private void getInOutByDate() {
        showProgressDialog();
        Call<JsonElement> call = RestClient.get().getInOutByDate(loginInfo.getEmpl_id(), SharedObjects.convertDateFormat(txtDate.getText().toString().trim(), AppConstants.DATE_FORMAT, AppConstants.DATE_FORMAT_API));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // Dismissed before any parsing so that a bad body cannot leave the spinner up.
                    dismissProgressDialog();
                    if (response.code() == 406) {
                        isFinishing();
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyCompOffActivity.this, getString(R.string.auth_failed));
                        }
                    } else if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equals("1")) {
                            if (jsonObject.getJSONObject("result") != null) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                // These locals shadow the inTime and outTime fields, which is why
                                // the assignments below qualify them with
                                // ApplyCompOffActivity.this.
                                String inTime = result.getString("in_time");
                                String outTime = result.getString("out_time");
                                if (TextUtils.isEmpty(inTime)) {
                                    txtClockIn.setText("-");
                                    llClockIn.setClickable(true);
                                } else if (inTime.equalsIgnoreCase("null")) {
                                    txtClockIn.setText("-");
                                    llClockIn.setClickable(true);
                                } else {
                                    // The raw server value goes into the field; only the label
                                    // gets the converted format.
                                    ApplyCompOffActivity.this.inTime = inTime;
                                    txtClockIn.setText(SharedObjects.convertDateFormat(inTime, AppConstants.HOUR_WORK_API, AppConstants.DATE_TIME_ATTENDANCE));
                                    // A recorded clock-in cannot be changed through the picker.
                                    llClockIn.setClickable(false);
                                }
                                if (TextUtils.isEmpty(outTime)) {
                                    txtClockOut.setText("-");
                                    llClockOut.setClickable(true);
                                } else if (outTime.equalsIgnoreCase("null")) {
                                    txtClockOut.setText("-");
                                    llClockOut.setClickable(true);
                                } else {
                                    ApplyCompOffActivity.this.outTime = outTime;
                                    // Clock out stays tappable even when a time is recorded, so
                                    // the user can change it.
                                    llClockOut.setClickable(true);
                                    // Compares display strings. When clock out formats the same as
                                    // clock in, for example both "09:00:00" on the server, the out
                                    // label shows "-", and submit then asks for a clock-out time.
                                    if (txtClockIn.getText().toString().equals(SharedObjects.convertDateFormat(outTime, AppConstants.HOUR_WORK_API, AppConstants.DATE_TIME_ATTENDANCE))) {
                                        txtClockOut.setText("-");
                                    } else {
                                        txtClockOut.setText(SharedObjects.convertDateFormat(outTime, AppConstants.HOUR_WORK_API, AppConstants.DATE_TIME_ATTENDANCE));
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(ApplyCompOffActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(ApplyCompOffActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a centred, dimmed date picker in a plain Dialog; its button writes the picked date to
     * txtDate and reloads the clock times.
     */
    private void showShiftDateDialog() {
        final Dialog dialogDate = new Dialog(this);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);
        dialogDate.setCancelable(true);
        Window window = dialogDate.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        dialogDate.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final DatePicker datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);
        // The latest selectable date is the current moment, so future dates cannot be picked.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        Button btn = (Button) dialogDate.findViewById(R.id.btnDismissDate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so month index 2 becomes 3.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                // Joins day, month and year with hyphens in the same day-month-year order as the
                // "dd-mm-yyyy" placeholder; later requests convert it from
                // AppConstants.DATE_FORMAT.
                String date = SharedObjects.pad(day) + "-" + SharedObjects.pad(month) + "-" + year;
                txtDate.setText(date);
                // A hand-picked date leaves compOffBean as it was, so the submitted count comes
                // from an earlier entry or is null.
                getInOutByDate();
                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }

    /**
     * Parses curDate with DATE_FORMAT_API and returns the next day in the same format, and
     * Calendar.add rolls over month and year, so the last day of a month gives the first of the
     * next. If parsing fails, the stack trace is printed and the current date is formatted
     * instead, because cal still holds the present time.
     */
    public static String getNextDate(String curDate) {
        SimpleDateFormat format = new SimpleDateFormat(AppConstants.DATE_FORMAT_API);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(curDate));
            cal.add(Calendar.DAY_OF_YEAR, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(cal.getTime());
    }

    /**
     * Shows a non-cancelable 12-hour time picker. Type "in" fills clock in, and any other value
     * fills clock out. Each chosen time is written both as a label in DATE_TIME_ATTENDANCE format
     * and as pad(hour):pad(minute):00 text in inTime or outTime.
     */
    private void showShiftTimePickerDialog(final String type) {
        final Dialog dialog = new Dialog(ApplyCompOffActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_timepicker);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(false);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                String timeShift = "";
                // getHour and getMinute exist from API 23, the first level above LOLLIPOP_MR1;
                // older devices use the deprecated getCurrentHour and getCurrentMinute.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // The hour and minute are joined without padding, so 9:05 becomes "9:5", and
                    // that text is converted from TIME_SHIFT_HHMM to the display format.
                    timeShift = SharedObjects.convertDateFormat(timePicker.getHour() + ":" + timePicker.getMinute(), AppConstants.TIME_SHIFT_HHMM, AppConstants.DATE_TIME_ATTENDANCE);
                } else {
                    timeShift = SharedObjects.convertDateFormat(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute(), AppConstants.TIME_SHIFT_HHMM, AppConstants.DATE_TIME_ATTENDANCE);
                }
                if (type.equals("in")) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // Updated on every wheel change, so the field follows the picker before
                        // Done is tapped.
                        inTime = SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute()) + ":00";
                    } else {
                        inTime = SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute()) + ":00";
                    }
                    txtClockIn.setText(timeShift);
                } else {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        outTime = SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute()) + ":00";
                    } else {
                        outTime = SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute()) + ":00";
                    }
                    txtClockOut.setText(timeShift);
                }
            }
        });
        Button btn = (Button) dialog.findViewById(R.id.btnDismiss);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done repeats the same computation, so a time accepted without moving the wheels,
                // which never fires onTimeChanged, is still written.
                String timeShift = "";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    timeShift = SharedObjects.convertDateFormat(timePicker.getHour() + ":" + timePicker.getMinute(), AppConstants.TIME_SHIFT_HHMM, AppConstants.DATE_TIME_ATTENDANCE);
                } else {
                    timeShift = SharedObjects.convertDateFormat(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute(), AppConstants.TIME_SHIFT_HHMM, AppConstants.DATE_TIME_ATTENDANCE);
                }
                if (type.equals("in")) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        inTime = SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute()) + ":00";
                    } else {
                        inTime = SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute()) + ":00";
                    }
                    txtClockIn.setText(timeShift);
                } else {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        outTime = SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute()) + ":00";
                    } else {
                        outTime = SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute()) + ":00";
                    }
                    txtClockOut.setText(timeShift);
                }
                // The dialog closes only after the label and the field are both set.
                dialog.dismiss();
            }
        });
        // Back dismisses the picker without running Done, but values already written by
        // onTimeChanged stay. Returning true marks every key as handled by this listener.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }
}
