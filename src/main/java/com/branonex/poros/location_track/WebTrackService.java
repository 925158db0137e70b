/*
 * Uploads locally stored location fixes to the server as clock-in records, one log job at a time,
 * and marks each fix synced once the server accepts it. onHandleIntent cancels any pending retry
 * alarm, checks the network and hands a job id (0 for all jobs) to doSync. doSync sends each job's
 * pending fixes in batches of 200 through clockIn, which blocks on the REST call and throws on any
 * failure. Outcomes reach listeners as started/done/failed broadcasts, and per-job errors go to
 * the database through handleError. If a job failed while LoggerService runs, a one-shot alarm
 * restarts this service five minutes later.
 */
package com.branonex.poros.location_track;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebTrackService extends IntentService {
    private static final String TAG = WebTrackService.class.getSimpleName();
    /**
     * Static so the retry alarm's handle outlives this service instance and the next run can
     * cancel it.
     */
    private static PendingIntent pi;

    private static final int FIVE_MINUTES = 5 * 60 * 1000;

    public static final String BROADCAST_SYNC_STARTED = "com.branonex.poros.broadcast.sync_started";
    public static final String BROADCAST_SYNC_FAILED = "com.branonex.poros.broadcast.sync_failed";
    public static final String BROADCAST_SYNC_DONE = "com.branonex.poros.broadcast.sync_done";

    private PhoneTrackSQLiteOpenHelper db;
    SharedObjects sharedObjects;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG," onCreate");
        if (LoggerService.DEBUG)
            Log.d(TAG,"[websync create]");
        sharedObjects = new SharedObjects(this);
        // Shared database helper obtained once per service instance; every sync step reads and
        // writes through it.
        db = PhoneTrackSQLiteOpenHelper.getInstance(this);
    }

    public WebTrackService() {
        super("WebTrackService");
    }

    protected void onHandleIntent(Intent intent) {
        if (LoggerService.DEBUG)
            Log.d(TAG,"[websync start]");
        // Id of a single log job to sync, 0 to sync all of them
        long updated_logjob_id = intent.getLongExtra("com.branonex.poros.UPDATED_LOGJOB_ID", 0);

        // A run is starting now, so a retry scheduled by an earlier failure is dropped; doSync
        // sets a new alarm only if this run fails too.
        if (pi != null) {
            if (LoggerService.DEBUG)
                Log.d(TAG,"[websync cancel alarm]");
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (am!=null) am.cancel(pi);
            pi = null;
        }


        // When offline the run ends here, with no broadcasts and no retry alarm.
        if (!SharedObjects.isNetworkConnected(this)) {
            return;
        } else {

            doSync(updated_logjob_id);

        }
    }


    private void doSync(long updated_logjob_id) {

        // Sync either the given log job or all of them
        List<DBLogjob> logjob_list = null;
        // A missing job id gives an empty list, so no started broadcast is sent, but the final
        // done broadcast still is.
        if (updated_logjob_id == 0) {
            logjob_list = db.getLogjobs();
        } else {
            logjob_list = new ArrayList<DBLogjob>();
            DBLogjob updated_logjob = db.getLogjob(updated_logjob_id);
            if (updated_logjob != null) logjob_list.add(updated_logjob);
        }

        long now;
        boolean failed = false;

        if (logjob_list.size() > 0) {
            Intent broadcast = new Intent(BROADCAST_SYNC_STARTED);
            this.sendBroadcast(broadcast);
        }

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The preference is stored as a string; with the default "0", no job is ever skipped by
        // the check below.
        long nb_logged = Long.valueOf(mPrefs.getString(getString(R.string.pref_key_group_sync), "0"));

        // Each job is tried on its own: an exception marks the run failed, is recorded for that
        // job, and the loop moves to the next job.
        for (DBLogjob logjob: logjob_list) {
            long id = logjob.getId();

            try {
                List<DBLogjobLocation> locations = db.getLocationsToSyncOfLogjob(id);

                // A job waits until it has at least the configured number of pending fixes; with
                // 50 configured and 30 pending, it is skipped this round and stays unsynced.
                if (locations.size() < nb_logged) {
                    continue;
                }

                List<DBLogjobLocation> sendLocations = new ArrayList<>();
                int counter = 0;
                Iterator<DBLogjobLocation> iterator = locations.iterator();
                // For 450 pending fixes this sends batches of 200 and 200 here and the last 50
                // after the loop; if a later batch throws, earlier batches stay marked synced.
                while (iterator.hasNext()) {
                    sendLocations.add(iterator.next());
                    counter++;

                    // Send the locations in batches of 200
                    if (counter % 200 == 0) {
                        // clockIn waits for the server's answer and throws unless it took the
                        // batch, so locations are marked synced only once the server holds them.
                        clockIn(dbLocationsToJSONRequest(sendLocations));
                        for (DBLogjobLocation loc: sendLocations) {
                            long location_id = loc.getId();
                            db.setLocationSynced(location_id);
                            db.incNbSync(logjob);
                        }
                        sendLocations = new ArrayList<>();
                        // A per-job done broadcast after each full batch lets listeners refresh
                        // progress mid-job.
                        Intent broadcast = new Intent(BROADCAST_SYNC_DONE);
                        broadcast.putExtra("com.branonex.poros.broadcast.extra_param", id);
                        this.sendBroadcast(broadcast);
                    }
                }

                if (sendLocations.size() > 0) {
                    clockIn(dbLocationsToJSONRequest(sendLocations));
                    for (DBLogjobLocation loc: sendLocations) {
                        long location_id = loc.getId();
                        db.setLocationSynced(location_id);
                        db.incNbSync(logjob);
                    }
                }

                // Sync times are stored in seconds since the epoch.
                now = System.currentTimeMillis()/1000L;
                db.setLastSyncTimestamp(id, now);
                db.resetLastSyncError(id);

                Intent broadcast = new Intent(BROADCAST_SYNC_DONE);
                broadcast.putExtra("com.branonex.poros.broadcast.extra_param", id);
                this.sendBroadcast(broadcast);


                if (locations.size() > 0) {
                    db.resetLastSyncError(id);
                }

            } catch (JSONException ex) {
                failed = true;
                this.handleError(ex, id);
                continue;
            } catch (Exception ex) {
                failed = true;
                this.handleError(ex, id);
                continue;
            }
        }


        // If anything fails, add an alarm to try again in a few mins
        if (failed && LoggerService.isRunning()) {
            if (LoggerService.DEBUG)
                Log.d(TAG,"[websync set alarm]");
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent i = new Intent(this.getApplicationContext(), WebTrackService.class);
            // From Android 12 a PendingIntent must declare its mutability explicitly, or creating
            // it fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
            else
                pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_ONE_SHOT);
            // Wall-clock alarm that wakes the device, firing once about five minutes from now.
            if (am!=null) am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + FIVE_MINUTES, pi);
        }

        if (LoggerService.isRunning()) {
            // Asks the running LoggerService to refresh its notification after the sync.
            Intent li = new Intent(this, LoggerService.class);
            li.putExtra("com.branonex.poros.UPDATE_NOTIFICATION", true);
            this.startService(li);
        }

        // This final broadcast has no job id, which tells listeners the whole run has ended, not a
        // single job.
        Intent broadcast = new Intent(BROADCAST_SYNC_DONE);
        this.sendBroadcast(broadcast);

        return;
    }


    /**
     * Turns the exception into a user-facing message (known network exception types get a matching
     * string resource with the exception text), stores it as the job's last error with a seconds
     * timestamp, and broadcasts the failure with the job id and message.
     */
    private void handleError(Exception ex, long id) {
        String msg = null;
        if (ex instanceof java.net.UnknownHostException) {
            msg = this.getString(R.string.e_unknown_host, ex.getMessage());
        } else if (ex instanceof java.net.MalformedURLException || ex instanceof java.net.URISyntaxException) {
            msg = this.getString(R.string.e_bad_url, ex.getMessage());
        } else if (ex instanceof java.net.ConnectException || ex instanceof java.net.NoRouteToHostException) {
            msg = this.getString(R.string.e_connect, ex.getMessage());
        } else {
            msg = ex.getMessage();
        }
        if (LoggerService.DEBUG)
            Log.d(TAG,"[websync retry: " + msg + "]");
        long now = System.currentTimeMillis()/1000L;
        db.setLastSyncError(id, now, msg);
        Intent failedIntent = new Intent(WebTrackService.BROADCAST_SYNC_FAILED);
        failedIntent.putExtra("com.branonex.poros.broadcast.extra_param", id);
        failedIntent.putExtra("com.branonex.poros.broadcast.error_message", msg);
        this.sendBroadcast(failedIntent);
    }


    private JSONObject dbLocationsToJSON(List<DBLogjobLocation> locations) throws JSONException {
        if (LoggerService.DEBUG)
            Log.d(TAG,"[DBLOC to JSONObject]");
        JSONObject all = new JSONObject();
        JSONArray features = new JSONArray();
        for (DBLogjobLocation loc: locations) {

            JSONArray point = new JSONArray();
            point.put(loc.getLat());
            point.put(loc.getLon());
            point.put(loc.getTimestamp());
            point.put(loc.getAltitude());
            point.put(loc.getAccuracy());
            point.put(loc.getBattery());
            point.put(loc.getSatellites());
            point.put(loc.getUserAgent());
            point.put(loc.getSpeed());
            point.put(loc.getBearing());

            features.put(point);
        }

        all.put("points", features);

        return all;
    }

    /**
     * Builds one JSON object per fix with latitude and longitude as strings, the signed-in user's
     * employee id, the current punch flag, zero client and shift ids, and the fix time formatted
     * with the clock-in date-time format.
     */
    private JsonArray dbLocationsToJSONRequest(List<DBLogjobLocation> locations) throws JSONException {
        if (LoggerService.DEBUG)
            Log.d(TAG,"[DBLOC to JSONObject]");
        JsonArray jsonArray =new JsonArray();
        for (DBLogjobLocation loc: locations) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id",loc.getId());
            jsonObject.addProperty("user_id",sharedObjects.getUserInfo().getEmpl_id());
            jsonObject.addProperty("client_id",0);
            jsonObject.addProperty("shift_id",0);
            jsonObject.addProperty("punch_flag",sharedObjects.getPunchFlag());
            jsonObject.addProperty("clock_in_latitude",String.valueOf(loc.getLat()));
            jsonObject.addProperty("clock_in_longitude",String.valueOf(loc.getLon()));
            jsonObject.addProperty("clock_in_date_time", SharedObjects.getDate(loc.getTimestamp(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN));
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    @Override
    public void onDestroy() {
        if (LoggerService.DEBUG)
            Log.d(TAG,"[websync stop]");
        super.onDestroy();
    }

    /**
     * Sends one batch and waits for the answer (this runs on the service's worker thread). Throws
     * when offline, on a network error, or when the server did not take the batch, so doSync
     * records the error and leaves the locations unsynced.
     */
    private void clockIn(JsonArray jsonArray) throws Exception {
        if (!SharedObjects.isNetworkConnected(this)) throw new ConnectException("offline");
        if (sharedObjects.getUserInfo()==null) throw new IllegalStateException("no user signed in");

        Response<JsonElement> response = RestClient.get().autoPunchClockIn(jsonArray).execute();
        // Any status outside 2xx, including 401 and 406, throws with the code so doSync records
        // it.
        if (response.code() == 406 || response.code() == 401 || !response.isSuccessful()) {
            throw new IllegalStateException("HTTP " + response.code());
        }
        JSONObject jsonObject = new JSONObject(response.body().toString());
        // A reply is only accepted when its status field equals status_1; otherwise the server's
        // message, if any, becomes the error.
        if (!jsonObject.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
            throw new IllegalStateException(jsonObject.optString(AppConstants.ResponseStatus.message));
        }
        // getString throws if the result field is absent, so a reply without it also counts as a
        // failed batch.
        jsonObject.getString(AppConstants.ResponseStatus.result);
    }
}
