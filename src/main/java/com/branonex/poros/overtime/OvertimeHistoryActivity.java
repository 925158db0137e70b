/*
 * Loads the signed-in user's overtime requests once in onCreate and shows them in a list, or the
 * no-data text when there are none. getOvertimeHistory shows a progress dialog, posts the user id,
 * and in the callback maps the "result" array into OvertimeHistoryBean items for
 * OvertimeHistoryAdapter. The activity passes itself to the adapter as its click listener. Without
 * a network connection only an alert is shown, and no request is made.
 */
package com.branonex.poros.overtime;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.OvertimeHistoryBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The user's overtime requests (ovetimeHistory), newest first, through OvertimeHistoryAdapter. */
public class OvertimeHistoryActivity extends AppCompatActivity implements OvertimeHistoryAdapter.OnItemClickListener {
    private ProgressDialog progressDialog;
    Toolbar toolbar;
    RecyclerView rvOvertimeHistory;
    TextView txtNoData;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime_history);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.overtime_history));
        // The toolbar's up arrow goes through onBackPressed, so it behaves the same as the system
        // back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        rvOvertimeHistory = findViewById(R.id.rvOvertimeHistory);
        txtNoData = findViewById(R.id.txtNoData);
        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();

        if (SharedObjects.isNetworkConnected(this))
            getOvertimeHistory();
        else
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
    }

    /**
     * Creates a new dialog on every call and keeps it in the field that dismissProgressDialog
     * reads. Because it is cancelable, the user can close it before the response arrives.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * The null and isShowing checks make this a no-op when no dialog exists or the user already
     * cancelled it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void getOvertimeHistory() {
        showProgressDialog();
        // The request body is the JSON object {"user_id": <signed-in employee id>}.
        JsonObject object = new JsonObject();
        object.addProperty("user_id", loginInfo.getEmpl_id());
        // ovetimeHistory is the ApiService method name as declared there.
        RestClient.get().ovetimeHistory(object).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    dismissProgressDialog();
                    if (response.code() == 401) {
                        // The auth dialog needs a live window, so it is skipped when the activity
                        // is already finishing.
                        if (!isFinishing())
                            SharedObjects.showAuthAlertDialog(sharedObjects, OvertimeHistoryActivity.this, getString(R.string.auth_failed));
                    } else if (response.isSuccessful()) {
                        // The status is read through org.json, and only the "result" array is then
                        // handed to Gson as a typed list.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        ArrayList<OvertimeHistoryBean> list = new ArrayList<>();
                        if (jsonObject.getString("status").equals("1")) {
                            list = new Gson().fromJson(jsonObject.getJSONArray("result").toString(),
                                    new TypeToken<ArrayList<OvertimeHistoryBean>>() {
                                    }.getType());
                        } else {
                            // A status other than "1" shows the server message and keeps the list
                            // empty, so the adapter below still runs and txtNoData becomes
                            // visible.
                            Toast.makeText(OvertimeHistoryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        rvOvertimeHistory.setAdapter(new OvertimeHistoryAdapter(list, OvertimeHistoryActivity.this, OvertimeHistoryActivity.this));
                        txtNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    // A missing key or bad JSON lands here after the dialog is dismissed, leaving
                    // the list and the no-data text as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A transport failure dismisses the dialog and shows a generic toast, and leaves
                // the list untouched.
                dismissProgressDialog();
                Log.e("ovetimeHistory : ", "Error");
                Toast.makeText(OvertimeHistoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
