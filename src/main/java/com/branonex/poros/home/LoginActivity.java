/*
 * Checks the typed user name and password, posts them as a JSON body to the login call and, when
 * the reply's status is "1", stores the returned user and task settings before opening the home
 * screen. The input checks run in order (name, password, network), and the first failure shows a
 * dialog and stops. A progress dialog covers the request and is dismissed first in both callbacks.
 * Any other status shows the server's message, while HTTP errors and failed calls show a short
 * toast.
 */
package com.branonex.poros.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branonex.poros.R;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Signs a user in and stores the user and the task-module settings. */
public class LoginActivity extends AppCompatActivity {

    /**
     * Read only when the sign-in button is tapped.
     */
    private EditText edtUserName, edtPassword;
    private ProgressDialog progressDialog;
    private SharedObjects sharedObjects;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can take part in inflating this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.sign_in);
        sharedObjects = new SharedObjects(this);
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        Button btnLogin = findViewById(R.id.btnLogin);
        // Each tap runs the full check-and-send sequence again; nothing here blocks a second tap
        // while a request is pending, apart from the progress dialog on screen.
        btnLogin.setOnClickListener(v -> login());
    }

    private void login() {
        // Both values are trimmed, so input made only of spaces counts as empty, and leading or
        // trailing spaces never reach the server, not even in the password.
        String userName = edtUserName.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            SharedObjects.showAlertDialog(this, getString(R.string.sign_in), getString(R.string.enter_user_name));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SharedObjects.showAlertDialog(this, getString(R.string.sign_in), getString(R.string.enter_password));
            return;
        }
        // Checked last, so empty fields are reported even when offline.
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("user_name", userName);
        body.addProperty("password", password);
        // Stored in a field so that both callbacks can dismiss it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait));
        RestClient.get().login(body).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Dismissed before any parsing, so an exception below cannot leave the dialog on
                // screen.
                progressDialog.dismiss();
                try {
                    if (!response.isSuccessful()) {
                        Toast.makeText(LoginActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Parsed as text only to read "status". A missing key throws a JSONException,
                    // which lands in the catch below, so the user sees no message.
                    JSONObject json = new JSONObject(response.body().toString());
                    if (json.getString("status").equals("1")) {
                        // The same body is parsed a second time with Gson, now into LoginBean,
                        // once the status is known to be "1".
                        LoginBean bean = new Gson().fromJson(response.body(), LoginBean.class);
                        // Stored before the home screen starts, because MainActivityUFO reads the
                        // user back from SharedObjects and returns to login when it finds none.
                        sharedObjects.setUserInfo(bean.getResult(), bean.getTask_config());
                        // Auto attendance: sets its alarms if the user's service data asks for them.
                        com.branonex.poros.autotrack.AutoTrackAlarmReceiver.checkAutoAttendance(LoginActivity.this);
                        // NEW_TASK with CLEAR_TASK removes this screen and anything under it, so
                        // Back from home cannot return to sign-in.
                        startActivity(new Intent(LoginActivity.this, MainActivityUFO.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    } else {
                        // The server's message is shown as given; a missing "message" key throws
                        // and is caught below.
                        SharedObjects.showAlertDialog(LoginActivity.this, getString(R.string.sign_in), json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
