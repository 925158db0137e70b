/*
 * Collects an outdoor-duty request (from date, to date, duration, planned or unplanned type, and
 * reason) and sends it to the server as JSON through Retrofit. onCreate wires the views, then
 * pre-fills the from date, either from the "selectedDate" extra or from today. checkLeavePlanned
 * then classifies that date. Date-picker dialogs write day-month-year text into txtFrom and txtTo,
 * and the submit button validates the form before applyLeave builds and enqueues the request.
 * leavePlanType is shared state: both the radio listener and checkLeavePlanned write it, and the
 * last writer wins. progressDialog is created in applyLeave and dismissed in the network
 * callbacks.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyODLeaveActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner spnDuration;
    private TextView txtFrom, txtTo;
    private EditText edtReason;
    Toolbar toolbar;
    private Button btnSubmit;
    private ProgressDialog progressDialog;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    String selectedDate;
    LinearLayout llFrom, llTo;
    /**
     * No method in this class reassigns these three, so every request carries their initial values
     * as leave_bal, image_type and attachment.
     */
    String availableBalance = "0",fileExtension="",base64="";
    RadioGroup radioPlanType;
    private RadioButton  radioPlanTypeButton;
    /**
     * Sent as leave_plan_type. It is overwritten by the radio listener and by every
     * checkLeavePlanned call, so whichever ran last decides the value.
     */
    String leavePlanType = "1"; //1- Planned Leave 0- unplanned leave

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to the views
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /*
     * Called when the activity is first created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_od);

        // Keeps the keyboard hidden when the screen opens; requestFocus switches this to
        // always-visible once the reason field needs input.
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

        // Must run before the date pre-fill below, because that code writes to txtFrom, which
        // initView looks up.
        initView();

        // The extra is expected in AppConstants.DATE_FORMAT_API and is converted to the display
        // format before being shown and classified.
        if (getIntent().hasExtra("selectedDate")) {
            selectedDate = getIntent().getStringExtra("selectedDate");
            Log.e("SelectedDate", selectedDate);
            String finalDate = SharedObjects.convertDateFormat(selectedDate, AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT);
            txtFrom.setText(finalDate);
            checkLeavePlanned(finalDate);
        }
else{
            String finalDate = SharedObjects.getTodaysDate(AppConstants.DATE_FORMAT);
            txtFrom.setText(finalDate);
            checkLeavePlanned(finalDate);
        }

        // Only warns the user; the form stays usable, and a later submit fails through onFailure
        // instead.
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    private void initView() {
        sharedObjects = new SharedObjects(this);

        loginInfo = sharedObjects.getUserInfo();

        spnDuration = (Spinner) findViewById(R.id.spnDuration);
        txtFrom = (TextView) findViewById(R.id.txtFrom);
        txtTo = (TextView) findViewById(R.id.txtTo);
        edtReason = (EditText) findViewById(R.id.edtReason);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        llFrom = (LinearLayout) findViewById(R.id.llFrom);
        llTo = (LinearLayout) findViewById(R.id.llTo);
        radioPlanType = (RadioGroup) findViewById(R.id.radioPlanType);
        llFrom.setOnClickListener(this);
        llTo.setOnClickListener(this);

        radioPlanType.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // RadioGroup reports -1 when nothing is checked, so the label check is
                        // skipped in that case and leavePlanType keeps its value.
                        int radioId = radioPlanType.getCheckedRadioButtonId();

                        radioPlanTypeButton = (RadioButton) findViewById(radioId);

                        if (radioId != -1) {

                            // Classification goes by the button's label text: exactly "Planned
                            // Leave" (ignoring case) gives "1", and any other label gives "0".
                            if (radioPlanTypeButton.getText().toString().equalsIgnoreCase("Planned Leave"))
                                leavePlanType="1";
                            else
                                leavePlanType="0";

                        }
                        Log.e("Selected ",""+leavePlanType);

                    }
                });

        edtReason.setSelected(false);

    }


    @Override
    public void onBackPressed() {
        // Also reached from the toolbar's up arrow and from the success dialog's OK button, so all
        // three exits take the same path.
        super.onBackPressed();
        finish();
    }

    public void showProgressDialog() {

        // A new dialog is built on each call and replaces the field, so dismissProgressDialog only
        // reaches the most recent one. It is cancelable, which lets the user hide it while the
        // request keeps running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgressDialog() {

        // Precondition: showProgressDialog must have run first, or the field is still null.
        if (progressDialog.isShowing())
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

                // The literal "dd-mm-yyyy" is the placeholder for an unpicked date. txtTo is reset
                // to it whenever a new from date is chosen, so the to date must be picked again.
                if (txtFrom.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                    Toast.makeText(this, "Please enter start date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (txtTo.getText().toString().equalsIgnoreCase("dd-mm-yyyy")) {
                    Toast.makeText(this, "Please enter end date", Toast.LENGTH_SHORT).show();
                    return;
                }


                // An empty or whitespace-only reason shows a field error and focuses the field,
                // and no request is sent.
                if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
                    edtReason.setError("Enter reason");
                    requestFocus(edtReason);
                } else {

                    applyLeave();
                }
                break;
        }

    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    // API for apply leave
    private void applyLeave() {
        showProgressDialog();

        // The displayed text is split on "-" and its parts reversed, for example "05-03-YYYY"
        // becomes "YYYY-03-05". This relies on the text holding exactly day-month-year; fewer than
        // three parts would throw here.
        String[] SplitedFromDate = txtFrom.getText().toString().trim().split("-");
        String[] SplitedToDate = txtTo.getText().toString().trim().split("-");

        String fromDate = SplitedFromDate[2] + "-" + SplitedFromDate[1] + "-" + SplitedFromDate[0];
        String toDate = SplitedToDate[2] + "-" + SplitedToDate[1] + "-" + SplitedToDate[0];

        String leaveDuration = "F";

        // Spinner positions map 0 to "F", 1 to "FH" and 2 to "SH"; any other position keeps the
        // "F" default.
        if (spnDuration.getSelectedItemPosition() == 0)
            leaveDuration = "F";
        else if (spnDuration.getSelectedItemPosition() == 1)
            leaveDuration = "FH";
        else if (spnDuration.getSelectedItemPosition() == 2)
            leaveDuration = "SH";


        radioPlanTypeButton = (RadioButton) findViewById(radioPlanType.getCheckedRadioButtonId());

        JsonObject jsonObj = new JsonObject();

        jsonObj.addProperty("user_id", loginInfo.getEmpl_id());
        // The same fixed leave type id is sent for every request from this screen.
        jsonObj.addProperty("leave_type_id", "23");
        jsonObj.addProperty("leave_duration", leaveDuration);
        jsonObj.addProperty("from_date", fromDate);
        jsonObj.addProperty("to_date", toDate);
        jsonObj.addProperty("leave_bal", availableBalance);
        jsonObj.addProperty("reason", edtReason.getText().toString().trim());
        jsonObj.addProperty("leave_plan_type", leavePlanType);
        jsonObj.addProperty("contact_person",  "");
        jsonObj.addProperty("contact_number",  "");
        jsonObj.addProperty("location",  "");
        jsonObj.addProperty("image_type",  fileExtension);
        jsonObj.addProperty("attachment",  base64);

        // The call runs asynchronously; Retrofit on Android delivers onResponse and onFailure on
        // the main thread, so they can touch views and dialogs directly.
        Call<JsonElement> call = RestClient.get().applyLeave(jsonObj);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Log.e("Apply leave : ", String.valueOf(response.body()));
                    // Dismissed before any branching, so the spinner closes on every response,
                    // including error codes and unparsable bodies.
                    dismissProgressDialog();
                    if (!response.isSuccessful()) {
                        Toast.makeText(ApplyODLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The Gson body is re-parsed with org.json to read "status". A missing key or
                    // a null body throws into the catch below, which only prints the stack trace.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    // Status "1" shows the success dialog, status "2" clears stored preferences
                    // through removeAllPreferenceOnLogout, and any other status shows the server's
                    // "message" text.
                    if(jsonResponse.getString("status").equals("1")) {

                        showAlertDialog("Outdoor Duty", "Outdoor duty has been applied successfully");

                    }
                    else if(jsonResponse.getString("status").equals("2"))
                    {
                        sharedObjects.removeAllPreferenceOnLogout(ApplyODLeaveActivity.this);
                    }
                    else
                    {
                        SharedObjects.showAlertDialog(ApplyODLeaveActivity.this,"Outdoor Duty", jsonResponse.getString("message"));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Reached when no HTTP response arrives at all; the user sees the same generic
                // toast as for an unsuccessful response.
                Log.e("Apply Leave  : ", "Error");
                dismissProgressDialog();
                Toast.makeText(ApplyODLeaveActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Compares the given date with today by calendar day. Dates before today become unplanned
     * ("0"); today or later become planned ("1"). For example, a from date of yesterday gives "0"
     * and today gives "1".
     */
    private void checkLeavePlanned(String fromDate){
        Date currentDate = new Date(System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat(AppConstants.DATE_FORMAT);
        // Today is formatted and parsed again below, which drops the time of day so that only the
        // day is compared.
        String currentDateString = format.format(currentDate);

        Log.e("CurrentDate", currentDateString);

        try {

            String finalDate = SharedObjects.convertDateFormat(fromDate, AppConstants.DATE_FORMAT, AppConstants.DATE_FORMAT);
            // This round trip normalizes the text into the same format as today's string, so both
            // parsed Dates sit at midnight of their day.
            fromDate = format.format(format.parse(finalDate));

            Log.e("selectedDate", fromDate);

            Date date1 = format.parse(currentDateString);
            Date date2 = format.parse(fromDate);

            // At most one of these three checks matches, since after, before and equals are
            // mutually exclusive for two Dates.
            if (date1.after(date2)) {
                System.out.println("Date1 is after Date2");
                leavePlanType="0";
            }

            if (date1.before(date2)) {
                System.out.println("Date1 is before Date2");
                leavePlanType="1";
            }

            if (date1.equals(date2)) {
                System.out.println("Date1 is equal Date2");
                leavePlanType="1";
            }

            Log.e("LeaveType", leavePlanType);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so the user must press OK. That sets the shared
     * AppConstants.REFRESH_DASHBOARD flag to true and then leaves through onBackPressed.
     */
    public void showAlertDialog(String title, String msg) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle(title);
        dialog.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // if this button is clicked, close
                        // current activity
                        arg0.cancel();
                        AppConstants.REFRESH_DASHBOARD = true;

                        ApplyODLeaveActivity.this.onBackPressed();

                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

    }

    /**
     * type is "from" or "to" and chooses which TextView receives the picked date. A fresh dialog
     * is built on every call.
     */
    private void showDatePickerDialog(final String type){
        // Create a new dialog instance
        final Dialog dialogDate = new Dialog(this);
        // Set properties
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDate.setContentView(R.layout.datepicker_layout);

        dialogDate.setCancelable(true);

        Window window = dialogDate.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag and sets the dim amount, so the content behind the dialog is dimmed
        // at 0.8 rather than blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);

        dialogDate.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);
        Button btnDismissDate = (Button) dialogDate.findViewById(R.id.btnDismissDate);

        btnDismissDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so 1 is added; for example, March comes back
                // as 2 and is written as month 3.
                int month = datePicker.getMonth()+1;
                int year =  datePicker.getYear();

                // Built as day-month-year with "-" separators, which is the shape applyLeave
                // splits and reverses.
                String finalDate = SharedObjects.pad(day)+"-"+SharedObjects.pad(month)+"-"+year;
                if(type.equals("from")){
                    txtFrom.setText(finalDate);
                    txtTo.setText("dd-mm-yyyy");
                    // Re-classifies the plan type for the new start date, which overwrites any
                    // earlier radio-button choice.
                    checkLeavePlanned(finalDate);
                }
                else
                    txtTo.setText(finalDate);

                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }
}
