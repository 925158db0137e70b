/*
 * Runs the screen where an employee applies for overtime on one date. onCreate may take a date and
 * hours from the launching intent, then getShiftDetail shows the shift times. The same response
 * loads the stored "OvertimeDate" list into arrLeaveDates and either offers a pending date through
 * showLeaveAlertDialog or calls getInOutByDate for the intent date. The date picker and the
 * pending prompt also call getInOutByDate, which fills the clock rows. Submit checks date, clock
 * in, clock out and reason, then posts them in submitOvertime. On success,
 * showSubmittedAlertDialog removes the submitted date from the stored list and may offer the next
 * pending one.
 */
package com.branonex.poros.overtime;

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
import android.view.ViewGroup;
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
import com.branonex.poros.bean.DateOvertimeBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.branonex.poros.utils.AppConstants.DATE_FORMAT;
import static com.branonex.poros.utils.AppConstants.DATE_FORMAT_API;
import static com.branonex.poros.utils.AppConstants.DATE_TIME_ATTENDANCE;
import static com.branonex.poros.utils.AppConstants.HOUR_WORK_API;
import static com.branonex.poros.utils.AppConstants.TIME_SHIFT_HHMM;

/**
 * One onClick switch serves the submit button, the date text and both clock rows. Each branch
 * reads the shared text views, so the order in which the user fills them matters.
 */
