/*
 * For a chosen date, loads either every employee's last punch (userId "0") or one employee's
 * points for the day, and shows them as map markers or as a list depending on the switch. onCreate
 * fetches the employee list, which puts an "All" entry first and calls getHistory. getHistory
 * picks the request by userId, and a successful response replaces arrUsersLastHistory or
 * arrFullDayHistory before calling the matching set...Adapter method. That method, the switch
 * listener, the staff dialog and the date dialog all share userId and clickPosition, and the map
 * is redrawn through onMapReady from whichever array userId selects.
 */
package com.branonex.poros.wheres_my_hero;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branonex.poros.R;
import com.branonex.poros.bean.FullDayHistoryBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.UsersLastHistoryBean;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.ui.IconGenerator;
import com.polyak.iconswitch.IconSwitch;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A manager's "where is my staff": for a date, every employee's last known place ("All") or one
 * employee's points of the day, on the map (switch LEFT) or as a list (switch RIGHT).
 */
public class WheresMyHeroActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.InfoWindowAdapter {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtError)
    TextView txtError;
    @BindView(R.id.switchView)
    IconSwitch switchView;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.progressBarUser)
    ProgressBar progressBarUser;
    @BindView(R.id.txtSelectedStaff)
    TextView txtSelectedStaff;

    /**
     * Looked up from the staff dialog each time it opens, so they point at the most recent
     * dialog's views and stay null until the first one is shown.
     */
    TextView txtStaffError;
    RecyclerView rvStaff;

    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    UserAdapter userAdapter;
    FullDayHistoryAdapter fullDayHistoryAdapter;
    UsersLastHistoryAdapter usersLastHistoryAdapter;

    /**
     * Empty until the employee list loads; once filled, index 0 is always the synthetic "All"
     * entry, because it is added only when the server returns at least one employee.
     */
    ArrayList<UsersListBean.Result> arrUsers = new ArrayList<>();
    ArrayList<FullDayHistoryBean.Result> arrFullDayHistory = new ArrayList<>();
    ArrayList<UsersLastHistoryBean.Result> arrUsersLastHistory = new ArrayList<>();

    /**
     * "0" is the "All" entry: every employee's last place. Any other value is one employee's id.
     */
    String userId = "0";
    /**
     * -1 means no list entry was tapped, so the camera fits all markers instead of focusing one.
     */
    int clickPosition = -1;
    private GoogleMap mMap;
    /**
     * Each draw rebuilds these maps from marker to record. The last-history map's keys feed the
     * camera fit, and the full-day map also lets getInfoWindow find the record behind a tapped
     * marker.
     */
    private Map<Marker, UsersLastHistoryBean.Result> markersULHList = new HashMap<Marker, UsersLastHistoryBean.Result>();
    private Map<Marker, FullDayHistoryBean.Result> markersFDHList = new HashMap<Marker, FullDayHistoryBean.Result>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context hands every view this activity inflates to ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheres_my_hero);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must follow setContentView so the @BindView fields and @OnClick handler find their
        // views; the code below uses those fields at once.
        ButterKnife.bind(this);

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

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously, either before or after the first history response, so
        // both paths draw: onMapReady reads the current arrays, and the set...Adapter methods call
        // onMapReady only once mMap is set.
        mapFragment.getMapAsync(this);

        // showDatePickerDialog later splits this text on "-" and reads day, month and year in that
        // order, so the display format must keep that shape.
        txtDate.setText(SharedObjects.getTodaysDate(AppConstants.DATE_FORMAT));

        switchView.setCheckedChangeListener(new IconSwitch.CheckedChangeListener() {
            @Override
            public void onCheckChanged(IconSwitch.Checked current) {
                // The list side forgets a tapped entry; the map side shows it.
                if (current == IconSwitch.Checked.RIGHT)
                    clickPosition = -1;
                // Switching only redraws the cached data for the current mode; no request is made
                // here.
                if (userId.equalsIgnoreCase("0")) {
                    setUsersLastHistoryAdapter();
                } else {
                    setFullHistoryAdapter();
                }
            }
        });

        // Without a connection nothing loads and the screen stays as inflated; this activity
        // offers no retry.
        if (SharedObjects.isNetworkConnected(WheresMyHeroActivity.this)) {
            getEmployeeList();
        } else {
            SharedObjects.showAlertDialog(WheresMyHeroActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    @OnClick({R.id.txtDate, R.id.txtSelectedStaff})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.txtDate:
                showDatePickerDialog();
                break;
            case R.id.txtSelectedStaff:
                showStaffDialog();
                break;
        }
    }

    private void getEmployeeList() {
        progressBarUser.setVisibility(View.VISIBLE);
        // The employee list is requested by the signed-in user's org_id. A status of "1" fills
        // arrUsers and loads history for "All", "2" clears the stored preferences through
        // removeAllPreferenceOnLogout, and any other status shows the server's "message" in a
        // dialog.
        RestClient.get().getEmployeeList(loginInfo.getOrg_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // Hidden before any parsing, so the spinner goes away even when a later step
                    // throws into the catch.
                    progressBarUser.setVisibility(View.GONE);
                    Log.e("Users : ", response.body().toString());
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            UsersListBean bean = new Gson().fromJson(response.body().toString(), UsersListBean.class);
                            arrUsers = new ArrayList<>();
                            // With an empty or missing result, no "All" entry is added either.
                            // arrUsers stays empty, setUserView shows the no-user message, and no
                            // history is requested.
                            if (bean.getResult() != null && bean.getResult().size() > 0) {
                                // The "All" entry heads the list; UserAdapter shows only its first
                                // name because its id is "0".
                                JsonObject all = new JsonObject();
                                all.addProperty("empl_id", "0");
                                all.addProperty("first_name", getString(R.string.all_staff));
                                all.addProperty("last_name", "");
                                // Going through Gson gives the "All" entry the same Result type as
                                // server entries, so UserAdapter and the click handler treat it
                                // like any other employee with id "0".
                                arrUsers.add(new Gson().fromJson(all, UsersListBean.Result.class));
                                arrUsers.addAll(bean.getResult());
                            }
                            setUserView();
                            if (arrUsers.size() > 0) {
                                userId = "0";
                                txtSelectedStaff.setText(getString(R.string.all_staff));
                                getHistory();
                            }
                        } else if (status.equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(WheresMyHeroActivity.this);
                        } else {
                            SharedObjects.showAlertDialog(WheresMyHeroActivity.this, getString(R.string.app_name), jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                progressBarUser.setVisibility(View.GONE);
                Toast.makeText(WheresMyHeroActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setUserView() {
        // Only the empty case is handled here; with users present, visibility is left to the
        // history methods that run next.
        if (arrUsers.size() <= 0) {
            llView.setVisibility(View.GONE);
            rlMap.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getString(R.string.no_user_found));
        }
    }

    /**
     * Loads the chosen day for "All" or for the chosen employee.
     */
    private void getHistory() {
        // Cleared because a row index from the previous list would point at an unrelated record in
        // the new one.
        clickPosition = -1;
        // The text shown to the user is converted to the API's date format before it is sent.
        String date = SharedObjects.convertDateFormat(txtDate.getText().toString().trim(), AppConstants.DATE_FORMAT, AppConstants.DATE_FORMAT_API);
        if (userId.equalsIgnoreCase("0")) {
            getLastPunchHistoryForAllEmployee(date);
        } else {
            getFullDayHistoryByEmployee(date);
        }
    }

    private void getLastPunchHistoryForAllEmployee(String date) {
        progressBar.setVisibility(View.VISIBLE);
        // Queried with the signed-in user's own empl_id, not the selected staff id, which is
        // always "0" on this path.
        RestClient.get().getLastPunchHistoryForAllEmployee(date, loginInfo.getEmpl_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    Log.e("LastPunchHistory", response.body().toString());
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // Reset before the status check, so a status other than "1" leaves the
                        // list empty and setUsersLastHistoryAdapter shows the no-history message.
                        arrUsersLastHistory = new ArrayList<>();
                        // On "2" the method returns after clearing preferences without touching
                        // the views, so whatever was shown before stays visible.
                        if (jsonObject.getString("status").equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(WheresMyHeroActivity.this);
                            return;
                        }
                        if (jsonObject.getString("status").equals("1")) {
                            UsersLastHistoryBean bean = new Gson().fromJson(response.body().toString(), UsersLastHistoryBean.class);
                            if (bean.getResult() != null) {
                                arrUsersLastHistory = bean.getResult();
                            }
                        }
                        setUsersLastHistoryAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A network failure is shown the same way as an empty day, with a toast added.
                arrUsersLastHistory = new ArrayList<>();
                setUsersLastHistoryAdapter();
                Toast.makeText(WheresMyHeroActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getFullDayHistoryByEmployee(String date) {
        progressBar.setVisibility(View.VISIBLE);
        // Asks for the selected employee's points (userId) rather than the signed-in user's.
        RestClient.get().getFullDayHistoryByEmployee(userId, date).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    Log.e("FullDayHistory", response.body().toString());
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        arrFullDayHistory = new ArrayList<>();
                        // Same status handling as the all-employee request: "2" clears preferences
                        // and stops, and "1" with a result fills the list.
                        if (jsonObject.getString("status").equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(WheresMyHeroActivity.this);
                            return;
                        }
                        if (jsonObject.getString("status").equals("1")) {
                            FullDayHistoryBean bean = new Gson().fromJson(response.body().toString(), FullDayHistoryBean.class);
                            if (bean.getResult() != null) {
                                arrFullDayHistory = bean.getResult();
                            }
                        }
                        setFullHistoryAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                arrFullDayHistory = new ArrayList<>();
                setFullHistoryAdapter();
                Toast.makeText(WheresMyHeroActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows arrUsersLastHistory in the mode the switch is in. On LEFT the map is redrawn and made
     * visible; on RIGHT a new adapter is built over the same list each time. An empty list falls
     * through to showError.
     */
    private void setUsersLastHistoryAdapter() {
        if (arrUsersLastHistory.size() > 0) {
            llView.setVisibility(View.VISIBLE);
            if (switchView.getChecked() == IconSwitch.Checked.LEFT) {
                // If the map is not ready yet, onMapReady will draw this same array when it
                // arrives.
                if (null != mMap)
                    onMapReady(mMap);
                rlMap.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.GONE);
                rvHistory.setVisibility(View.GONE);
            } else {
                usersLastHistoryAdapter = new UsersLastHistoryAdapter(arrUsersLastHistory, WheresMyHeroActivity.this);
                rvHistory.setAdapter(usersLastHistoryAdapter);
                // A row tap records its position and moves the switch to LEFT. When that reaches
                // onCheckChanged, clickPosition is kept (only RIGHT clears it), so the map draw
                // focuses that record.
                usersLastHistoryAdapter.setOnItemClickListener(new UsersLastHistoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, UsersLastHistoryBean.Result result) {
                        clickPosition = position;
                        switchView.setChecked(IconSwitch.Checked.LEFT);
                    }
                });
                rvHistory.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.GONE);
                rlMap.setVisibility(View.GONE);
            }
        } else {
            showError();
        }
    }

    /**
     * Full-day twin of setUsersLastHistoryAdapter: same visibility rules and row-tap flow, over
     * arrFullDayHistory and FullDayHistoryAdapter.
     */
    private void setFullHistoryAdapter() {
        if (arrFullDayHistory.size() > 0) {
            llView.setVisibility(View.VISIBLE);
            if (switchView.getChecked() == IconSwitch.Checked.LEFT) {
                if (null != mMap)
                    onMapReady(mMap);
                rlMap.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.GONE);
                rvHistory.setVisibility(View.GONE);
            } else {
                fullDayHistoryAdapter = new FullDayHistoryAdapter(arrFullDayHistory, WheresMyHeroActivity.this);
                rvHistory.setAdapter(fullDayHistoryAdapter);
                fullDayHistoryAdapter.setOnItemClickListener(new FullDayHistoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, FullDayHistoryBean.Result result) {
                        clickPosition = position;
                        switchView.setChecked(IconSwitch.Checked.LEFT);
                    }
                });
                rvHistory.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.GONE);
                rlMap.setVisibility(View.GONE);
            }
        } else {
            showError();
        }
    }

    private void showError() {
        // Clearing removes the previous day's markers, which would otherwise stay on the hidden
        // map and reappear at the next draw.
        if (null != mMap)
            mMap.clear();
        llView.setVisibility(View.GONE);
        rvHistory.setVisibility(View.GONE);
        rlMap.setVisibility(View.GONE);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(getString(R.string.no_location_history));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // This is both the map callback and the redraw entry used by the adapter methods, so it
        // re-applies settings and clears every marker before drawing the set chosen by userId.
        mMap = googleMap;
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.clear();

        if (userId.equalsIgnoreCase("0"))
            showUserLastHistoryOnMap();
        else
            showFullHistoryOnMap();
    }

    /**
     * Records with an empty latitude or longitude get no marker. The focus point is read from the
     * tapped record's own coordinates, not from a marker.
     */
    private void showUserLastHistoryOnMap() {
        markersULHList = new HashMap<Marker, UsersLastHistoryBean.Result>();
        for (int i = 0; i < arrUsersLastHistory.size(); i++) {
            UsersLastHistoryBean.Result result = arrUsersLastHistory.get(i);
            if (!TextUtils.isEmpty(result.getClock_in_latitude()) && !TextUtils.isEmpty(result.getClock_in_longitude())) {
                addIcon(result);
            }
        }
        // The bound check stops an index that is larger than the current list from being read.
        // With three records and clickPosition 1, the camera zooms to record 1's coordinates; with
        // clickPosition -1 it fits all markers.
        moveCamera(new ArrayList<Marker>(markersULHList.keySet()), clickPosition != -1 && clickPosition < arrUsersLastHistory.size()
                ? latLngOf(arrUsersLastHistory.get(clickPosition).getClock_in_latitude(), arrUsersLastHistory.get(clickPosition).getClock_in_longitude()) : null);
    }

    /**
     * Renders a two-line label ("User : name / At : client") into a bitmap with IconGenerator and
     * uses it as the marker icon, so the text shows without opening an info window.
     */
    private void addIcon(UsersLastHistoryBean.Result result) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("User : " + result.getEmp_name() + "\nAt : " + result.getClient_name());
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        // Padding values are pixels, as setPadding takes them.
        textView.setPadding(15, 5, 15, 5);
        IconGenerator iconGenerator = new IconGenerator(this);
        iconGenerator.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        iconGenerator.setContentView(textView);

        Bitmap bitmap = iconGenerator.makeIcon();
        MarkerOptions markerOptions = new MarkerOptions().position(latLngOf(result.getClock_in_latitude(), result.getClock_in_longitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        Marker marker = mMap.addMarker(markerOptions);
        markersULHList.put(marker, result);
    }

    private void showFullHistoryOnMap() {
        // Set on every full-day draw and never unset, so after the first full-day draw this
        // adapter also answers for markers drawn in "All" mode.
        mMap.setInfoWindowAdapter(this);
        markersFDHList = new HashMap<Marker, FullDayHistoryBean.Result>();
        Marker clicked = null;
        for (int i = 0; i < arrFullDayHistory.size(); i++) {
            FullDayHistoryBean.Result result = arrFullDayHistory.get(i);
            if (!TextUtils.isEmpty(result.getClock_in_latitude()) && !TextUtils.isEmpty(result.getClock_in_longitude())) {
                MarkerOptions markerOptions = new MarkerOptions().position(latLngOf(result.getClock_in_latitude(), result.getClock_in_longitude()));
                // The day's last point gets the user marker, the earlier ones the default pin.
                if (i == arrFullDayHistory.size() - 1)
                    markerOptions.icon(bitmapDescriptorFromVector(R.drawable.ic_user_marker));
                Marker marker = mMap.addMarker(markerOptions);
                markersFDHList.put(marker, result);
                // i counts all records, including skipped ones, so it lines up with list
                // positions. With four records where record 1 has no coordinates, tapping row 2
                // (clickPosition 2) still picks record 2's marker.
                if (i == clickPosition)
                    clicked = marker;
            }
        }
        moveCamera(new ArrayList<Marker>(markersFDHList.keySet()), clicked != null ? clicked.getPosition() : null);
        // Opened after the camera call so the tapped point shows its client and time.
        if (clicked != null)
            clicked.showInfoWindow();
    }

    /**
     * Zooms to the tapped point, or fits every marker once the map is loaded.
     */
    private void moveCamera(ArrayList<Marker> markers, LatLng focus) {
        if (focus != null) {
            // Zoom 17 is a street-level close-up of the single tapped point, applied right away.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(focus, 17));
        } else if (markers.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers) {
                builder.include(marker.getPosition());
            }
            // newLatLngBounds needs the map's laid-out size, hence the wait for onMapLoaded; the
            // 150 is pixels of padding around the fitted box. With no markers and no focus the
            // camera is left where it is.
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 150);
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mMap.animateCamera(cu);
                }
            });
        }
    }

    private LatLng latLngOf(String latitude, String longitude) {
        // Both strings must be decimal text such as "23.0225"; parseDouble throws
        // NumberFormatException otherwise, and callers only filter out empty values.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    /**
     * Rasterises a vector drawable at its intrinsic size into an ARGB bitmap, because
     * BitmapDescriptorFactory takes bitmaps. setBounds must come first, or the drawable has no
     * area to draw into on the canvas.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(this, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returns a whole custom window, so the map never consults getInfoContents. The inflated
        // layout has no parent because the map renders the view itself.
        View v = LayoutInflater.from(this).inflate(R.layout.info_window_layout, null);
        TextView tvName = v.findViewById(R.id.tvName);
        TextView tvTime = v.findViewById(R.id.tvTime);
        FullDayHistoryBean.Result info = markersFDHList.get(marker);
        // A marker with no full-day record gets "-" placeholders. A missing client shows "-"; a
        // missing time shows blank, otherwise it is converted from the API's history datetime
        // format to 12-hour time.
        if (info != null) {
            tvName.setText("At : " + (TextUtils.isEmpty(info.getClient_name()) ? "-" : info.getClient_name()));
            tvTime.setText(!TextUtils.isEmpty(info.getTimeoftrack()) ? SharedObjects.convertDateFormat(info.getTimeoftrack(), AppConstants.DateFormats.DATETIME_FORMAT_HISTORY_API1, AppConstants.DateFormats.TIME_FORMAT_12) : "");
        } else {
            tvName.setText("At : -");
            tvTime.setText("-");
        }
        return v;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Only reached when getInfoWindow returns null, which it never does here.
        return null;
    }

    private void showDatePickerDialog() {
        final Dialog dialog = new Dialog(WheresMyHeroActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.datepicker_layout);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        // txtDate holds "dd-MM-yyyy"; DatePicker months count from zero.
        String[] arrDate = txtDate.getText().toString().trim().split("-");
        datePicker.updateDate(Integer.parseInt(arrDate[2]), Integer.parseInt(arrDate[1]) - 1, Integer.parseInt(arrDate[0]));
        Button btnDismiss = (Button) dialog.findViewById(R.id.btnDismissDate);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getMonth is zero-based, so one is added before the text goes back into
                // day-month-year order through SharedObjects.pad. Cancelling the dialog instead
                // changes nothing and triggers no reload.
                txtDate.setText(SharedObjects.pad(datePicker.getDayOfMonth()) + "-" + SharedObjects.pad(datePicker.getMonth() + 1) + "-" + datePicker.getYear());
                dialog.dismiss();
                // Reloads for the same staff selection; getHistory also clears clickPosition.
                getHistory();
            }
        });
        dialog.show();
    }

    /**
     * A new UserAdapter over arrUsers is built each time the dialog opens. Typing filters it, and
     * picking an entry sets userId and the label, closes the dialog and reloads history.
     */
    private void showStaffDialog() {
        final Dialog dialog = new Dialog(WheresMyHeroActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_select_staff);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        rvStaff = dialog.findViewById(R.id.rvStaff);
        txtStaffError = dialog.findViewById(R.id.txtStaffError);
        final EditText edtSearch = dialog.findViewById(R.id.edtSearch);
        final ImageView imgClose = dialog.findViewById(R.id.imgClose);

        userAdapter = new UserAdapter(arrUsers, WheresMyHeroActivity.this);
        rvStaff.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(new UserAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, UsersListBean.Result result) {
                userId = result.getEmpl_id();
                // The "All" entry is labelled by its first name only; others get first and last
                // name, skipping the space when the last name is empty.
                txtSelectedStaff.setText(userId.equals("0") ? result.getFirst_name()
                        : result.getFirst_name() + (TextUtils.isEmpty(result.getLast_name()) ? "" : " " + result.getLast_name()));
                dialog.dismiss();
                getHistory();
            }

            @Override
            public void onViewHideListener(boolean hasResults) {
                // The adapter reports whether the filter left any rows, and the view swaps between
                // the list and the no-match text.
                txtStaffError.setVisibility(hasResults ? View.GONE : View.VISIBLE);
                rvStaff.setVisibility(hasResults ? View.VISIBLE : View.GONE);
            }
        });
        // Starting state, before any search: the error text shows only when arrUsers is empty.
        txtStaffError.setVisibility(arrUsers.size() > 0 ? View.GONE : View.VISIBLE);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke; the adapter's own Filter decides how names match the
                // text.
                userAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
