/*
 * Builds the home screen for the stored user: a drawer header and greeting from the saved login,
 * then a dashboard request whose result fills the holiday list and three pending lists. Without a
 * stored user it opens LoginActivity and finishes before any layout is set. The dashboard loads
 * once in onCreate, and again in onResume only when AppConstants.REFRESH_DASHBOARD has been set,
 * as ApplyLeaveActivity does after a successful submit. Besides drawing the lists, setDashboard
 * saves the mispunch, comp-off and overtime data in preferences as JSON text under three keys.
 */
package com.branonex.poros.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.CompOffBean;
import com.branonex.poros.bean.HolidayBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.OvertimeBean;
import com.branonex.poros.comp_off.ApplyCompOffActivity;
import com.branonex.poros.comp_off.CompOfflistAdapter;
import com.branonex.poros.dashboard.NavigationDrawer;
import com.branonex.poros.leave.ApplyARLeaveActivity;
import com.branonex.poros.overtime.ApplyOTActivity;
import com.branonex.poros.overtime.OTlistAdapter;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Home: greets the user, lists the holidays and keeps the pending dates for the apply screens. */
public class MainActivityUFO extends NavigationDrawer {

    private SharedObjects sharedObjects;
    /**
     * Loaded once in onCreate; every dashboard request uses its employee id.
     */
    private LoginBean.Result loginInfo;
    private RecyclerView rvHoliday;
    /**
     * Replaced on each load, so only the latest dialog is dismissed by a callback.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();
        // Checked before setContentView and returned from at once, so no view lookup runs without
        // a user.
        if (loginInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main_ufo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.home));
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle draws the hamburger icon and opens or closes the drawer; syncState makes the
        // icon match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        TextView txtUserName = navigationView.getHeaderView(0).findViewById(R.id.txtUserName);
        // The drawer header shows display_name, while the greeting below joins first_name and
        // last_name with one space.
        txtUserName.setText(loginInfo.getDisplay_name());

        TextView txtWelcome = findViewById(R.id.txtWelcome);
        txtWelcome.setText(getString(R.string.welcome_user, loginInfo.getFirst_name() + " " + loginInfo.getLast_name()));
        rvHoliday = findViewById(R.id.rvHoliday);

        // Clearing the flag here keeps the onResume that follows onCreate from starting a second,
        // duplicate load when the flag was already set.
        AppConstants.REFRESH_DASHBOARD = false; // this load is the refresh
        getDashboardData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so repeated resumes while a load is pending do
        // not start another one.
        if (AppConstants.REFRESH_DASHBOARD && loginInfo != null) {
            AppConstants.REFRESH_DASHBOARD = false;
            getDashboardData();
        }
    }

    private void getDashboardData() {
        // Offline, the dialog is shown and nothing is requested; the flag stays cleared, so the
        // next resume will not retry.
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            return;
        }
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait));
        RestClient.get().getDashboardData(loginInfo.getEmpl_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                progressDialog.dismiss();
                // Tested before isSuccessful because a 401 is also unsuccessful and would
                // otherwise get only the generic toast.
                if (response.code() == 401) {
                    SharedObjects.showAuthAlertDialog(sharedObjects, MainActivityUFO.this, getString(R.string.auth_failed));
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(MainActivityUFO.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                JsonObject json = response.body().getAsJsonObject();
                // The status is read as a string: "1" draws the dashboard, "2" calls
                // removeAllPreferenceOnLogout, and any other value shows the server's message.
                String status = json.get("status").getAsString();
                if (status.equals("1")) {
                    setDashboard(json.getAsJsonObject("result"));
                } else if (status.equals("2")) {
                    sharedObjects.removeAllPreferenceOnLogout(MainActivityUFO.this);
                } else {
                    Toast.makeText(MainActivityUFO.this, json.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MainActivityUFO.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setDashboard(JsonObject result) {
        // The "holiday" array becomes a list of HolidayBean; a new adapter replaces the old one on
        // each load.
        ArrayList<HolidayBean> holidays = new Gson().fromJson(result.get("holiday"), new TypeToken<ArrayList<HolidayBean>>() {
        }.getType());
        rvHoliday.setAdapter(new HolidayAdapter(holidays, this));

        // The pending dates that the regularization, comp-off and overtime screens offer.
        sharedObjects.preferencesEditor.setPreference(AppConstants.MISPUNCH_DATE, result.get("mispunch_date").toString());
        // toString of a JsonElement gives its JSON text, so the array is stored whole as it
        // arrived.
        sharedObjects.preferencesEditor.setPreference("CompOffList", result.get("comp_off").toString());
        // Each overtime entry is rebuilt with three keys: its ot_date converted from the API date
        // format to the display format, ot_hours as text, and applied set to false. The result is
        // stored as a JSON array string.
        JsonArray overtimeDates = new JsonArray();
        for (JsonElement element : result.getAsJsonArray("over_time")) {
            JsonObject overtime = element.getAsJsonObject();
            JsonObject date = new JsonObject();
            date.addProperty("date", SharedObjects.convertDateFormat(overtime.get("ot_date").getAsString(),
                    AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT));
            date.addProperty("hours", overtime.get("ot_hours").getAsString());
            date.addProperty("applied", false);
            overtimeDates.add(date);
        }
        sharedObjects.preferencesEditor.setPreference("OvertimeDate", overtimeDates.toString());
        // Reads the same result object again, this time to build the on-screen lists.
        setPendingLists(result);
    }

    /** The pending mispunch days, comp-offs and overtime; a tap opens the screen that applies for it. */
    private void setPendingLists(JsonObject result) {
        LinearLayout llMispunch = findViewById(R.id.llMispunch);
        // Cleared first, so a refresh replaces the list of dates instead of appending to it.
        llMispunch.removeAllViews();
        // Each entry must be an object with a "date" key. That value is shown and passed on
        // exactly as received, with no format conversion, unlike the overtime dates stored above.
        for (JsonElement element : result.getAsJsonArray("mispunch_date")) {
            String date = element.getAsJsonObject().get("date").getAsString();
            TextView txtDate = new TextView(this);
            txtDate.setText(date);
            txtDate.setPadding(0, 12, 0, 12);
            txtDate.setOnClickListener(v -> startActivity(new Intent(this, ApplyARLeaveActivity.class)
                    .putExtra(AppConstants.INTENT_SELECTED_DATE, date)));
            llMispunch.addView(txtDate);
        }
        // Follows the number of rows just added, so an empty array hides the heading.
        findViewById(R.id.txtMispunchTitle).setVisibility(llMispunch.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        ArrayList<CompOffBean> compOffs = new Gson().fromJson(result.get("comp_off"), new TypeToken<ArrayList<CompOffBean>>() {
        }.getType());
        // A tap opens ApplyCompOffActivity with the tapped bean as the "compoff_bean" extra.
        CompOfflistAdapter compOfflistAdapter = new CompOfflistAdapter(compOffs, this);
        compOfflistAdapter.setOnItemClickListener((position, bean) -> startActivity(new Intent(this, ApplyCompOffActivity.class)
                .putExtra("compoff_bean", bean)));
        RecyclerView rvCompOff = findViewById(R.id.rvCompOff);
        rvCompOff.setAdapter(compOfflistAdapter);
        // The heading is hidden when there are no comp-offs, just as with the mispunch list.
        findViewById(R.id.txtCompOffTitle).setVisibility(compOffs.isEmpty() ? View.GONE : View.VISIBLE);

        ArrayList<OvertimeBean> overtimes = new Gson().fromJson(result.get("over_time"), new TypeToken<ArrayList<OvertimeBean>>() {
        }.getType());
        OTlistAdapter otlistAdapter = new OTlistAdapter(overtimes, this);
        // Passes ot_date as the bean holds it, not the converted form stored under "OvertimeDate",
        // together with its hours.
        otlistAdapter.setOnItemClickListener((position, bean) -> startActivity(new Intent(this, ApplyOTActivity.class)
                .putExtra(AppConstants.INTENT_SELECTED_DATE, bean.getOt_date())
                .putExtra(AppConstants.INTENT_OT_HOURS, bean.getOt_hours())));
        RecyclerView rvOvertime = findViewById(R.id.rvOvertime);
        rvOvertime.setAdapter(otlistAdapter);
        findViewById(R.id.txtOvertimeTitle).setVisibility(overtimes.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
