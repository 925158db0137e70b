/*
 * Robolectric tests for two screens: one shows where staff have been, the other shows the
 * signed-in user's auto-tracked points. Before each test, today's punches and tracked points are
 * written into the backend's in-memory JSON tables. Each test then signs in, opens a screen from
 * the drawer, and checks map markers, list rows, dialogs or error views. map waits for the map
 * callback on the main looper, and positions compares marker places as sets so marker order does
 * not matter. Three tests replace the autopunch history endpoint with a failure or hand-built
 * points.
 */
package com.branonex.poros.wheres_my_hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.branonex.poros.autotrack_test.AutoTrackTestActivity;
import com.branonex.poros.server.Backend;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class WheresMyHeroTest extends AppTest {
    /**
     * Formatted per test instance as yyyy-MM-dd in the default time zone. The seed rows and
     * removeToday's prefix match both use it, so seeding and clearing agree on which day is today.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Today's places: 102 and 103 punched in at client sites, 101 punched in and was tracked twice. */
    @Before
    public void todaysPlaces() {
        // Today's rows are cleared before seeding, so seeding again adds no duplicate rows if the
        // tables outlast a test.
        removeToday("punches", "date");
        // The autopunch table keeps day and time in one field (yyyy-MM-dd HH:mm:ss, see track), so
        // the same startsWith(today) test clears it.
        removeToday("auto_punches", "clock_in_date_time");
        punch("102", "09:05:00", "12.9716", "77.5946", "Acme Foods", "MG Road");
        punch("103", "09:20:00", "12.9352", "77.6245", "Blue Bank", "Koramangala");
        punch("101", "09:00:00", "12.9141", "77.6101", "Head Office", "BTM Layout");
        track("101", "11:30:00", "12.9279", "77.6271", "Acme Foods");
        // A tracked point with a null client name. oneEmployeeShowsThatDaysPoints expects its list
        // row to read On the Way.
        track("101", "14:45:00", "12.9569", "77.7011", null);
    }

    @Test
    public void allShowsEachEmployeesLastPlaceOnMapAndList() {
        WheresMyHeroActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_wheres_my_hero);
        assertEquals("All", screen.txtSelectedStaff.getText().toString());

        // Only each employee's latest place is shown: 102 and 103 at their punch spots, and 101 at
        // its 14:45 tracked point rather than its 09:00 punch or 11:30 point.
        assertEquals(set(at("12.9716", "77.5946"), at("12.9352", "77.6245"), at("12.9569", "77.7011")), positions(map(screen)));
        assertEquals(View.VISIBLE, screen.rlMap.getVisibility());

        // The switch flips from the map to the list, which holds three rows, one per employee.
        screen.switchView.performClick();
        assertEquals(View.VISIBLE, screen.rvHistory.getVisibility());
        assertEquals(3, screen.rvHistory.getChildCount());
        assertTrue(rowsText(screen.rvHistory).contains("Acme Foods"));
        assertTrue(rowsText(screen.rvHistory).contains("Blue Bank"));

        // Tapping a row brings the map back and moves the camera to zoom level 17.
        screen.rvHistory.getChildAt(0).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.rlMap.getVisibility());
        assertEquals(17f, map(screen).getCamera().zoom, 0f);
    }

    @Test
    public void oneEmployeeShowsThatDaysPoints() {
        WheresMyHeroActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_wheres_my_hero);

        // Typing ash in the staff picker must leave one match, Asha. Her points are employee
        // 101's: one punch and two tracked points.
        screen.txtSelectedStaff.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rvStaff = dialog.findViewById(R.id.rvStaff);
        ((EditText) dialog.findViewById(R.id.edtSearch)).setText("ash");
        // The filtered list is polled rather than checked after a single idle. Each round sleeps
        // 10 ms and idles the main looper, for up to 200 rounds (about two seconds), and stops
        // once one row remains; otherwise the next assertion fails with the real count.
        for (int i = 0; i < 200 && rvStaff.getChildCount() != 1; i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rvStaff.getChildCount());
        rvStaff.getChildAt(0).performClick();
        settle();

        assertTrue(screen.txtSelectedStaff.getText().toString().startsWith("Asha"));
        GoogleMap map = map(screen);
        // Asha's three points come in time order: 09:00 punch, then the 11:30 and 14:45 tracks.
        // Only the last has a custom icon; the first keeps the default marker, whose icon is null.
        assertEquals(3, map.getMarkers().size());
        Marker last = map.getMarkers().get(2);
        assertEquals(at("12.9569", "77.7011"), last.getPosition());
        assertNotNull(last.getIcon());
        assertNull(map.getMarkers().get(0).getIcon());

        // The list names the punch's client, the tracked client, and On the Way for the point with
        // no client.
        screen.switchView.performClick();
        String rows = rowsText(screen.rvHistory);
        assertEquals(3, screen.rvHistory.getChildCount());
        assertTrue(rows.contains("Head Office") && rows.contains("Acme Foods") && rows.contains("On the Way"));
    }

    @Test
    public void aDayWithNoPlacesShowsTheError() {
        WheresMyHeroActivity screen = drawer(signIn("ravi", "ravi123"), R.id.nav_wheres_my_hero);

        // A day with no seeded rows must show the no_location_history text and hide both the map
        // and the list. DatePicker counts months from 0, so 0 is January; the screen shows the
        // picked day as dd-MM-yyyy.
        screen.txtDate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2025, 0, 15);
        dialog.findViewById(R.id.btnDismissDate).performClick();
        settle();

        assertEquals("15-01-2025", screen.txtDate.getText().toString());
        assertEquals(View.VISIBLE, screen.txtError.getVisibility());
        assertEquals(screen.getString(R.string.no_location_history), screen.txtError.getText().toString());
        assertEquals(View.GONE, screen.rlMap.getVisibility());
        assertEquals(View.GONE, screen.rvHistory.getVisibility());
    }

    @Test
    public void autoTrackTestShowsTheSignedInUsersPointsOfToday() {
        // The auto-track screen shows only the signed-in user's tracked points of today (two for
        // Asha), not the punch. Idling two seconds of looper time runs work posted with delays up
        // to then.
        AutoTrackTestActivity screen = drawer(signIn("asha", "asha123"), R.id.nav_auto_track_test);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        GoogleMap map = map(screen);
        assertEquals(set(at("12.9279", "77.6271"), at("12.9569", "77.7011")), positions(map));
        Marker tracked = null;
        // The loop keeps the last marker with a null icon. The assertions below show this is the
        // 11:30 point, so the 14:45 marker must have an icon.
        for (Marker m : map.getMarkers()) if (m.getIcon() == null) tracked = m;
        // showInfoWindow is called first so that getInfoWindow has a view to read. A stored time
        // of 11:30:00 is shown as 11:30 AM.
        tracked.showInfoWindow();
        assertEquals("At : Acme Foods", ((TextView) tracked.getInfoWindow().findViewById(R.id.tvName)).getText().toString());
        assertEquals("11:30 AM", ((TextView) tracked.getInfoWindow().findViewById(R.id.tvTime)).getText().toString());

        RecyclerView list = screen.findViewById(R.id.rvHistory);
        screen.findViewById(R.id.switchView).performClick();
        assertEquals(2, list.getChildCount());
        // Tapping a list row hides the list and returns to the map.
        list.getChildAt(1).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlMap).getVisibility());
    }

    @Test
    public void autoTrackTestShowsTheErrorWhenTheServerFails() {
        // The history endpoint throws. The screen must still end with the progress bar gone, the
        // something_went_wrong toast shown and the error text visible.
        backend.on("GET", "api/api/full_day_autopunch_history", r -> {
            throw new IllegalStateException("down");
        });
        AutoTrackTestActivity screen = drawer(signIn("asha", "asha123"), R.id.nav_auto_track_test);

        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals(screen.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtError).getVisibility());
    }

    @Test
    public void autoTrackTestSkipsAPointWithoutCoordinates() {
        // Of these three points, the middle one has empty coordinate strings, so only the other
        // two may become markers. The time field here is timeoftrack, the name the endpoint's
        // response uses, not clock_in_date_time.
        JsonArray points = JsonParser.parseString("[{\"clock_in_latitude\":\"12.9279\",\"clock_in_longitude\":\"77.6271\",\"timeoftrack\":\"" + today + " 11:30:00\"},"
                + "{\"clock_in_latitude\":\"\",\"clock_in_longitude\":\"\",\"timeoftrack\":\"" + today + " 12:00:00\"},"
                + "{\"clock_in_latitude\":\"12.9569\",\"clock_in_longitude\":\"77.7011\",\"timeoftrack\":\"" + today + " 14:45:00\"}]").getAsJsonArray();
        backend.on("GET", "api/api/full_day_autopunch_history", r -> Backend.ok("Success", points));
        AutoTrackTestActivity screen = drawer(signIn("asha", "asha123"), R.id.nav_auto_track_test);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(set(at("12.9279", "77.6271"), at("12.9569", "77.7011")), positions(map(screen)));
    }

    /**
     * getMapAsync delivers the map to a callback, which runs when the main looper is idled. The
     * one-slot array lets the lambda hand back the map; the result is null if the callback never
     * ran. Both screens are cast to FragmentActivity to reach the map fragment.
     */
    private GoogleMap map(Activity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * A set ignores marker order; two markers at the same spot count once.
     */
    private static Set<LatLng> positions(GoogleMap map) {
        Set<LatLng> set = new HashSet<>();
        for (Marker m : map.getMarkers()) set.add(m.getPosition());
        return set;
    }

    private static Set<LatLng> set(LatLng... points) {
        return new HashSet<>(java.util.Arrays.asList(points));
    }

    private static LatLng at(String lat, String lng) {
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    /**
     * Walks the view tree depth first and joins every TextView's text with '|', so a test can
     * search all row text with contains.
     */
    private static String rowsText(ViewGroup group) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
            else if (v instanceof ViewGroup) sb.append(rowsText((ViewGroup) v));
        }
        return sb.toString();
    }

    /**
     * Creates the table as an empty array if it is absent, then removes rows whose date field
     * starts with today. Going from the end keeps removals from shifting rows not yet checked.
     * Rows without the field are kept.
     */
    private void removeToday(String key, String dateKey) {
        if (!backend.db.has(key)) backend.db.add(key, new JsonArray());
        JsonArray rows = backend.db.getAsJsonArray(key);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonElement d = rows.get(i).getAsJsonObject().get(dateKey);
            if (d != null && d.getAsString().startsWith(today)) rows.remove(i);
        }
    }

    /**
     * Adds an open punch-in with an empty out time. Its coordinates are stored as numbers, unlike
     * track, which stores strings. The punches table exists because removeToday ran first.
     */
    private void punch(String emplId, String inTime, String lat, String lng, String client, String address) {
        JsonObject p = new JsonObject();
        p.addProperty("empl_id", emplId);
        p.addProperty("date", today);
        p.addProperty("in_time", inTime);
        p.addProperty("out_time", "");
        p.addProperty("punch_type", "a");
        p.addProperty("in_lat", Double.parseDouble(lat));
        p.addProperty("in_lng", Double.parseDouble(lng));
        p.addProperty("in_address", address);
        p.addProperty("client_name", client);
        backend.db.getAsJsonArray("punches").add(p);
    }

    private void track(String emplId, String time, String lat, String lng, String client) {
        JsonObject a = new JsonObject();
        // The id is one more than the table's row count at insertion.
        a.addProperty("id", backend.db.getAsJsonArray("auto_punches").size() + 1);
        a.addProperty("empl_id", emplId);
        a.addProperty("clock_in_latitude", lat);
        a.addProperty("clock_in_longitude", lng);
        // Uses the yyyy-MM-dd HH:mm:ss form that removeToday's prefix match expects.
        a.addProperty("clock_in_date_time", today + " " + time);
        a.addProperty("punch_flag", "1");
        a.addProperty("clock_in_address", "Tracked point");
        a.addProperty("client_name", client);
        backend.db.getAsJsonArray("auto_punches").add(a);
    }
}
