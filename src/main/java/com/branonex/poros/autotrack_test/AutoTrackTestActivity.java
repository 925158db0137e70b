/*
 * Shows one employee's auto-punch locations for today, either as markers on a Google map or as a
 * list, toggled by an icon switch. onCreate asks for the map asynchronously and fetches the day's
 * history. The response fills arrFullDayHistory, and setFullHistoryAdapter then picks the map or
 * list view from the switch state. Map drawing goes through onMapReady, which clears the map and
 * draws one marker set depending on whether userId is "0", recording each marker against its bean
 * so the info window can find it. A directions request and a polyline decoder can also draw a
 * route from the shared routes list onto the same map.
 */
package com.branonex.poros.autotrack_test;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.maps.android.ui.IconGenerator;
import com.branonex.poros.R;
import com.branonex.poros.bean.FullDayHistoryBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.UsersLastHistoryBean;
import com.branonex.poros.bean.UsersListBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.retrofit.RestClientGoogleApi;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.branonex.poros.wheres_my_hero.FullDayHistoryAdapter;
import com.branonex.poros.wheres_my_hero.UserAdapter;
import com.branonex.poros.wheres_my_hero.UsersLastHistoryAdapter;
import com.polyak.iconswitch.IconSwitch;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own map-ready callback and info window adapter, so the marker-to-bean maps held
 * here are what the info windows read.
 */
