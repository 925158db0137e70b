/*
 * Robolectric tests for automatic location tracking. phone() runs before each test to set up
 * location permission, GPS and the alarm shadow, and to add an all-day shift for employee 101 to
 * the backend. Most tests fire an alarm through AutoTrackAlarmReceiver, which starts either
 * AutoTrackJobService or AutoTrackService. They then hand in a GPS fix, run the main looper, and
 * check four things: the backend's auto_punches and punches, the local DBHandler table, the
 * rescheduled alarm and the wake lock. The last two tests follow fixes from LoggerService through
 * WebTrackService and check the sync state that PhoneTrackSQLiteOpenHelper keeps.
 */
package com.branonex.poros.autotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.location_track.DBLogjob;
import com.branonex.poros.location_track.LoggerService;
import com.branonex.poros.location_track.PhoneTrackSQLiteOpenHelper;
import com.branonex.poros.location_track.WebTrackService;
import com.branonex.poros.server.Backend;
import com.branonex.poros.test.MyAttendanceActivity;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.AppUtils;
import com.branonex.poros.utils.DBHandler;
import com.branonex.poros.utils.SharedObjects;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Relies on AppTest for signIn, settle, drawer, punch, text and the backend whose db and request
 * log the assertions read.
 */
public class AutoTrackTest extends AppTest {
    /**
     * Both fields are set in phone() before each test, and the helpers below read them.
     */
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        // Fine location is granted up front so the tracking code gets fixes without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With GPS enabled, the location check passes by default;
        // theDailyRunWithLocationOffSetsTheNextCheckAndStops switches it off again after sign-in.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Asha works all day every day, so "now" is inside her shift window whatever the clock says.
        backend.db.getAsJsonArray("shifts").add(JsonParser.parseString(
                "{\"shift_id\":\"9\",\"empl_id\":\"101\",\"shift_from\":\"00:30:00\",\"shift_to\":\"23:15:00\"}"));
        // An empty weekly_offs list leaves the seed with no off days, so the outcome does not hang
        // on the weekday the suite runs.
        backend.db.getAsJsonObject("auto_punch").add("weekly_offs", new com.google.gson.JsonArray());
        // awake() reads only the latest wake lock, so releasing it here means a later true result
        // must come from the alarm being handled.
        new AutoTrackAlarmReceiver().releaseWakeLock(); // the phone is asleep until an alarm goes off
    }

    @Test
    public void alarmInTheShiftWindowSendsTheFixAndDeletesTheLocalRow() {
        MainActivityUFO home = signIn("asha", "asha123");
        // Fires the auto-attendance alarm that sign-in scheduled and lets the job service run up
        // to the point where it waits for a fix.
        fireAutoAttendanceAlarm();
        FusedLocationProviderClient.deliver(fix(18.5206, 73.8569)); // at the office
        settle();

        // The latitude is matched by prefix, so "18.5206" still finds a point stored with more
        // digits.
        JsonObject point = autoPunchOf("101", "18.5206");
        assertNotNull("the server holds the tracked point", point);
        assertEquals("73.8569", point.get("clock_in_longitude").getAsString());
        // The office fix counts as in range ("1"), whereas the fix in
        // loggedFixesAreUploadedAndMarkedSynced comes back as JSON null.
        assertEquals("1", point.get("in_range").getAsString());
        assertEquals("Pune office", point.get("client_name").getAsString());
        String at = point.get("clock_in_date_time").getAsString();
        // The first 10 characters of clock_in_date_time are the date and everything from index 11
        // is the time, so the value is a date, one separator, then a time.
        JsonObject clockIn = punch("101", at.substring(0, 10));
        assertNotNull("the day's first point is its clock-in", clockIn);
        assertEquals(at.substring(11), clockIn.get("in_time").getAsString());
        MyAttendanceActivity my = drawer(home, R.id.nav_my_attendance);
        // The attendance list shows the same instant, converted from the clock-in format to the
        // attendance display format.
        assertEquals(SharedObjects.convertDateFormat(at, AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE),
                text(((RecyclerView) my.findViewById(R.id.rvAttendance)).getChildAt(0), R.id.txtClockIn));
        try (DBHandler db = new DBHandler(app)) {
            // Once the server has accepted the point, the local row for employee 101 is deleted.
            assertEquals(0, db.getAutoTrackLocation("101").size());
        }
        // After a sent fix, the alarm is set again for the next check.
        assertNotNull("the next check is set", autoAttendanceAlarm());
    }

    @Test
    public void onALeaveDayTheAlarmIsCancelledAndNothingIsSent() {
        // Today in the backend's yyyy-MM-dd form, used for an approved full-day leave that covers
        // only today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        backend.db.getAsJsonArray("leaves").add(JsonParser.parseString("{\"leave_id\":\"L90\",\"empl_id\":\"101\",\"leave_type_id\":\"1\","
                + "\"name\":\"Casual Leave\",\"duration\":\"F\",\"from_date\":\"" + today + " 00:00:00\",\"to_date\":\"" + today
                + " 00:00:00\",\"leave_status\":\"Approved\"}"));
        signIn("asha", "asha123");
        fireAutoAttendanceAlarm();
        FusedLocationProviderClient.deliver(fix(18.6011, 73.7602));
        settle();

        // autoAttendanceAlarm() returning null is how the test sees a cancelled alarm.
        assertNull("the alarm is cancelled", autoAttendanceAlarm());
        assertFalse("the phone may sleep again", awake());
        // The request log must hold no call to the sync endpoint, since the fix is dropped on a
        // leave day.
        for (JsonObject request : backend.log) {
            assertFalse(request.get("path").getAsString().endsWith("auto_punch_clock_in_sync"));
        }
    }

    @Test
    public void aFixWhileOfflineStaysStoredAndThePhoneMaySleep() {
        signIn("asha", "asha123");
        fireAutoAttendanceAlarm();
        // The network is removed after the alarm has fired but before the fix arrives, so the
        // upload cannot happen and the point must stay local.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FusedLocationProviderClient.deliver(fix(18.5206, 73.8569));
        settle();

        try (DBHandler db = new DBHandler(app)) {
            assertEquals("kept for a later run", 1, db.getAutoTrackLocation("101").size());
        }
        assertFalse("the phone may sleep again", awake());
    }

    @Test
    public void theDailyRunOutsideTheShiftWindowStopsAndLetsThePhoneSleep() {
        // A shift that starts two hours from now: its window (from 30 minutes before) is not open yet.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.HOUR_OF_DAY, 2);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.HOUR_OF_DAY, 1);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        // The last entry in shifts is the one phone() added. For example, at 10:00:00 it becomes
        // 12:00:00 to 13:00:00.
        JsonObject shift = backend.db.getAsJsonArray("shifts").get(backend.db.getAsJsonArray("shifts").size() - 1).getAsJsonObject();
        shift.addProperty("shift_from", time.format(from.getTime()));
        shift.addProperty("shift_to", time.format(to.getTime()));
        signIn("asha", "asha123");
        Service service = startDailyRun();

        // The service ends itself rather than waiting for a fix.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse("the phone may sleep again", awake());
    }

    @Test
    public void theDailyRunWithLocationOffSetsTheNextCheckAndStops() {
        signIn("asha", "asha123");
        // GPS is switched off only after sign-in, so sign-in still runs with location available.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Service service = startDailyRun();

        assertNotNull("the next check is set", autoAttendanceAlarm());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse("the phone may sleep again", awake());
    }

    @Test
    public void theDailyRunStopsWhenTheUploadAnswerCannotBeRead() {
        // The sync upload gets Backend.ok("Saved"), a reply the service cannot read as an upload
        // result, so the point is not deleted.
        backend.on("POST", "api/api/auto_punch_clock_in_sync", r -> Backend.ok("Saved"));
        signIn("asha", "asha123");
        // The daily run starts before the fix is delivered, so the service is already waiting when
        // it comes.
        Service service = startDailyRun();
        FusedLocationProviderClient.deliver(fix(18.5206, 73.8569));
        settle();

        try (DBHandler db = new DBHandler(app)) {
            assertEquals("kept for a later run", 1, db.getAutoTrackLocation("101").size());
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse("the phone may sleep again", awake());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the guard against a second run clears
    }

    @Test
    public void eachSavedLogEventIsKept() throws Exception {
        // Each saveLog call appends a row of time, event and description.
        AppUtils.saveLog(app, "09:00", "Fix", "In range");
        AppUtils.saveLog(app, "09:15", "Fix", "Out of range");

        // geo_log.csv starts with one header row, followed by one comma-separated row per call in
        // call order.
        assertEquals("Time,Event,Event Description\n09:00,Fix,In range\n09:15,Fix,Out of range\n",
                new String(Files.readAllBytes(new File(app.getFilesDir(), "geo_log.csv").toPath())));
    }

    @Test
    public void loggedFixesAreUploadedAndMarkedSynced() {
        signIn("asha", "asha123");
        // Only create() is driven, so the logger is running and ready to receive the fix that
        // follows.
        Service logger = Robolectric.buildService(LoggerService.class).create().get();
        FusedLocationProviderClient.deliver(fix(18.6123, 73.7333));
        // Idling the main looper lets the logger store the fix and start WebTrackService, which
        // runWebTrack picks up.
        shadowOf(Looper.getMainLooper()).idle();
        runWebTrack();

        assertTrue("out of the office's range", autoPunchOf("101", "18.6123").get("in_range").isJsonNull());
        PhoneTrackSQLiteOpenHelper db = PhoneTrackSQLiteOpenHelper.getInstance(app);
        DBLogjob job = db.getLogjobs().get(0);
        // No location of the first log job is left to sync, and the job records when the last sync
        // happened.
        assertEquals(0, db.getLocationsToSyncOfLogjob(job.getId()).size());
        assertTrue(job.getLastSyncTimestamp() > 0);
        // The logger is torn down and the helper closed here because the test created both.
        logger.onDestroy();
        db.close();
    }

    @Test
    public void aFailedUploadLeavesTheFixesUnsyncedWithTheError() {
        signIn("asha", "asha123");
        Service logger = Robolectric.buildService(LoggerService.class).create().get();
        FusedLocationProviderClient.deliver(fix(18.6123, 73.7333));
        shadowOf(Looper.getMainLooper()).idle();
        // The server is stopped after the fix is stored, so only the upload fails.
        backend.stop(); // the server cannot be reached
        runWebTrack();

        PhoneTrackSQLiteOpenHelper db = PhoneTrackSQLiteOpenHelper.getInstance(app);
        DBLogjob job = db.getLogjobs().get(0);
        // The fix stays unsynced, and the job's last sync error text starts with the connection
        // message.
        assertEquals(1, db.getLocationsToSyncOfLogjob(job.getId()).size());
        assertTrue(job.getLastSyncError(), job.getLastSyncError().startsWith("Could not reach the server"));
        logger.onDestroy();
        db.close();
    }

    /**
     * Replays the scheduled auto-attendance alarm end to end: receiver, wake lock, job service
     * start, then the looper steps that let the service finish.
     */
    private void fireAutoAttendanceAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = autoAttendanceAlarm();
        assertNotNull("sign-in sets the auto-attendance alarm", alarm);
        // The alarm goes to the receiver the manifest names (Robolectric here has no manifest to route it).
        new AutoTrackAlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertTrue(awake());
        // The receiver is expected to have started AutoTrackJobService with the intent it built.
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(AutoTrackJobService.class.getName(), work.getComponent().getClassName());
        // startCommand is given flags 0 and start id 1, as if the system had started the service
        // once.
        Robolectric.buildService(AutoTrackJobService.class, work).create().startCommand(0, 1);
        settle(); // the service data has come
        // Moving the looper clock on 2 seconds runs posts delayed by up to that long; the settle
        // that follows drains whatever they queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the guard against a second run clears
    }

    /** The daily alarm, as it goes off: it holds the phone awake and starts the auto-track service. */
    private Service startDailyRun() {
        // The daily-alarm intent is built directly, so no scheduled alarm is needed for this path.
        new AutoTrackAlarmReceiver().onReceive(app, new Intent(AutoTrackAlarmReceiver.DAILY_ALARM_ACTION));
        assertTrue(awake());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AutoTrackService.class.getName(), start.getComponent().getClassName());
        // Only create() is called, unlike fireAutoAttendanceAlarm, which also calls startCommand.
        Service service = Robolectric.buildService(AutoTrackService.class, start).create().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        return service;
    }

    /**
     * True only when a wake lock has been created and the newest one is still held; with no lock
     * at all it returns false.
     */
    private static boolean awake() {
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        return lock != null && lock.isHeld();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent carries the auto-attendance action, or
     * null when there is none.
     */
    private ShadowAlarmManager.ScheduledAlarm autoAttendanceAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (AppConstants.AutoService.AUTO_ATTENDANCE_ALARM_ACTION.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    /** Runs the WebTrackService that the logger started, until it has sent its last broadcast. */
    private void runWebTrack() {
        // The logger is expected to have started WebTrackService, and that intent is reused to
        // build the service.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(WebTrackService.class.getName(), sync.getComponent().getClassName());
        AtomicBoolean done = new AtomicBoolean();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A sync-done broadcast counts as final only when it lacks the extra_param extra;
                // broadcasts carrying it are skipped.
                if (!intent.hasExtra("com.branonex.poros.broadcast.extra_param")) done.set(true);
            }
        }, new IntentFilter(WebTrackService.BROADCAST_SYNC_DONE), Context.RECEIVER_NOT_EXPORTED);
        Robolectric.buildService(WebTrackService.class, sync).create().startCommand(0, 1);
        // The main looper is idled against a 15-second wall-clock limit, so a sync that never ends
        // fails the assertion instead of hanging the test.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.get() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle();
        assertTrue("WebTrackService finished", done.get());
    }

    /**
     * Scans auto_punches in order and returns the first match for the employee and latitude
     * prefix, or null when none matches.
     */
    private JsonObject autoPunchOf(String emplId, String latitude) {
        for (JsonElement e : backend.db.getAsJsonArray("auto_punches")) {
            JsonObject p = e.getAsJsonObject();
            if (emplId.equals(p.get("empl_id").getAsString()) && p.get("clock_in_latitude").getAsString().startsWith(latitude)) return p;
        }
        return null;
    }

    /**
     * Builds a GPS fix at the given coordinates, stamped with the current wall-clock time.
     */
    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