public class ApplyOTActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    SharedObjects sharedObjects;
    /**
     * Read in initView from the signed-in user held by sharedObjects. Its getEmpl_id is sent as
     * the user id in all three requests.
     */
    LoginBean.Result loginInfo;
    private Button btnSubmit;
    private EditText edtReason;
    /**
     * Replaced by a new dialog on each showProgressDialog call, so dismissProgressDialog acts on
     * the latest one and needs a show call before it.
     */
    private ProgressDialog progressDialog;
    /**
     * Rows that open the time picker. getInOutByDate locks the clock-in row once the server
     * returns an in time, but leaves the clock-out row clickable in every case.
     */
    LinearLayout llClockIn,llClockOut;
    //ATTENDANCE INFO...
    TextView txtClockIn,txtClockOut,txtDate,txtOTHours,txtShiftIn,txtShiftOut;
    /**
     * selectedDate is set only from the intent extra, in DATE_FORMAT_API. A non-empty value makes
     * getInOutByDate run at start, or after the user declines the first pending prompt. fromIntent
     * is non-empty only when the screen was opened with FROM_NOTIFICATION.
     */
    String nextDate = "",selectedDate="",selectedOTHours="",fromIntent="";
    /**
     * Overtime dates loaded from the "OvertimeDate" preference. An entry whose isApplied is false
     * counts as pending and is listed in the prompt text. checkDate removes entries and writes the
     * list back.
     */
    ArrayList<DateOvertimeBean> arrLeaveDates = new ArrayList<>();
    /**
     * Hold either the raw server time from getInOutByDate or a picker time built as
     * hour:minute:00. getInOutByDate does not reset them when the server has no time.
     */
    String inTime="",outTime="";

    /**
     * Wraps the base context with ViewPump so view inflation for this activity passes through its
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * initView must run before the intent is read, because the intent branch writes to txtDate and
     * txtOTHours, which initView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_ot);
        // Keeps the keyboard hidden on open. requestFocus switches this to always visible when the
        // reason field needs attention.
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
        initView();
        // The intent date arrives in DATE_FORMAT_API and is shown in DATE_FORMAT, the format the
        // other methods expect to read back. setClickable(false) comes after initView's
        // setOnClickListener, which had made the view clickable. Swapping that order would let the
        // picker replace the date again.
        if(getIntent().hasExtra(AppConstants.INTENT_SELECTED_DATE)){
            selectedDate = getIntent().getStringExtra(AppConstants.INTENT_SELECTED_DATE);
            // The hours are shown exactly as received. The pending-prompt path instead keeps only
            // the first five characters.
            selectedOTHours = getIntent().getStringExtra(AppConstants.INTENT_OT_HOURS);
            Log.e("SelectedDate",selectedDate);
            String displayDate = SharedObjects.convertDateFormat(selectedDate,DATE_FORMAT_API,DATE_FORMAT);
            txtDate.setText(displayDate);
            txtOTHours.setText(selectedOTHours);
            txtDate.setClickable(false);
        }
        if (getIntent() != null && getIntent().hasExtra(AppConstants.FROM_NOTIFICATION)) {
            fromIntent = getIntent().getStringExtra(AppConstants.FROM_NOTIFICATION);
        }
        // Without a network, neither the shift details nor the in/out times are fetched, so the
        // clock rows keep their layout text.
        if (SharedObjects.isNetworkConnected(this))
            getShiftDetail();
        else
            SharedObjects.showAlertDialog(ApplyOTActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));

    }

    /**
     * sharedObjects is built first because loginInfo is read from it. Every click target is
     * registered on this activity.
     */
    private void initView()
    {
        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        edtReason = (EditText) findViewById(R.id.edtReason);
        txtClockOut = (TextView) findViewById(R.id.txtClockOut);
        txtClockOut = (TextView) findViewById(R.id.txtClockOut);
        txtClockIn = (TextView) findViewById(R.id.txtClockIn);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtOTHours = (TextView) findViewById(R.id.txtOTHours);
        txtShiftIn = (TextView) findViewById(R.id.txtShiftIn);
        txtShiftOut = (TextView) findViewById(R.id.txtShiftOut);
        txtDate.setOnClickListener(this);
        llClockOut = (LinearLayout) findViewById(R.id.llClockOut);
        llClockIn = (LinearLayout) findViewById(R.id.llClockIn );
        llClockOut.setOnClickListener(this);
        llClockIn.setOnClickListener(this);
    }

    /**
     * super.onBackPressed already finishes the activity. When fromIntent is set, MainActivityUFO
     * is also started with NEW_TASK and CLEAR_TOP, so a screen opened from a notification returns
     * to the main screen instead of just closing. The toolbar arrow and the dialogs all come
     * through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(fromIntent)) {
            Intent intent =new Intent(ApplyOTActivity.this, MainActivityUFO.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * The spinner can be cancelled with back. That only hides it, and the request keeps running.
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
     * Dismisses only when showing, so a second call after a user cancel does nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                if (SharedObjects.isNetworkConnected(this)) {
                    // A date counts as chosen when the text is non-empty and is not the
                    // "dd-mm-yyyy" placeholder, compared without case. The same test guards both
                    // clock rows.
                    if(!TextUtils.isEmpty(txtDate.getText().toString().trim()) && !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy"))
                    {
                        // "-" is the text getInOutByDate writes when the server has no time, so it
                        // means not chosen.
                        if(!TextUtils.isEmpty(txtClockIn.getText().toString()) && !txtClockIn.getText().toString().equalsIgnoreCase("-"))
                        {
                            if(!TextUtils.isEmpty(txtClockOut.getText().toString()) && !txtClockOut.getText().toString().equalsIgnoreCase("-"))
                            {
                                // The reason is trimmed, so spaces alone count as empty. Focus
                                // then moves to the field and the keyboard opens.
                                if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
                                    edtReason.setError("Enter reason");
                                    requestFocus(edtReason);
                                } else {
                                    // Blocks repeat submits while the request runs. It is
                                    // re-enabled in onResponse for any answer, and in onFailure.
                                    btnSubmit.setClickable(false);
                                    submitOvertime(edtReason.getText().toString().trim());
                                }
                            }
                            else
                            {
                                Toast.makeText(this, "Select clock out time", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(this, "Select clock in time", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(this, "Select date", Toast.LENGTH_LONG).show();
                    }

                } else {
                    SharedObjects.showAlertDialog(ApplyOTActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
                }
                break;
            // The clock-in picker needs a date first.
            case R.id.llClockIn:
                if(!TextUtils.isEmpty(txtDate.getText().toString().trim()) && !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy"))
                    showShiftTimePickerDialog("in");
                else
                    Toast.makeText(this, "Select date", Toast.LENGTH_LONG).show();
                break;
            // Clock out needs both a date and a clock-in time, so out can never be picked before
            // in.
            case R.id.llClockOut:
                if(!TextUtils.isEmpty(txtDate.getText().toString().trim()) && !txtDate.getText().toString().equalsIgnoreCase("dd-mm-yyyy"))
                {
                    if(!TextUtils.isEmpty(txtClockIn.getText().toString()) && !txtClockIn.getText().toString().equalsIgnoreCase("-"))
                    {
                        showShiftTimePickerDialog("out");
                    }
                    else
                    {
                        Toast.makeText(this, "Select clock in time", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(this, "Select date", Toast.LENGTH_LONG).show();
                }
                break;
            // Not reached while txtDate is non-clickable, which is the case when the date came
            // from the intent.
            case R.id.txtDate:
                showShiftDateDialog();
                break;
            default:
                break;
        }

    }


    /**
     * The keyboard is forced visible only if the view accepted focus. This overrides the
     * always-hidden mode set in onCreate.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK sets REFRESH_DASHBOARD and
     * leaves the screen.
     */
    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        AppConstants.REFRESH_DASHBOARD = true;
                        onBackPressed();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Shown after a successful submit. OK decides between leaving the screen and offering another
     * pending date.
     */
    public void showSubmittedAlertDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With no stored dates, OK just sets REFRESH_DASHBOARD and leaves.
                        if(arrLeaveDates.size()>0)
                        {
                            // checkDate is called for its side effect: it removes the submitted
                            // date if it is in the list. Both branches then build the same pending
                            // text from what remains.
                            if(checkDate(txtDate.getText().toString().trim()))
                            {
                                // Checked again after checkDate, because removing the last entry
                                // leaves the list empty. In that case the screen closes with a
                                // refresh.
                                if(arrLeaveDates.size()>0)
                                {
                                    String strPending="";
                                    // Joins the dates of unapplied entries with ", ". With entries
                                    // A and C pending and B applied, strPending is "A, C, ", and
                                    // substring drops the last two characters to give "A, C".
                                    for(int i=0;i<arrLeaveDates.size();i++)
                                    {
                                        if(!arrLeaveDates.get(i).isApplied())
                                        {
                                            strPending+=arrLeaveDates.get(i).getDate()+", ";
                                        }
                                    }
                                    // If every remaining entry is applied, strPending stays empty.
                                    // The dialog then closes without leaving the screen and
                                    // without a prompt.
                                    if(!TextUtils.isEmpty(strPending))
                                        showLeaveAlertDialog("There are pending overtime for "+ strPending.substring(0, strPending.length() - 2)+" would you like to apply ?",true);

                                    dialog.cancel();
                                }
                                else
                                {
                                    dialog.cancel();
                                    AppConstants.REFRESH_DASHBOARD = true;
                                    onBackPressed();
                                }
                            }
                            else
                            {
                                // Reached when the submitted date was not in the list, so the list
                                // is unchanged before the pending text is built.
                                if(arrLeaveDates.size()>0)
                                {
                                    String strPending="";
                                    for(int i=0;i<arrLeaveDates.size();i++)
                                    {
                                        if(!arrLeaveDates.get(i).isApplied())
                                        {
                                            strPending+=arrLeaveDates.get(i).getDate()+", ";
                                        }
                                    }
                                    if(!TextUtils.isEmpty(strPending))
                                        showLeaveAlertDialog("There are pending overtime for "+ strPending.substring(0, strPending.length() - 2)+" would you like to apply ?",true);

                                    dialog.cancel();
                                }
                                else
                                {
                                    dialog.cancel();
                                    AppConstants.REFRESH_DASHBOARD = true;
                                    onBackPressed();
                                }
                            }

                        }
                        else
                        {
                            dialog.cancel();
                            AppConstants.REFRESH_DASHBOARD = true;
                            onBackPressed();
                        }
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Compares each stored date with strDate without case, so the stored text must match the
     * DATE_FORMAT text on screen. The first match is removed, and the rest is saved back to
     * "OvertimeDate" as Gson JSON; the method then returns true. Returning right after remove()
     * keeps the loop index valid. With no match, nothing is saved and the method returns false.
     */
    private boolean checkDate(String strDate)
    {
        if(arrLeaveDates.size()>0)
        {
            for (int i=0 ;i<arrLeaveDates.size();i++)
            {
               if(arrLeaveDates.get(i).getDate().equalsIgnoreCase(strDate))
               {
                   arrLeaveDates.remove(i);
                   sharedObjects.preferencesEditor.setPreference("OvertimeDate", new Gson().toJson(arrLeaveDates));
                   return true;
               }
            }
        }
        return false;
    }

    /**
     * The "yes" label sits on the negative button and "no" on the positive one. fromDiaog is true
     * when called after a submit and false at start, and it only changes what "no" does.
     */
    public void showLeaveAlertDialog(String message,boolean fromDiaog) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Loads the first entry of arrLeaveDates not yet applied. Its hours must
                        // have at least 5 characters: substring(0,5) keeps "02:30" from
                        // "02:30:00".
                        int first = 0;
                        while (arrLeaveDates.get(first).isApplied()) first++;
                        // The while loop above stays inside the list because both callers show
                        // this dialog only when strPending is non-empty, which needs at least one
                        // unapplied entry.
                        txtDate.setText(arrLeaveDates.get(first).getDate());
                        txtOTHours.setText(arrLeaveDates.get(first).getHours().substring(0,5));
                        // getInOutByDate reads txtDate, so the date must be set first. The reason
                        // is cleared because the new date starts a new request.
                        getInOutByDate();
                        dialog.dismiss();
                        edtReason.setText("");
                    }
                })
                .setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // After a submit, declining leaves the screen with a refresh.
                        if(fromDiaog)
                        {
                            AppConstants.REFRESH_DASHBOARD = true;
                            onBackPressed();
                        }
                        else
                        {
                            // At start, declining falls back to the intent date if there was one.
                            // Otherwise the clock rows stay unfilled until a date is picked.
                            if(!TextUtils.isEmpty(selectedDate))
                            {
                                getInOutByDate();
                            }
                        }
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        if (!isFinishing())
            alertDialog.show();
    }

    // APPLY OVERTIME of employee...
    private void submitOvertime(String reason) {
        // The spinner is dismissed in both callbacks, so it never stays up after a reply or a
        // failure.
        showProgressDialog();
        JsonObject jsonObject = new JsonObject();

        // ot_date and ot are the date and hours on screen, whether they came from the launching
        // intent, the pending prompt or the date picker. ot_date is in DATE_FORMAT_API.
        jsonObject.addProperty("user_id", loginInfo.getEmpl_id());
        jsonObject.addProperty("ot_date", SharedObjects.convertDateFormat(txtDate.getText().toString().trim(), DATE_FORMAT, DATE_FORMAT_API));
        jsonObject.addProperty("ot", txtOTHours.getText().toString().trim());
        jsonObject.addProperty("comment", reason);
        // Retrofit runs the call in the background and returns the callbacks on the main thread,
        // so the views can be updated directly.
        RestClient.get().ApplyOvertime(jsonObject).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    dismissProgressDialog();
                    btnSubmit.setClickable(true);
                    // 401 is reported through the auth dialog, other non-2xx codes but 406 as a
                    // failure. In a 2xx body, "status" equal to "1" means success; otherwise the
                    // server "message" is shown.
                    if (response.code() == 406) {
                        // A 406 is dropped with no message. The button is already re-enabled and
                        // the spinner dismissed above.
                        if (!isFinishing()) {
                        }
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyOTActivity.this, getString(R.string.auth_failed));
                        }
                    } else if (response.isSuccessful()) {
                        // A missing "status" or "message" throws JSONException, which the catch
                        // below only prints, so the user sees nothing.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equals("1")) {

                            // The text is the overtime_request string resource with the fixed
                            // English phrase appended directly.
                            showSubmittedAlertDialog(getString(R.string.overtime), getString(R.string.overtime_request)+"has been applied successfully");
                        } else {
                            SharedObjects.showAlertDialog(ApplyOTActivity.this, getString(R.string.overtime), jsonObject.getString("message"));

                        }
                    } else {
                        Toast.makeText(ApplyOTActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network or conversion failure re-enables the button and shows a generic toast.
                // The form keeps its values for a retry.
                btnSubmit.setClickable(true);
                dismissProgressDialog();
                Log.e("AttendanceRegularization : ", "Error");
                Toast.makeText(ApplyOTActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }


        });
    }


    //GET SHIFT DETAILS of employee...
    private void getShiftDetail() {


        // No spinner is shown for this call. Its success path decides whether the pending prompt
        // or getInOutByDate runs first.
        RestClient.get().getShiftDetail( loginInfo.getEmpl_id()).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.code() == 406) {
                        if (!isFinishing()) {
                        }
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyOTActivity.this, getString(R.string.auth_failed));
                        }
                    } else if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equals("1")) {
                            // getJSONObject throws JSONException when "result" is missing or is
                            // not an object, so that case ends in the catch rather than the else.
                            if(jsonObject.getJSONObject("result")!=null)
                            {
                                JSONObject resultObj = jsonObject.getJSONObject("result");
                                String shiftFrom = resultObj.getString("shift_from");
                                String shiftTo = resultObj.getString("shift_to");
                                if(!TextUtils.isEmpty(shiftFrom))
                                {
                                    // Shift times arrive in HOUR_WORK_API and are shown in
                                    // DATE_TIME_ATTENDANCE. An empty value leaves the layout's
                                    // default text.
                                    txtShiftIn.setText(SharedObjects.convertDateFormat(shiftFrom, HOUR_WORK_API,DATE_TIME_ATTENDANCE));
                                }
                                if(!TextUtils.isEmpty(shiftTo))
                                {
                                    txtShiftOut.setText(SharedObjects.convertDateFormat(shiftTo, HOUR_WORK_API,DATE_TIME_ATTENDANCE));
                                }
                                // A stored list takes priority over the intent date. If the stored
                                // list has no unapplied entries, neither the prompt nor
                                // getInOutByDate runs here, even when selectedDate is set.
                                if(!TextUtils.isEmpty(sharedObjects.preferencesEditor.getPreference("OvertimeDate")))
                                {
                                    arrLeaveDates =new ArrayList<>();
                                    arrLeaveDates = SharedObjects.getOTDates(sharedObjects,"OvertimeDate");


                                    if(arrLeaveDates.size()>0)
                                    {
                                        String strPending="";
                                        for(int i=0;i<arrLeaveDates.size();i++)
                                        {
                                            if(!arrLeaveDates.get(i).isApplied())
                                            {
                                                strPending+=arrLeaveDates.get(i).getDate()+", ";
                                            }
                                        }
                                        if(!TextUtils.isEmpty(strPending))
                                            showLeaveAlertDialog("There are pending overtime for "+ strPending.substring(0, strPending.length() - 2)+" would you like to apply ?",false);
                                    }
                                }
                                else if(!TextUtils.isEmpty(selectedDate))
                                {
                                    getInOutByDate();
                                }
                            }

                        } else {
                            // A status other than "1" shows the server message. Non-2xx codes
                            // other than 401 and 406 fall through with no message.
                            Toast.makeText(ApplyOTActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("getShiftDetail : ", "Error");
                Toast.makeText(ApplyOTActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }


        });
    }


    //GET IN AND OUT TIME OF EMPLOYEE ON PARTICULAR DATE...
    private void getInOutByDate() {

        // txtDate is read in DATE_FORMAT and sent in DATE_FORMAT_API, so every caller sets txtDate
        // before calling this. Each call replaces the clock texts for the new date.
        showProgressDialog();
        RestClient.get().getInOutByDate( loginInfo.getEmpl_id(),SharedObjects.convertDateFormat(txtDate.getText().toString().trim(),AppConstants.DATE_FORMAT,AppConstants.DATE_FORMAT_API)).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    dismissProgressDialog();
                    if (response.code() == 406) {
                        if (!isFinishing()) {
                        }
                    } else if (response.code() == 401) {
                        if (!isFinishing()) {
                            SharedObjects.showAuthAlertDialog(sharedObjects, ApplyOTActivity.this, getString(R.string.auth_failed));
                        }
                    } else if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equals("1")) {
                            if(jsonObject.getJSONObject("result")!=null)
                            {
                                JSONObject resultObj = jsonObject.getJSONObject("result");
                                String strINTime = resultObj.getString("in_time");
                                String strOutTime = resultObj.getString("out_time");
                                // Android's org.json getString returns the text "null" for a JSON
                                // null, which is why both checks are needed. Either way the row
                                // shows "-" and is opened for a manual pick.
                                if(TextUtils.isEmpty(strINTime))
                                {
                                    txtClockIn.setText("-");
                                    llClockIn.setClickable(true);
                                }
                                else if (strINTime.equalsIgnoreCase("null"))
                                {
                                    txtClockIn.setText("-");
                                    llClockIn.setClickable(true);
                                }
                                else
                                {
                                    // A server in time is kept raw in inTime, shown converted, and
                                    // locked so it cannot be picked over.
                                    inTime = strINTime;
                                    txtClockIn.setText(SharedObjects.convertDateFormat(strINTime, HOUR_WORK_API,DATE_TIME_ATTENDANCE));
                                    llClockIn.setClickable(false);
                                }
                                if(TextUtils.isEmpty(strOutTime))
                                {
                                    txtClockOut.setText("-");
                                    llClockOut.setClickable(true);
                                }
                                else if (strOutTime.equalsIgnoreCase("null"))
                                {
                                    txtClockOut.setText("-");
                                    llClockOut.setClickable(true);
                                }
                                else
                                {
                                    outTime = strOutTime;
                                    // The out row stays clickable even when the server has an out
                                    // time, so the user may still change it.
                                    llClockOut.setClickable(true);
                                    // When the converted out time equals the shown in time, the
                                    // out side shows "-" and counts as missing for submit. For
                                    // example, both converting to the same display minute leaves
                                    // clock out to be picked. outTime still holds the server
                                    // value.
                                    if(txtClockIn.getText().toString().equals(SharedObjects.convertDateFormat(strOutTime, HOUR_WORK_API,DATE_TIME_ATTENDANCE)))
                                    {
                                        txtClockOut.setText("-");
                                    }
                                    else
                                    {
                                        txtClockOut.setText(SharedObjects.convertDateFormat(strOutTime, HOUR_WORK_API,DATE_TIME_ATTENDANCE));
                                    }
                                }
                            }

                        } else {
                            Toast.makeText(ApplyOTActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(ApplyOTActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }


        });
    }



    // SHOW SHIFT DATE PICKER DIALOG...
    private void showShiftDateDialog() {
        // The dialog can be cancelled, so back or an outside touch closes it and keeps the
        // previous date.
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

        dialogDate.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DatePicker datePicker;

        datePicker = (DatePicker) dialogDate.findViewById(R.id.datePicker);
        // Setting the maximum date to now stops future dates from being picked.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());


        Button btnDismiss = (Button) dialogDate.findViewById(R.id.btnDismissDate);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = datePicker.getDayOfMonth();
                // DatePicker months start at 0, so January reads as 0 and is stored as 1.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();

                // Built day, month, year with hyphens to match DATE_FORMAT, which getInOutByDate
                // and submitOvertime use to read it back. Picking a date does not change
                // txtOTHours, so hours from the intent or the prompt stay.
                String date = SharedObjects.pad(day) + "-" + SharedObjects.pad(month) + "-" + year;
                txtDate.setText(date);
                // The in/out times are fetched right away for the new date, before the dialog
                // closes.
                getInOutByDate();
                dialogDate.dismiss();
            }
        });
        dialogDate.show();
    }

    /**
     * Parses the date in DATE_FORMAT_API and adds one day, so the last day of a month rolls to the
     * first of the next. On a parse error the calendar still holds the current time, so today's
     * date is returned in the same format.
     */
    public static String getNextDate(String curDate) {

        DateFormat formatter ;
        Date date ;
        formatter = new SimpleDateFormat(DATE_FORMAT_API);
        Calendar calendar = Calendar.getInstance();

        try {
            date = formatter.parse(curDate);
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatter.format(calendar.getTime());
    }


    /**
     * type "in" writes to clock in and any other value to clock out. A change is written both
     * while the wheel moves and on OK.
     */
    private void showShiftTimePickerDialog(final String type) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_timepicker);
        // Not cancellable, so closing happens only through OK or the key listener below.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TimePicker timePicker;

        timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        // The picker only shows 12-hour time. The hour it returns is still 0–23, which the HH:mm
        // parsing below relies on.
        timePicker.setIs24HourView(false);
        // Every wheel move updates the shown time and inTime or outTime right away. A later back
        // press does not undo that.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String time;
                // getHour and getMinute exist from API 23. Older devices use the older
                // getCurrentHour and getCurrentMinute, which give the same values.
                if (Build.VERSION.SDK_INT > 22) {
                    // The unpadded hour:minute string is parsed with TIME_SHIFT_HHMM and shown as
                    // DATE_TIME_ATTENDANCE. This matches the format getInOutByDate uses for the
                    // clock rows.
                    time = timePicker.getHour() + ":" + timePicker.getMinute();
                    time =SharedObjects.convertDateFormat(time,TIME_SHIFT_HHMM,DATE_TIME_ATTENDANCE);
                } else {
                    time = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
                    time =SharedObjects.convertDateFormat(time,TIME_SHIFT_HHMM,DATE_TIME_ATTENDANCE);
                }
                if(type.equals("in"))
                {
                    if (Build.VERSION.SDK_INT > 22) {
                     // The stored form is hour:minute with ":00" added for seconds.
                     inTime= SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute())+":00";
                    } else {
                        inTime= SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute())+":00";
                    }
                    txtClockIn.setText(time);
                }
                else
                {
                    if (Build.VERSION.SDK_INT > 22) {
                        outTime= SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute())+":00";
                    } else {
                        outTime= SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute())+":00";
                    }
                    txtClockOut.setText(time);
                }
            }
        });


        Button btnDismiss = (Button) dialog.findViewById(R.id.btnDismiss);

        // OK applies the picker's current value again, so confirming without moving the wheel
        // still sets a time.
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time;
                if (Build.VERSION.SDK_INT > 22) {
                    time = timePicker.getHour() + ":" + timePicker.getMinute();
                    time =SharedObjects.convertDateFormat(time,TIME_SHIFT_HHMM,DATE_TIME_ATTENDANCE);
                } else {
                    time = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
                    time =SharedObjects.convertDateFormat(time,TIME_SHIFT_HHMM,DATE_TIME_ATTENDANCE);
                }

                if(type.equals("in"))
                {
                    if (Build.VERSION.SDK_INT > 22) {
                        inTime= SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute())+":00";
                    } else {
                        inTime= SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute())+":00";
                    }
                    txtClockIn.setText(time);
                }
                else
                {
                    if (Build.VERSION.SDK_INT > 22) {
                        outTime= SharedObjects.pad(timePicker.getHour()) + ":" + SharedObjects.pad(timePicker.getMinute())+":00";
                    } else {
                        outTime= SharedObjects.pad(timePicker.getCurrentHour()) + ":" + SharedObjects.pad(timePicker.getCurrentMinute())+":00";
                    }
                    txtClockOut.setText(time);
                }

                dialog.dismiss();

            }
        });
        // Returning true swallows every key. Back closes the dialog, and all other keys are
        // ignored while it is open.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

}