public class AutoTrackTestActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.InfoWindowAdapter {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.switchView)
    IconSwitch switchView;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.txtError)
    TextView txtError;

    TextView txtStaffError;
    RecyclerView rvStaff;

    SharedObjects sharedObjects;
    LoginBean.Result loginInfo;
    UserAdapter userAdapter;
    FullDayHistoryAdapter fullDayHistoryAdapter;
    UsersLastHistoryAdapter usersLastHistoryAdapter;

    /**
     * Read only by setUserView, which shows the "No user found" state when this list is empty.
     */
    ArrayList<UsersListBean.Result> arrUsers = new ArrayList<>();
    ArrayList<FullDayHistoryBean.Result> arrFullDayHistory = new ArrayList<>();
    ArrayList<UsersLastHistoryBean.Result> arrUsersLastHistory = new ArrayList<>();

    /**
     * Selects the mode everywhere: "0" means last-history mode, any other non-empty value means
     * full-day mode, and an empty value draws nothing.
     */
    String userId = "";
    /**
     * Index of the last list row tapped, or -1 when none; showUserLastHistoryOnMap zooms to this
     * index instead of fitting all markers.
     */
    int clickPosition = -1;
    private GoogleMap mMap;
    /**
     * One list of lat/lng string pairs per leg, filled by getDirections and read back by
     * showDirectionOnMap.
     */
    List<List<HashMap<String, String>>> routes = new ArrayList<>();
    List polyLineList;
    private ProgressDialog progressDialog;
    /**
     * Rebuilt on each last-history draw and filled by addIcon; the bounds fit walks these markers.
     */
    private Map<Marker, UsersLastHistoryBean.Result> markersULHList = new HashMap<Marker, UsersLastHistoryBean.Result>();
    /**
     * Rebuilt on each full-day draw; getInfoWindow looks tapped markers up here, so markers
     * missing from it get placeholder text.
     */
    private Map<Marker, FullDayHistoryBean.Result> markersFDHList = new HashMap<Marker, FullDayHistoryBean.Result>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's inflation interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_track_test);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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

        // Logged-in user details
        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();
        userId = loginInfo.getEmpl_id();

        // The map may become ready before or after the history arrives, so both orders are
        // handled: setFullHistoryAdapter redraws only if mMap is set, and onMapReady draws
        // whatever the lists hold at that moment.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        if (SharedObjects.isNetworkConnected(AutoTrackTestActivity.this)) {
            // The history is fetched only when a network is present; otherwise an alert is shown
            // and the views stay as the layout set them.
            getFullDayAutoPunchHistory();
        } else {
            SharedObjects.showAlertDialog(AutoTrackTestActivity.this, getString(R.string.err_internet_title), getString(R.string.err_internet));
        }

        // Each flip re-renders the current mode; the adapter methods read the switch state
        // themselves, so the listener ignores the value passed in.
        switchView.setCheckedChangeListener(new IconSwitch.CheckedChangeListener() {
            @Override
            public void onCheckChanged(IconSwitch.Checked current) {
                if (!TextUtils.isEmpty(userId) && userId.equalsIgnoreCase("0")) {
                    setUsersLastHistoryAdapter();
                } else if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("0")) {
                    setFullHistoryAdapter();
                }
            }
        });

    }

    private void setUserView() {
        // Only hides content for an empty list; a non-empty list leaves the views unchanged.
        if (arrUsers.size() <= 0) {
            llView.setVisibility(View.GONE);
            rlMap.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No user found");
        }
    }

    private void getFullDayAutoPunchHistory() {
        progressBar.setVisibility(View.VISIBLE);
        // Requests the history for the logged-in employee id and today's date, formatted with the
        // API date pattern.
        Call<JsonElement> userCall = RestClient.get().getFullDayAutoPunchHistory(userId, SharedObjects.getTodaysDate(AppConstants.DATE_FORMAT_API));
        userCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Log.e("getFullAttendance", String.valueOf(response.body()));
                    progressBar.setVisibility(View.GONE);

                    // A non-2xx response is shown as onFailure shows a failure.
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // Reset before parsing, so a status other than "1" or an empty result
                        // leaves an empty list and setFullHistoryAdapter shows the error view.
                        arrFullDayHistory = new ArrayList<>();
                        // The body's status field must equal the string "1" before the result
                        // array is mapped through Gson.
                        if (jsonObject.getString("status").equals("1")) {
                            FullDayHistoryBean fullDayHistoryBean = new Gson().fromJson(response.body().toString(), FullDayHistoryBean.class);
                            if (fullDayHistoryBean.getResult() != null && fullDayHistoryBean.getResult().size() > 0) {
                                arrFullDayHistory = fullDayHistoryBean.getResult();
                            }
                        }
                        setFullHistoryAdapter();
                    } else {
                        setFullHistoryAdapter();
                        Toast.makeText(AutoTrackTestActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors end here with a toast only; the views are not refreshed on this
                    // path, even though the list may already have been reset.
                    e.printStackTrace();
                    Toast.makeText(AutoTrackTestActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("LeaveType : ", "Error");
                // A network failure clears the list so the screen falls back to the error view
                // rather than showing stale data.
                arrFullDayHistory = new ArrayList<>();
                setFullHistoryAdapter();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AutoTrackTestActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the full-day history as map markers when the switch is on LEFT, or as a clickable list
     * otherwise; an empty list hides both and shows txtError.
     */
    private void setFullHistoryAdapter() {
        if (arrFullDayHistory.size() > 0) {
            llView.setVisibility(View.VISIBLE);
            if (switchView.getChecked() == IconSwitch.Checked.LEFT) {

                // onMapReady clears the map and redraws the default markers; if the map is not
                // ready yet, its own callback will draw them when it arrives.
                if (null != mMap)
                    onMapReady(mMap);

                rlMap.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.GONE);
                rvHistory.setVisibility(View.GONE);

                if (arrFullDayHistory.size() > 0) {
                    // Add numbered markers one after another, 500 ms apart
                    Handler handler = new Handler();
                    for (int j = 0; j < arrFullDayHistory.size(); j++) {
                        if (arrFullDayHistory.size() > 0) {
                            // Copies the loop index into a local the runnable can capture; the
                            // runnable reads the field arrFullDayHistory when it runs, not the
                            // list that existed at posting time.
                            int pos = j;
                            // Entry j is posted at j*500 ms. With three entries, markers labelled
                            // 0, 1 and 2 appear at 0, 500 and 1000 ms, and each recentres the
                            // camera at zoom 15 on itself, so the camera ends on the last one.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addDotIcon(arrFullDayHistory.get(pos), pos);
                                }
                            }, j * 500);
                        }
                    }
                }
            } else {
                // The list adapter is rebuilt on every call, so its click listener is always
                // attached to the current list.
                fullDayHistoryAdapter = new FullDayHistoryAdapter(arrFullDayHistory, AutoTrackTestActivity.this);
                rvHistory.setAdapter(fullDayHistoryAdapter);

                fullDayHistoryAdapter.setOnItemClickListener(new FullDayHistoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, FullDayHistoryBean.Result result) {
                        // A row tap records its index and moves the switch to the map side.
                        clickPosition = position;
                        switchView.setChecked(IconSwitch.Checked.LEFT);
                    }
                });
                rvHistory.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.GONE);
                rlMap.setVisibility(View.GONE);
            }
        } else {
            // Empty history: both content views are hidden and only the error text remains.
            llView.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
            rlMap.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
        }
    }

    private void addDotIcon(FullDayHistoryBean.Result result, int pos) {
        // Does nothing until the map is ready, or for an entry without coordinates, which the map
        // skips too.
        if (mMap == null || TextUtils.isEmpty(result.getClock_in_latitude()) || TextUtils.isEmpty(result.getClock_in_longitude())) return;
        LatLng latLng = new LatLng(Double.parseDouble(result.getClock_in_latitude()), Double.parseDouble(result.getClock_in_longitude()));

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        // The label is the zero-based list index, so the first punch shows "0".
        textView.setText(pos + "");
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setPadding(5, 5, 5, 5);
        // Renders the TextView on a colorPrimary background into a bitmap, which becomes the
        // marker icon.
        IconGenerator iconGenerator = new IconGenerator(this);
        iconGenerator.setColor(getResources().getColor(R.color.colorPrimary));
        iconGenerator.setContentView(textView);

        Bitmap bitmap = iconGenerator.makeIcon();
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // This marker is not put into markersFDHList, so tapping it shows the "At : -" placeholder
        // in the info window.
        mMap.addMarker(markerOptions);

        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        mMap.animateCamera(center);

    }

    /**
     * Same map/list switch as setFullHistoryAdapter, for the last-history list, but with no
     * delayed numbered markers; the map side relies only on onMapReady.
     */
    private void setUsersLastHistoryAdapter() {
        if (arrUsersLastHistory.size() > 0) {
            llView.setVisibility(View.VISIBLE);
            if (switchView.getChecked() == IconSwitch.Checked.LEFT) {
                if (null != mMap)
                    onMapReady(mMap);

                rlMap.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.GONE);
                rvHistory.setVisibility(View.GONE);
            } else {
                usersLastHistoryAdapter = new UsersLastHistoryAdapter(arrUsersLastHistory, AutoTrackTestActivity.this);
                rvHistory.setAdapter(usersLastHistoryAdapter);

                usersLastHistoryAdapter.setOnItemClickListener(new UsersLastHistoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, UsersLastHistoryBean.Result result) {
                        // clickPosition is what showUserLastHistoryOnMap uses to zoom to this
                        // row's location.
                        clickPosition = position;
                        switchView.setChecked(IconSwitch.Checked.LEFT);
                    }
                });
                rvHistory.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.GONE);
                rlMap.setVisibility(View.GONE);
            }
        } else {
            llView.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
            rlMap.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the directions service for a driving route from origin to destination through the given
     * waypoints, then flattens the encoded step polylines into the routes field.
     */
    private void getDirections(String from, String to, String waypoints) {

        Call<JsonElement> directionsCall = RestClientGoogleApi.get().getDirections(from, to, waypoints,
                "YOUR_GOOGLE_API_KEY", "driving", "false");
        directionsCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    Log.e("Direction : ", response.body().toString());
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // Only an "OK" status is parsed; any other status skips drawing without a
                    // message.
                    if (jsonObject.getString("status").equalsIgnoreCase("OK")) {
                        Log.e("Direction : ", "OK");
                        JSONArray jRoutes;
                        JSONArray jLegs;
                        JSONArray jSteps;

                        // The walk is routes, then legs, then steps; each step carries its
                        // geometry as an encoded string under polyline.points.
                        jRoutes = jsonObject.getJSONArray("routes");

                        for (int i = 0; i < jRoutes.length(); i++) {
                            jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");

                            List path = new ArrayList<HashMap<String, String>>();

                            for (int j = 0; j < jLegs.length(); j++) {
                                jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");

                                for (int k = 0; k < jSteps.length(); k++) {

                                    /*Decode the polyline which is returned in Step objects */
                                    String polyline = "";
                                    polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");

                                    // Each step's encoded string becomes a list of LatLng points,
                                    // appended in order to the current route's path.
                                    polyLineList = decodePoly(polyline);

                                    /* Traversing all points */
                                    for (int l = 0; l < polyLineList.size(); l++) {
                                        // Points are stored as string pairs and parsed back to
                                        // doubles in showDirectionOnMap.
                                        HashMap<String, String> hm = new HashMap<String, String>();
                                        hm.put("lat", Double.toString(((LatLng) polyLineList.get(l)).latitude));
                                        hm.put("lng", Double.toString(((LatLng) polyLineList.get(l)).longitude));
                                        path.add(hm);
                                    }
                                }
                                // The path is added once for each leg inside the route loop.
                                routes.add(path);
                            }
                        }

                        showDirectionOnMap();

                    }

                } catch (Exception e) {
                    // Any malformed response or missing field ends here, and nothing is drawn.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Turns each stored path back into LatLng points and styles a 12 px geodesic polyline in
     * colorAccent.
     */
    private void showDirectionOnMap() {
        MarkerOptions markerOptions = new MarkerOptions();
        PolylineOptions polyLineOptions = null;
        ArrayList<LatLng> points = null;
        Polyline polyline = null;

        // traversing through routes
        for (int i = 0; i < routes.size(); i++) {
            points = new ArrayList<LatLng>();
            polyLineOptions = new PolylineOptions();
            List<HashMap<String, String>> path = routes.get(i);

            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);

                // Each point map must hold both "lat" and "lng", as written by getDirections, or
                // parseDouble fails.
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);

                points.add(position);
            }

            polyLineOptions.addAll(points);
            polyLineOptions.width(12);
            polyLineOptions.color(ContextCompat.getColor(this, R.color.colorAccent));
            polyLineOptions.geodesic(true);

        }

        // Drawing polyline in the Google Map for the last route
        if (polyLineOptions != null)
            mMap.addPolyline(polyLineOptions);
        else
            polyline.setPoints(points);


    }

    /**
     * Decodes the encoded-polyline format: each coordinate is a variable-length, zigzag-signed
     * delta in units of 1e-5 degrees, latitude first, then longitude, repeated until the string
     * ends.
     */
    private List decodePoly(String encoded) {

        List poly = new ArrayList();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, resultLatLng = 0;
            int dLatLng;
            do {
                // Subtracting 63 turns a character into a 6-bit chunk. The low 5 bits are payload,
                // shifted into place 5 bits at a time, and 0x20 marks that more chunks follow.
                b = encoded.charAt(index++) - 63;
                resultLatLng |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit holds the sign. For example, 'A' gives b=2, result 2, which is even,
            // so the delta is 2>>1 = 1; '@' gives result 1, which is odd, so the delta is ~(0) =
            // -1.
            dLatLng = ((resultLatLng & 1) != 0 ? ~(resultLatLng >> 1) : (resultLatLng >> 1));
            // Values are deltas from the previous point, so lat and lng accumulate across the
            // whole string.
            lat += dLatLng;

            shift = 0;
            resultLatLng = 0;
            do {
                b = encoded.charAt(index++) - 63;
                resultLatLng |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            dLatLng = ((resultLatLng & 1) != 0 ? ~(resultLatLng >> 1) : (resultLatLng >> 1));
            lng += dLatLng;

            // Scales the accumulated integers back to degrees; for example, lat 3850000 becomes
            // 38.5.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows a non-cancelable spinner with the "please wait" text, replacing the reference to any
     * earlier dialog.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Requires showProgressDialog to have run first, because progressDialog starts out null.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called once by the map fragment and again by the adapter methods for each redraw; clear()
     * removes all markers and polylines before one mode's markers are drawn again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.clear();

        // Uses the same userId rule as the switch listener, so the map always shows the mode that
        // matches the list side.
        if (!TextUtils.isEmpty(userId) && userId.equalsIgnoreCase("0"))
            showUserLastHistoryOnMap();
        else if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("0"))
            showFullHistoryOnMap();
    }

    /**
     * Adds one labelled marker per entry with coordinates, then zooms either to the tapped entry
     * or to fit all markers.
     */
    private void showUserLastHistoryOnMap() {
        ArrayList<LatLng> locations = new ArrayList<>();
        markersULHList = new HashMap<Marker, UsersLastHistoryBean.Result>();
        if (arrUsersLastHistory != null && arrUsersLastHistory.size() > 0) {
            for (int i = 0; i < arrUsersLastHistory.size(); i++) {
                if (!TextUtils.isEmpty(arrUsersLastHistory.get(i).getClock_in_latitude()) && !TextUtils.isEmpty(arrUsersLastHistory.get(i).getClock_in_longitude())) {
                    UsersLastHistoryBean.Result result = arrUsersLastHistory.get(i);
                    LatLng latLng = new LatLng(Double.parseDouble(arrUsersLastHistory.get(i).getClock_in_latitude()), Double.parseDouble(arrUsersLastHistory.get(i).getClock_in_longitude()));

                    addIcon(result);
                    locations.add(latLng);

                    // Focus the clicked entry, otherwise fit all markers
                    if (clickPosition != -1) {
                        // This runs for every entry with coordinates, recentring at zoom 17 on the
                        // tapped index each time, so the bounds branch never runs while a row is
                        // selected.
                        UsersLastHistoryBean.Result resultClick = arrUsersLastHistory.get(clickPosition);
                        LatLng currentLatLng = new LatLng(Double.parseDouble(resultClick.getClock_in_latitude()), Double.parseDouble(resultClick.getClock_in_longitude()));
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(currentLatLng, 17);
                        mMap.animateCamera(center);
                    } else {
                        // Only the last index builds bounds, after every marker is on the map, and
                        // only when that last entry has coordinates.
                        if (i == arrUsersLastHistory.size() - 1) {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (Map.Entry<Marker, UsersLastHistoryBean.Result> entry : markersULHList.entrySet()) {
                                builder.include(entry.getKey().getPosition());
                            }

                            // LatLngBounds.Builder.build needs at least one included point; here
                            // the last entry's marker is always in the map.
                            LatLngBounds bounds = builder.build();
                            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 150);
                            // newLatLngBounds needs a laid-out map, so the camera move waits for
                            // the map-loaded callback and uses 150 px padding.
                            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                @Override
                                public void onMapLoaded() {
                                    mMap.animateCamera(cu);
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * Draws a two-line bubble with the employee and client names and registers the marker so the
     * bounds fit can include it.
     */
    private void addIcon(UsersLastHistoryBean.Result result) {
        LatLng latLng = new LatLng(Double.parseDouble(result.getClock_in_latitude()), Double.parseDouble(result.getClock_in_longitude()));

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("User : " + result.getEmp_name() + "\nAt : " + result.getClient_name());
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setPadding(15, 5, 15, 5);
        IconGenerator iconGenerator = new IconGenerator(this);
        iconGenerator.setColor(getResources().getColor(R.color.colorPrimary));
        iconGenerator.setContentView(textView);

        Bitmap bitmap = iconGenerator.makeIcon();
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        Marker marker = mMap.addMarker(markerOptions);
        markersULHList.put(marker, result);
    }

    /**
     * Registers this activity as the info window adapter, then adds one marker per entry with
     * coordinates and fits the camera to all of them once the last one is added.
     */
    private void showFullHistoryOnMap() {

        mMap.setInfoWindowAdapter(this);
        ArrayList<LatLng> locations = new ArrayList<>();
        markersFDHList = new HashMap<Marker, FullDayHistoryBean.Result>();
        if (arrFullDayHistory != null && arrFullDayHistory.size() > 0) {
            for (int i = 0; i < arrFullDayHistory.size(); i++) {
                if (!TextUtils.isEmpty(arrFullDayHistory.get(i).getClock_in_latitude()) && !TextUtils.isEmpty(arrFullDayHistory.get(i).getClock_in_longitude())) {
                    FullDayHistoryBean.Result result = arrFullDayHistory.get(i);
                    LatLng latLng = new LatLng(Double.parseDouble(result.getClock_in_latitude()), Double.parseDouble(result.getClock_in_longitude()));

                    // The final entry is drawn with ic_user_marker and every earlier one with the
                    // default pin; both kinds are stored for info window lookup.
                    if (i != arrFullDayHistory.size() - 1) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(latLng));
                        markersFDHList.put(marker, result);
                    } else if (i == arrFullDayHistory.size() - 1) {
                        Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptorFromVector(R.drawable.ic_user_marker)));
                        markersFDHList.put(marker, result);
                    }

                    locations.add(latLng);

                    // Fit the camera to all markers after the last one
                    if (i == arrFullDayHistory.size() - 1) {
                        // Bounds are built from the stored markers, so entries without coordinates
                        // are left out; with a last entry lacking coordinates, no fit happens.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (Map.Entry<Marker, FullDayHistoryBean.Result> entry : markersFDHList.entrySet()) {
                            builder.include(entry.getKey().getPosition());
                        }

                        LatLngBounds bounds = builder.build();
                        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 150);
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                mMap.animateCamera(cu);
                            }
                        });
                    }


                }
            }
        }

    }

    /**
     * Rasterizes a vector drawable at its intrinsic size onto an ARGB_8888 bitmap so it can be
     * used as a marker icon.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(this, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Returns a complete custom window for every marker, showing the client name and track time of
     * the bean stored for that marker.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View v = LayoutInflater.from(this).inflate(R.layout.info_window_layout, null);
        TextView tvName = v.findViewById(R.id.tvName);
        TextView tvTime = v.findViewById(R.id.tvTime);
        // Markers that are not in markersFDHList, such as the numbered dots, get the "At : -" and
        // "-" placeholders.
        FullDayHistoryBean.Result info = markersFDHList.get(marker);
        if (info != null) {
            if (TextUtils.isEmpty(info.getClient_name()))
                tvName.setText("At : -");
            else
                tvName.setText("At : " + info.getClient_name());
            // Converts the track timestamp from the history API's datetime pattern to 12-hour
            // time; an empty timestamp leaves the time blank.
            tvTime.setText(!TextUtils.isEmpty(info.getTimeoftrack()) ? SharedObjects.convertDateFormat(info.getTimeoftrack(), AppConstants.DateFormats.DATETIME_FORMAT_HISTORY_API1, AppConstants.DateFormats.TIME_FORMAT_12) : "");
        } else {
            tvName.setText("At : -");
            tvTime.setText("-");
        }
        return v;
    }

    /**
     * Fills the same layout as getInfoWindow but returns null, so the map falls back to its
     * default contents whenever this method is consulted.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View v = LayoutInflater.from(this).inflate(R.layout.info_window_layout, null);
        TextView tvName = v.findViewById(R.id.tvName);
        TextView tvTime = v.findViewById(R.id.tvTime);
        FullDayHistoryBean.Result info = markersFDHList.get(marker);
        if (info != null) {
            if (TextUtils.isEmpty(info.getClient_name()))
                tvName.setText("At : -");
            else
                tvName.setText("At : " + info.getClient_name());
            tvTime.setText(!TextUtils.isEmpty(info.getTimeoftrack()) ? SharedObjects.convertDateFormat(info.getTimeoftrack(), AppConstants.DateFormats.DATETIME_FORMAT_HISTORY_API1, AppConstants.DateFormats.TIME_FORMAT_12) : "");
        } else {
            tvName.setText("At : -");
            tvTime.setText("-");
        }
        return null;
    }
}
