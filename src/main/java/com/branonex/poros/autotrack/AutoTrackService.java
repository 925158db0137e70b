/*
 * Runs as a foreground service that, on each start, decides whether to record an automatic
 * attendance punch from the device location. onCreate posts the tracking notification, starts a
 * fetch of shift data that stores the shift window in preferences, and two seconds later checks
 * the stored day status and that window. Inside the window it schedules the next alarm, asks the
 * fused location client for one fix, writes the fix to the local database and uploads every queued
 * fix for the user. The leave, out-of-window and location-off paths adjust the alarm, release the
 * receiver's wake lock and stop the service.
 */
package com.branonex.poros.autotrack;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.bean.OfficeBean;
import com.branonex.poros.bean.ServiceDataBean;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.schedule_service.AlarmReceiver;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.DBHandler;
import com.branonex.poros.utils.SharedObjects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoTrackService extends Service {

    static final int JOB_ID = 1000;
    /**
     * Last fix received by the location callback; static, so it outlives this service instance and
     * stays readable after stopSelf.
     */
    public static Location mCurrentLocation;
    public static boolean isJobRunning = false;
    private static int RADIUS = 50;
    /**
     * Static guard that lets only one location request start in a 10-second span; because it is
     * static, it is shared by every instance of this service in the process.
     */
    private static boolean isCalled = true;
    SharedObjects sharedObjects;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    /**
     * Interval of 4 s between location updates, with FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
     * allowing them as often as every 2 s.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 4000;

    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 2000;
    private static final String TAG = "AutoTrackService";
    DBHandler dbHandler;
    ArrayList<OfficeBean.Result> arrOffices = new ArrayList<>();
    boolean isWithinRange = false;
    /**
     * Receiver helper that owns the alarm and the wake lock; each run ends by releasing that wake
     * lock through it.
     */
    private AutoTrackAlarmReceiver mAutoTrackAlarmReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // startForeground is reached through createNotification here, before any network or
        // location work begins.
        super.onCreate();
        Log.e(TAG, " onCreate");
        sharedObjects = new SharedObjects(this);
        mAutoTrackAlarmReceiver = new AutoTrackAlarmReceiver();

        Log.e(TAG, "Called ");
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        Log.e(TAG, " onHandleWork ");
        createNotification();
        dbHandler = new DBHandler(this);
        Log.e("AutoTrackService intent", "Auto Attendance");

        // Start the auto punch only if the checks pass
        if (SharedObjects.isLocationEnabled(this)) {
            // The fetch is asynchronous, and the check below runs 2 seconds later on the main
            // thread. It reads whatever service data is stored at that moment: the fresh result if
            // the fetch has finished, otherwise the copy saved by an earlier run.
            getDataForService();
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (sharedObjects.getServiceData() != null && !TextUtils.isEmpty(sharedObjects.getServiceData().getDay_status())) {
                        // A leave status cancels the auto-attendance alarm instead of re-setting
                        // it, so this run schedules no next check.
                        if (checkDayStatus(sharedObjects.getServiceData().getDay_status())) {
                            Log.e("Auto Punch", "on leave");
                            mAutoTrackAlarmReceiver.cancelAlarmForAutoAttendance(AutoTrackService.this);
                            mAutoTrackAlarmReceiver.releaseWakeLock();
                            stopSelf();

                        } else {
                            Log.e("else -", "checkTimeAndStartAutoPunch  method called");
                            checkTimeAndStartAutoPunch();

                        }


                    } else {
                        Log.e("daystatus - ", "null");
                        // With no stored day status, the day is treated as a working day.
                        checkTimeAndStartAutoPunch();
                    }
                }
            }, 2000);
        } else {
            // With location off, no fix is taken: the next alarm is set, so the check runs again
            // later, and this run ends.
            mAutoTrackAlarmReceiver.setAlarmForAutoAttendance(this);
            mAutoTrackAlarmReceiver.releaseWakeLock();
            stopSelf();
        }

    }

    /**
     * Returns true only when the whole status string equals one of 17 leave codes, ignoring case.
     * For example, "cl" and "Cl" both match, while "CL(H)" without the space does not. Callers
     * must pass a non-null string, and onCreate checks for empty first.
     */
    public boolean checkDayStatus(String daystatus) {
        boolean leaveMarked = false;
        if (daystatus.equalsIgnoreCase("Off Day") ||
                daystatus.equalsIgnoreCase("pl") ||
                daystatus.equalsIgnoreCase("comp") ||
                daystatus.equalsIgnoreCase("cl") ||
                daystatus.equalsIgnoreCase("od") ||
                daystatus.equalsIgnoreCase("ml") ||
                daystatus.equalsIgnoreCase("HLD") ||
                daystatus.equalsIgnoreCase("sl") ||
                daystatus.equalsIgnoreCase("tr") ||
                daystatus.equalsIgnoreCase("lwp") ||
                daystatus.equalsIgnoreCase("rl") ||
                daystatus.equalsIgnoreCase("CL (H)") ||
                daystatus.equalsIgnoreCase("OD (H)") ||
                daystatus.equalsIgnoreCase("SL (H)") ||
                daystatus.equalsIgnoreCase("ML (H)") ||
                daystatus.equalsIgnoreCase("PL (H)") ||
                daystatus.equalsIgnoreCase("COMP (H)")

        ) {
            leaveMarked = true;
            Log.e("Auto Punch", "on leave");
        }

        return leaveMarked;
    }

    private void checkTimeAndStartAutoPunch() {

        Long milliSeconds = System.currentTimeMillis();

        Date date = new Date(milliSeconds);

        // Formatting the current time and parsing it back puts it through the same pattern as the
        // stored bounds, so all three dates compare on the fields that pattern keeps.
        SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.HOUR_WORK_API);

        String timeCurrent = sdf.format(date);

        // The bounds are written by getDataForService: shift start minus 30 minutes and shift end
        // plus 40 minutes. For a 09:00–18:00 shift, the window is 08:30 to 18:40.
        String timeShiftEnd = sharedObjects.preferencesEditor.getPreference(AppConstants.AutoService.MAX_SHIFT_CHECK_TIME);

        String timeShiftStart = sharedObjects.preferencesEditor.getPreference(AppConstants.AutoService.MIN_SHIFT_CHECK_TIME);


        try {
            Date timeCurrentForCheck = sdf.parse(timeCurrent);
            Date timeShiftStartCheck = sdf.parse(timeShiftStart);
            // On a ParseException the stack trace is printed and neither branch below runs.
            Date timeShiftEndCheck = sdf.parse(timeShiftEnd);


            // Both ends are exclusive: a current time exactly equal to either bound falls into the
            // else branch and stops the service.
            if (timeCurrentForCheck.after(timeShiftStartCheck) && timeCurrentForCheck.before(timeShiftEndCheck)) {
                //Login time
                System.out.println("timeCurrent is after || before timeShiftStart & timeShiftEnd");
                if (isCalled) {
                    Log.e("isCalled - ", "" + isCalled);
                    isCalled = false;

                    // The next alarm is set before the fix is requested, so the check repeats
                    // while the window is open, whatever happens to this fix.
                    mAutoTrackAlarmReceiver.setAlarmForAutoAttendance(this);

                    // All three calls post to the main looper in this order, so the request and
                    // the callback exist before requestLocationUpdates runs on the queue.
                    createLocationRequest();
                    createLocationCallback();
                    requestLocationUpdates();

                    // This Handler binds to the current thread's looper, which here is the main
                    // looper because this method runs from a main-thread post. A second run inside
                    // these 10 seconds does nothing in this branch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCalled = true;
                        }
                    }, 10 * 1000);
                }
            } else {
                //Not within range
                mAutoTrackAlarmReceiver.cancelAlarmForAutoAttendance(this);
                mAutoTrackAlarmReceiver.releaseWakeLock();
                stopSelf();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the user's shift data and derives the check times from it. Responses with code 406
     * or 401, a status other than status_1, and network failures change nothing, leaving earlier
     * stored data in use.
     */
    private void getDataForService() {
        RestClient.get().getDataForService(sharedObjects.getUserInfo().getEmpl_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                try {
                    if (response.code() == 406) {

                    } else if (response.code() == 401) {

                    } else if (response.isSuccessful()) {
                        JSONObject responseJson = new JSONObject(response.body().toString());

                        if (responseJson.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {

                            ServiceDataBean serviceDataBean = new Gson().fromJson(response.body().toString(), ServiceDataBean.class);
                            if (serviceDataBean.getResult() != null) {

                                if (!TextUtils.isEmpty(serviceDataBean.getResult().getShift_start_time()) && serviceDataBean.getResult().getShift_start_time().contains(":")) {
                                    if (sharedObjects.getServiceData() != null) {

                                        // A changed shift start cancels the daily alarm if one is
                                        // running; the comparison uses the previously stored data,
                                        // so it must run before SERVICE_DATA is overwritten below.
                                        if (!serviceDataBean.getResult().getShift_start_time().equalsIgnoreCase(sharedObjects.getServiceData().getShift_start_time())) {
                                            mAutoTrackAlarmReceiver = new AutoTrackAlarmReceiver();
                                            if (mAutoTrackAlarmReceiver.isDailyAlarmRunning(AutoTrackService.this)) {
                                                mAutoTrackAlarmReceiver.cancelDailyAlarm(AutoTrackService.this);
                                            }
                                        }
                                    }

                                }


                                // Stored before the times are derived, so a later parse error
                                // still leaves the new service data saved while the three
                                // check-time preferences keep their old values.
                                sharedObjects.preferencesEditor.setPreference(AppConstants.AutoService.SERVICE_DATA, new Gson().toJson(serviceDataBean.getResult()));
                                // Reminder minutes if the punch is skipped
                                if (!TextUtils.isEmpty(serviceDataBean.getResult().getShift_start_time()) && serviceDataBean.getResult().getShift_start_time().contains(":")) {
                                    int autoReminderTime = 15;
                                    if (!TextUtils.isEmpty(serviceDataBean.getResult().getReminder_frequency())) {
                                        // A non-numeric frequency throws NumberFormatException,
                                        // which the outer catch prints; the check times are then
                                        // not written.
                                        autoReminderTime = Integer.parseInt(serviceDataBean.getResult().getReminder_frequency());
                                    }
                                    String[] time_starts = serviceDataBean.getResult().getShift_start_time().split(":");
                                    String[] time_ends = serviceDataBean.getResult().getShift_end_time().split(":");

                                    //MAX CHECK TIME
                                    Calendar cal = Calendar.getInstance();
                                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_starts[0]));
                                    cal.set(Calendar.MINUTE, Integer.parseInt(time_starts[1]));
                                    cal.set(Calendar.SECOND, 0);
                                    // MAX_CHECK_TIME is shift start plus the reminder minutes plus
                                    // 5. With the default 15 and a 09:00 start, it is 09:20; with
                                    // a frequency of "10", it is 09:15.
                                    cal.add(Calendar.MINUTE, autoReminderTime + 5);
                                    Date start_time = cal.getTime();

                                    DateFormat sdf = new SimpleDateFormat(AppConstants.HOUR_WORK_API);
                                    String strDate = sdf.format(start_time);
                                    sharedObjects.preferencesEditor.setPreference(AppConstants.AutoService.MAX_CHECK_TIME, strDate);

                                    // Each bound starts from a fresh Calendar for today, so one
                                    // adjustment does not carry into the next.
                                    cal = Calendar.getInstance();
                                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_starts[0]));
                                    cal.set(Calendar.MINUTE, Integer.parseInt(time_starts[1]));
                                    cal.set(Calendar.SECOND, 0);
                                    cal.add(Calendar.MINUTE, -30);
                                    start_time = cal.getTime();

                                    strDate = sdf.format(start_time);
                                    sharedObjects.preferencesEditor.setPreference(AppConstants.AutoService.MIN_SHIFT_CHECK_TIME, strDate);


                                    cal = Calendar.getInstance();
                                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_ends[0]));
                                    cal.set(Calendar.MINUTE, Integer.parseInt(time_ends[1]));
                                    cal.set(Calendar.SECOND, 0);
                                    cal.add(Calendar.MINUTE, 40);
                                    start_time = cal.getTime();

                                    strDate = sdf.format(start_time);
                                    sharedObjects.preferencesEditor.setPreference(AppConstants.AutoService.MAX_SHIFT_CHECK_TIME, strDate);

                                    // The flags are read through getServiceData after the new
                                    // result was written under SERVICE_DATA. Unless both
                                    // auto_punch_flag and user_auto_punch_flag equal "1", the
                                    // daily alarm is cancelled.
                                    if (TextUtils.isEmpty(sharedObjects.getServiceData().getAuto_punch_flag()) || !sharedObjects.getServiceData().getAuto_punch_flag().equals("1") ||
                                            TextUtils.isEmpty(sharedObjects.getServiceData().getUser_auto_punch_flag()) || !sharedObjects.getServiceData().getUser_auto_punch_flag().equals("1")) {
                                        mAutoTrackAlarmReceiver = new AutoTrackAlarmReceiver();
                                        mAutoTrackAlarmReceiver.cancelDailyAlarm(AutoTrackService.this);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

    /**
     * Reports whether a broadcast PendingIntent with the same receiver class, action and request
     * code is registered. FLAG_NO_CREATE makes getBroadcast return null instead of creating one,
     * and from Android 12 a mutability flag must also be given.
     */
    public boolean isAutoPunchAlarmServiceRunning() {
        boolean alarmUp;

        Intent intent = new Intent(this, AlarmReceiver.class);

        intent.setAction(AppConstants.AutoService.AUTO_ATTENDANCE_ALARM_ACTION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmUp = PendingIntent.getBroadcast(this, AppConstants.AutoService.Alarm_ID_For_Auto_Attendance, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE) != null;
        } else {
            alarmUp = PendingIntent.getBroadcast(this, AppConstants.AutoService.Alarm_ID_For_Auto_Attendance, intent, PendingIntent.FLAG_NO_CREATE) != null;
        }
        Log.e("main alarm", " is " + ((alarmUp) ? "" : "not") + " working...");
        return alarmUp;

    }

    private void createLocationCallback() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Built on the main thread; requestLocationUpdates reads this field in a later
                // post on the same queue.
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);

                        if (locationResult == null) {
                            return;
                        }
                        // Only the newest location in the batch is used.
                        Location location = locationResult.getLastLocation();

                        if (location != null) {
                            if (mCurrentLocation != null) {
                                Log.e("Previous Location - ", mCurrentLocation.getLatitude() + "--" + mCurrentLocation.getLongitude());

                            }
                            SharedObjects.getInstance().setUpdatedLocation(location);
                            mCurrentLocation = location;
                            Log.e("New Location Service : ", location.getLatitude() + "--" + location.getLongitude());

                            // One fix is enough per run: updates are removed (posted to the main
                            // looper) and the punch is recorded at once.
                            stopLocationUpdates();
                            clockIn();


                        }
                    }
                };
            }
        });
    }

    /**
     * Queues the current fix locally, then uploads every queued fix for the user. If the user info
     * or the stored location is missing, the exception is printed, no row is written, and the
     * upload step still runs.
     */
    private void clockIn() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", sharedObjects.getUserInfo().getEmpl_id());
            jsonObject.addProperty("client_id", 0);
            jsonObject.addProperty("shift_id", 0);
            jsonObject.addProperty("punch_flag", sharedObjects.getPunchFlag());
            jsonObject.addProperty("clock_in_latitude", sharedObjects.getUpdatedLocation().getLatitude());
            jsonObject.addProperty("clock_in_longitude", sharedObjects.getUpdatedLocation().getLongitude());
            jsonObject.addProperty("clock_in_date_time", SharedObjects.getTodaysDate(AppConstants.DATE_TIME_FORMAT_CLOCK_IN));

            // The row is stored first, so a fix taken offline or during a failed upload stays
            // queued and is sent with the next run's batch.
            dbHandler.addAutoTrackLocation(sharedObjects.getUserInfo().getEmpl_id(), sharedObjects.getPunchFlag() + "",
                    sharedObjects.getUpdatedLocation().getLatitude() + "",
                    sharedObjects.getUpdatedLocation().getLongitude() + "",
                    SharedObjects.getTodaysDate(AppConstants.DATE_TIME_FORMAT_CLOCK_IN));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a network or user info, the row stays in the database and the run ends.
        if (SharedObjects.isNetworkConnected(this) && sharedObjects.getUserInfo() != null) {

            JsonArray jsonArray = dbHandler.getAutoTrackLocation(sharedObjects.getUserInfo().getEmpl_id());


            RestClient.get().autoPunchClockIn(jsonArray).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    Log.e("autoPunchClockIn", "onResponse: " + response.body());

                    try {
                        if (response.code() == 406) {

                        } else if (response.code() == 401) {

                        } else if (response.isSuccessful()) {
                            JSONObject responseJson = new JSONObject(response.body().toString());
                            if (responseJson.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {

                                // The server's result field holds the ids it accepted; only those
                                // rows are deleted, so rows it did not return stay queued.
                                String ids = responseJson.getString(AppConstants.ResponseStatus.result);
                                dbHandler.deleteSyncedAutoTrackLocation(ids, sharedObjects.getUserInfo().getEmpl_id());
                            }
                        }
                        // Every outcome of the upload, whether success, error code or exception,
                        // ends the run by releasing the wake lock and stopping the service.
                        mAutoTrackAlarmReceiver.releaseWakeLock();
                        stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAutoTrackAlarmReceiver.releaseWakeLock();
                        stopSelf();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    Log.e("autoPunchClockIn", "failure: " + t.toString());
                    mAutoTrackAlarmReceiver.releaseWakeLock();
                    stopSelf();
                }
            });
        } else {
            mAutoTrackAlarmReceiver.releaseWakeLock();
            stopSelf();
        }
    }

    private void createLocationRequest() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // High-accuracy updates every 4 s (fastest 2 s), batched with up to 10 s delay and
                // a 50 m minimum displacement between delivered updates. A fresh client is also
                // fetched for this request.
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
                mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setMaxWaitTime(10000);

                mLocationRequest.setSmallestDisplacement(50);
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(AutoTrackService.this);

            }
        });
    }

    private void requestLocationUpdates() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without ACCESS_FINE_LOCATION, no request is made, so no location result arrives
                // and clockIn is not reached from this run.
                if (ContextCompat.checkSelfPermission(AutoTrackService.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Looper.myLooper() is the main looper inside this post, so results are
                    // delivered on the main thread.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                            mLocationCallback, Looper.myLooper());

                }
            }
        });
    }

    private void stopLocationUpdates() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removes the same callback instance that was registered, which is why
                // mLocationCallback is kept as a field.
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        });
    }

    /**
     * Builds the ongoing "Tracking" notification and promotes the service to the foreground with
     * id 1.
     */
    private void createNotification() {
        Notification.Builder builder = new Notification.Builder(getBaseContext());
        Notification n;
        // From Android 8 the notification names its channel; before that, priority is set on the
        // notification instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            n = builder
                    .setSmallIcon(R.drawable.ic_notify)
                    .setTicker("Tracking")
                    .setWhen(0)
                    .setAutoCancel(false)
                    .setCategory("android.bigText")
                    .setContentTitle("Tracking")
                    .setContentText("Your trip in progress")
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark))
                    .setStyle(new Notification.BigTextStyle().bigText("Track in progress"))
                    .setChannelId("poros_auto_track")
                    .setShowWhen(true)
                    .setOngoing(true)
                    .build();
        } else {
            n = builder
                    .setSmallIcon(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher : R.drawable.ic_notify)
                    .setTicker("Tracking")
                    .setWhen(0)
                    .setAutoCancel(false)
                    .setCategory("android.bigText")
                    .setContentTitle("Tracking")
                    .setContentText("Track in progress")
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark))
                    .setStyle(new Notification.BigTextStyle().bigText("Track in progress"))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setShowWhen(true)
                    .setOngoing(true)
                    .build();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id matches the one given to the builder above, and the channel is
            // created before startForeground posts the notification.
            final NotificationChannel notificationChannel = new NotificationChannel("poros_auto_track",
                    "Poros Auto Track", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }


        startForeground(1, n);
    }
}
