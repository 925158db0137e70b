/*
 * Shows the signed-in user's attendance rows for one day, and txtDate is the only source of the
 * requested date. onCreate sets it to today and loads at once. Choosing a day in the date dialog
 * rewrites it and loads again. Each load converts the shown date to the API format and requests
 * rows for the user's employee id. Most outcomes end in setAdapter, which swaps between the list
 * and the error text; a 401 or a status of "2" returns first and leaves the screen as it was.
 */
package com.branonex.poros.test;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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

import org.json.JSONObject;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** My attendance: the signed-in user's record of the chosen day (today at first). */
public class MyAttendanceActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView txtDate, txtError;
    RecyclerView rvAttendance;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attendance);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.rep_my_attendance));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtDate = findViewById(R.id.txtDate);
        txtError = findViewById(R.id.txtError);
        rvAttendance = findViewById(R.id.rvAttendance);

        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();

        // showDateDialog writes day, month and year joined by dashes. AppConstants.DATE_FORMAT
        // must read that same shape, or the conversion in getAttendanceDetail fails.
        txtDate.setText(SharedObjects.getTodaysDate(AppConstants.DATE_FORMAT));
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        // First load, for today's date.
        getAttendanceDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDateDialog() {
        final Dialog dialogDate = new Dialog(this);
        dialogDate.setContentView(R.layout.datepicker_layout);
        // Cancelling the dialog leaves the date and the list unchanged. Only the button applies
        // the chosen day.
        dialogDate.setCancelable(true);
        final DatePicker datePicker = dialogDate.findViewById(R.id.datePicker);
        Button btnDismissDate = dialogDate.findViewById(R.id.btnDismissDate);
        btnDismissDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are zero-based, so 1 is added. March, for example, reads as 2
                // and is written as 3.
                txtDate.setText(SharedObjects.pad(datePicker.getDayOfMonth()) + "-"
                        + SharedObjects.pad(datePicker.getMonth() + 1) + "-" + datePicker.getYear());
                dialogDate.dismiss();
                getAttendanceDetail();
            }
        });
        dialogDate.show();
    }

    private void getAttendanceDetail() {
        // When offline, only the alert is shown. No request is made, and the list keeps its last
        // rows.
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            return;
        }
        showProgressDialog();
        // Turns the shown date into the format the request expects.
        String date = SharedObjects.convertDateFormat(txtDate.getText().toString(), AppConstants.DATE_FORMAT, AppConstants.DATE_FORMAT_API);
        Call<JsonElement> call = RestClient.get().getAttendanceDetailUser(loginInfo.getEmpl_id(), date);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                // Starts empty, so every path below that reaches setAdapter without a usable
                // result shows the error text.
                ArrayList<AttendanceDetailUserBean.Result> arrAttendance = new ArrayList<>();
                try {
                    // Returns before setAdapter, so the previous rows stay on screen behind the
                    // auth alert.
                    if (response.code() == 401) {
                        SharedObjects.showAuthAlertDialog(sharedObjects, MyAttendanceActivity.this, getString(R.string.auth_failed));
                        return;
                    }
                    if (response.isSuccessful()) {
                        Log.e("My attendance", response.body().toString());
                        JSONObject job = new JSONObject(response.body().toString());
                        if (job.getString("status").equals("1")) {
                            AttendanceDetailUserBean bean = new Gson().fromJson(response.body().toString(), AttendanceDetailUserBean.class);
                            // Status "1" with no result leaves the list empty.
                            if (bean.getResult() != null) arrAttendance = bean.getResult();
                        } else if (job.getString("status").equals("2")) {
                            // Status "2" clears the stored preferences and returns without
                            // touching the list.
                            sharedObjects.removeAllPreferenceOnLogout(MyAttendanceActivity.this);
                            return;
                        }
                    } else {
                        Toast.makeText(MyAttendanceActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, after any status other than "1" and "2" (which shows an
                // empty list with no message), after non-2xx codes and after parse exceptions.
                setAdapter(arrAttendance);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                // A network failure clears the list, so the rows of the previous date are not
                // shown under the new one.
                setAdapter(new ArrayList<AttendanceDetailUserBean.Result>());
                Toast.makeText(MyAttendanceActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAdapter(ArrayList<AttendanceDetailUserBean.Result> arrAttendance) {
        // A fresh adapter is built on every load. The visibility below follows only whether the
        // list is empty.
        rvAttendance.setAdapter(new MyAttendanceAdapter(arrAttendance, this));
        txtError.setVisibility(arrAttendance.isEmpty() ? View.VISIBLE : View.GONE);
        rvAttendance.setVisibility(arrAttendance.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showProgressDialog() {
        // Created once and reused across loads. It cannot be cancelled, so the user waits for each
        // answer.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
