/*
 * Shows per-plant present and absent counts for today, fetched from one of two endpoints: the HR
 * count on start and on the HR button, the marketing count on the marketing button. getSummary
 * builds one request body for both, picks the call, and on status "1" parses the result array with
 * Gson into PlantCount or PlantCountMarketing before installing the matching adapter. Tapping a
 * count opens showEmployees with that plant's present or absent list, and tapping a photo there
 * opens showImage full screen. showPlants switches between the list and the error text by row
 * count.
 */
package com.branonex.poros.dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.PlantCount;
import com.branonex.poros.bean.PlantCountMarketing;
import com.branonex.poros.bean.PresentEmp;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Today's present and absent counts per plant, for HR (office punches) and marketing (client visits). */
public class DashboardSummaryActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rvSummary;
    private TextView txtError;
    private ProgressDialog progressDialog;
    private SharedObjects sharedObjects;
    private LoginBean.Result loginInfo;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_summary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.dashboard_summary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();
        rvSummary = findViewById(R.id.rvSummary);
        txtError = findViewById(R.id.txtError);
        Button btnHr = findViewById(R.id.btnHr);
        Button btnMarketing = findViewById(R.id.btnMarketing);
        btnHr.setOnClickListener(this);
        btnMarketing.setOnClickListener(this);

        // The HR summary loads by default; the marketing view appears only after its button is
        // tapped.
        getSummary(false);
    }

    @Override
    public void onClick(View v) {
        // Each tap fetches again rather than reusing an earlier result, so switching back and
        // forth shows fresh counts.
        switch (v.getId()) {
            case R.id.btnHr:
                getSummary(false);
                break;
            case R.id.btnMarketing:
                getSummary(true);
                break;
        }
    }

    private void getSummary(final boolean marketing) {
        // The network check comes first so no spinner is shown when offline; the list keeps
        // whatever it showed before.
        if (!SharedObjects.isNetworkConnected(this)) {
            SharedObjects.showAlertDialog(this, getString(R.string.err_internet_title), getString(R.string.err_internet));
            return;
        }
        // This three-argument form of ProgressDialog.show makes a dialog that can't be cancelled,
        // so the user can't tap the buttons again until a callback dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait));
        JsonObject jsonObj = new JsonObject();
        // Both endpoints get the same user and organization ids; only the call chosen on the next
        // line differs.
        jsonObj.addProperty("user_id", loginInfo.getEmpl_id());
        jsonObj.addProperty("org_id", loginInfo.getOrg_id());
        Call<JsonElement> call = marketing ? RestClient.get().getDashboardMarketingCount(jsonObj) : RestClient.get().getDashboardCount(jsonObj);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Dismissal happens before any check, so the spinner closes on every reply,
                // including a 401 or one that fails to parse.
                progressDialog.dismiss();
                try {
                    // A 401 stops here with the auth-failed dialog and leaves the list untouched.
                    if (response.code() == 401) {
                        SharedObjects.showAuthAlertDialog(sharedObjects, DashboardSummaryActivity.this, getString(R.string.auth_failed));
                        return;
                    }
                    // Other error codes reach this parse as well; if the body can't be read, the
                    // exception is caught below and the screen stays as it was.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    if (jsonResponse.getString("status").equals("1")) {
                        String result = jsonResponse.getJSONArray("result").toString();
                        if (marketing) {
                            // PlantCountMarketing adds no fields, so both branches parse the same
                            // JSON shape; the separate type only selects the marketing adapter.
                            Type type = new TypeToken<ArrayList<PlantCountMarketing>>() {}.getType();
                            ArrayList<PlantCountMarketing> plants = new Gson().fromJson(result, type);
                            // showPlants runs before the adapter is set, so an empty array, e.g.
                            // zero plants, hides the list and shows txtError while an empty
                            // adapter is still installed.
                            showPlants(plants.size());
                            rvSummary.setAdapter(new SummaryCountMarketingAdapter(plants, DashboardSummaryActivity.this,
                                    new SummaryCountMarketingAdapter.OnItemClickListener() {
                                        @Override
                                        public void onPresentClickListener(int position, PlantCountMarketing plantCount) {
                                            showEmployees(plantCount.getName(), plantCount.getArrPresent());
                                        }

                                        @Override
                                        public void onAbsentClickListener(int position, PlantCountMarketing plantCount) {
                                            showEmployees(plantCount.getName(), plantCount.getArrAbsent());
                                        }
                                    }));
                        } else {
                            Type type = new TypeToken<ArrayList<PlantCount>>() {}.getType();
                            ArrayList<PlantCount> plants = new Gson().fromJson(result, type);
                            showPlants(plants.size());
                            rvSummary.setAdapter(new SummaryCountAdapter(plants, DashboardSummaryActivity.this,
                                    new SummaryCountAdapter.OnItemClickListener() {
                                        @Override
                                        public void onPresentClickListener(int position, PlantCount plantCount) {
                                            showEmployees(plantCount.getName(), plantCount.getArrPresent());
                                        }

                                        @Override
                                        public void onAbsentClickListener(int position, PlantCount plantCount) {
                                            showEmployees(plantCount.getName(), plantCount.getArrAbsent());
                                        }
                                    }));
                        }
                    } else if (jsonResponse.getString("status").equals("2")) {
                        // Status "2" hands over to removeAllPreferenceOnLogout and shows nothing
                        // else here.
                        sharedObjects.removeAllPreferenceOnLogout(DashboardSummaryActivity.this);
                    } else {
                        // Any other status switches the view to the error text and shows the
                        // server message.
                        showPlants(0);
                        Toast.makeText(DashboardSummaryActivity.this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network failure leaves the previous list on screen; only a toast reports it.
                progressDialog.dismiss();
                Toast.makeText(DashboardSummaryActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPlants(int count) {
        // A count above zero shows the list and hides txtError; zero does the reverse, e.g.
        // showPlants(3) shows the three rows, showPlants(0) only the error text.
        rvSummary.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        txtError.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    /** The employees behind a count; a photo tap shows the photo. */
    private void showEmployees(String plantName, ArrayList<PresentEmp> employees) {
        // A new dialog is built on each tap; nothing here dismisses it, so it closes through the
        // dialog's own default back handling.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_employee_list);
        ((TextView) dialog.findViewById(R.id.txtListTitle)).setText(plantName.toUpperCase());
        MarketingEmpPunchSummaryAdapter adapter = new MarketingEmpPunchSummaryAdapter(employees, this, true);
        // The adapter's click hands a single image string to showImage, so tapping a photo opens
        // it full screen above this list dialog.
        adapter.setOnItemClickListener(this::showImage);
        ((RecyclerView) dialog.findViewById(R.id.rvEmployee)).setAdapter(adapter);
        dialog.show();
    }

    private void showImage(String imageUrl) {
        // A full-screen, title-less theme makes the image fill the display; the close icon is the
        // only dismiss this code adds.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_image);
        ImageView imgFull = dialog.findViewById(R.id.imgFull);
        // The URL doubles as the content description, so accessibility services read the link
        // text.
        imgFull.setContentDescription(imageUrl);
        // Null or empty URLs skip Picasso and show the avatar at once; otherwise the avatar is
        // shown while loading and again if the load fails.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.ic_user_avatar).error(R.drawable.ic_user_avatar).into(imgFull);
        } else {
            imgFull.setImageResource(R.drawable.ic_user_avatar);
        }
        dialog.findViewById(R.id.imgCloseImage).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
