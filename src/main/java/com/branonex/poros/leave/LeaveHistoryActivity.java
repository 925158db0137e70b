package com.branonex.poros.leave;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.LeaveHistoryBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's leave requests. A pending or approved leave opens a dialog to edit it or to cancel
 * it with a reason; a pending attendance regularization opens its form in edit mode.
 */
public class LeaveHistoryActivity extends AppCompatActivity {

    private static final int REQUEST_EDIT_LEAVE = 1;
    private static final int REQUEST_EDIT_REGULARIZATION = 2;

    Toolbar toolbar;
    private RecyclerView rvLeaveHistory;
    private TextView txtNoData;
    private ProgressDialog progressDialog;
    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    ArrayList<LeaveHistoryBean.Result> arrLeaveHistory = new ArrayList<>();
    LeaveHistoryAdapter leaveHistoryAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_history);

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

        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();
        rvLeaveHistory = (RecyclerView) findViewById(R.id.rvLeaveHistory);
        txtNoData = (TextView) findViewById(R.id.txtNoData);

        getLeaveHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited leave closes without a result; a regularization reports RESULT_OK when saved.
        if (requestCode == REQUEST_EDIT_LEAVE || (requestCode == REQUEST_EDIT_REGULARIZATION && resultCode == RESULT_OK)) {
            getLeaveHistory();
        }
    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void getLeaveHistory() {
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            return;
        }
        showProgressDialog();
        Call<JsonElement> call = RestClient.get().getLeaveHistory(loginInfo.getEmpl_id());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                try {
                    Log.e("Leave history : ", String.valueOf(response.body()));
                    if (!response.isSuccessful()) {
                        Toast.makeText(LeaveHistoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    if (jsonResponse.getString("status").equals("1")) {
                        LeaveHistoryBean leaveHistoryBean = new Gson().fromJson(response.body().toString(), LeaveHistoryBean.class);
                        arrLeaveHistory = leaveHistoryBean.getResult() == null ? new ArrayList<LeaveHistoryBean.Result>() : leaveHistoryBean.getResult();
                        setAdapter();
                    } else if (jsonResponse.getString("status").equals("2")) {
                        sharedObjects.removeAllPreferenceOnLogout(LeaveHistoryActivity.this);
                    } else {
                        arrLeaveHistory = new ArrayList<>();
                        setAdapter();
                        Toast.makeText(LeaveHistoryActivity.this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(LeaveHistoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAdapter() {
        txtNoData.setVisibility(arrLeaveHistory.isEmpty() ? View.VISIBLE : View.GONE);
        leaveHistoryAdapter = new LeaveHistoryAdapter(arrLeaveHistory, this);
        rvLeaveHistory.setAdapter(leaveHistoryAdapter);
        leaveHistoryAdapter.setOnItemClickListener(new LeaveHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, LeaveHistoryBean.Result bean) {
                if (bean.getLeave_status().equals("Pending") || bean.getLeave_status().equals("Approved")) {
                    showLeaveActionDialog(bean);
                }
            }

            @Override
            public void onEditRegularizationClickListener(int position, LeaveHistoryBean.Result bean) {
                if (bean.getLeave_status().equals("Pending")) {
                    Intent intent = new Intent(LeaveHistoryActivity.this, ApplyARLeaveActivity.class);
                    intent.putExtra(AppConstants.INTENT_EDIT, AppConstants.INTENT_EDIT);
                    intent.putExtra(AppConstants.INTENT_REGULARIZATION_BEAN, bean);
                    startActivityForResult(intent, REQUEST_EDIT_REGULARIZATION);
                }
            }
        });
    }

    /** Edit the leave, or cancel it with a reason. */
    private void showLeaveActionDialog(final LeaveHistoryBean.Result bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_leave, null);
        final EditText edtCancelReason = (EditText) view.findViewById(R.id.edtCancelReason);

        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(bean.getName())
                .setMessage(bean.getLeave_status())
                .setView(view)
                .setPositiveButton(getString(R.string.lv_edit_leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(LeaveHistoryActivity.this, EditLeaveActivity.class)
                                .putExtra("bean", bean), REQUEST_EDIT_LEAVE);
                    }
                })
                .setNegativeButton(getString(R.string.lv_cancel_leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String reason = edtCancelReason.getText().toString().trim();
                        if (TextUtils.isEmpty(reason)) {
                            Toast.makeText(LeaveHistoryActivity.this, getString(R.string.lv_enter_cancel_reason), Toast.LENGTH_SHORT).show();
                        } else {
                            cancelLeave(bean.getLeave_id(), reason);
                        }
                    }
                })
                .setNeutralButton(getString(R.string.lv_close), null)
                .create().show();
    }

    private void cancelLeave(String leaveId, String reason) {
        showProgressDialog();
        Call<JsonElement> call = RestClient.get().cancelLeave(leaveId, reason);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                try {
                    if (!response.isSuccessful()) {
                        Toast.makeText(LeaveHistoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    if (jsonResponse.getString("status").equals("2")) {
                        sharedObjects.removeAllPreferenceOnLogout(LeaveHistoryActivity.this);
                        return;
                    }
                    Toast.makeText(LeaveHistoryActivity.this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jsonResponse.getString("status").equals("1")) {
                        getLeaveHistory();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(LeaveHistoryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
