package com.branonex.poros.autotrack;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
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

public class AutoTrackJobService extends JobIntentService {
    /**
     * Every enqueue for this service must use the same job id.
     */
    static final int JOB_ID = 1000;
    private final static String TAG = "AutoTrackJobService";
    public static boolean isJobRunning;
    /**
     * Static, so the last fix outlives a single service instance within the process.
     */
    public static Location mCurrentLocation;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 4000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    ArrayList<OfficeBean.Result> arrOffices = new ArrayList<>();
    boolean isWithinRange = false;
    private static int RADIUS = 50;
    DBHandler dbHandler;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private AutoTrackAlarmReceiver mAutoTrackAlarmReceiver;
    private static boolean isCalled=true;


    SharedObjects sharedObjects;

    @SuppressLint("MissingPermission")
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, AutoTrackJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.e(TAG, " onHandleWork");
        Log.e("MyAppJobService ", "onHandleWork ");
        dbHandler = new DBHandler(this);

        // hasExtra() runs first so that equalsIgnoreCase() is never called on a missing extra.
        if (intent.hasExtra(AppConstants.INTENT_SERVICE)
                && intent.getStringExtra(
                        AppConstants.INTENT_SERVICE)
                .equalsIgnoreCase(AppConstants.INTENT_SERVICE_AUTO_ATTENDANCE)) {
            Log.e("intent", "Auto Attendance");

            if (SharedObjects.isLocationEnabled(AutoTrackJobService.this)) {
                getDataForService();
                // getDataForService() only enqueues a request, so this check waits 2 seconds to
                // give the response a chance to store fresh SERVICE_DATA. If the reply arrives
                // later or fails, the day status read here is whatever was stored on an earlier
                // run.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sharedObjects.getServiceData() != null && !TextUtils.isEmpty(
                                sharedObjects.getServiceData().getDay_status())) {
                            if (checkDayStatus(sharedObjects.getServiceData().getDay_status())) {
                                Log.e("Auto Punch", "on leave");
                                mAutoTrackAlarmReceiver.cancelAlarmForAutoAttendance(
                                        AutoTrackJobService.this);
                                mAutoTrackAlarmReceiver.releaseWakeLock();
                            } else {
                                Log.e("else -",
                                        "checkTimeAndStartAutoPunch  method called");
                                checkTimeAndStartAutoPunch();
                            }
                        } else {
                            Log.e("daystatus - ", "null");
                            checkTimeAndStartAutoPunch();
                        }
                    }
                }, 2000);
            } else {
                // With location services off, the alarm is scheduled again so the check is retried
                // later instead of dropped.
                mAutoTrackAlarmReceiver.setAlarmForAutoAttendance(AutoTrackJobService.this);
                mAutoTrackAlarmReceiver.releaseWakeLock();
            }
        }
    }

    /**
     * Returns true when day_status matches one of the listed leave or off-day codes, ignoring
     * case. Half-day variants count too. The match is exact, so extra spaces or other codes give
     * false. The argument must not be null; callers check for empty first.
     */
    public boolean checkDayStatus(String day_status) {
        boolean isDayStatus = false;

        if (day_status.equalsIgnoreCase("Off Day") ||
                day_status.equalsIgnoreCase("pl") || day_status.equalsIgnoreCase("comp") ||
                day_status.equalsIgnoreCase("cl") || day_status.equalsIgnoreCase("od") ||
                day_status.equalsIgnoreCase("ml") || day_status.equalsIgnoreCase("HLD") ||
                day_status.equalsIgnoreCase("sl") || day_status.equalsIgnoreCase("tr") ||
                day_status.equalsIgnoreCase("lwp") || day_status.equalsIgnoreCase("rl") ||
                day_status.equalsIgnoreCase("CL (H)") || day_status.equalsIgnoreCase("OD (H)") ||
                day_status.equalsIgnoreCase("SL (H)") ||
                day_status.equalsIgnoreCase("ML (H)") ||
                day_status.equalsIgnoreCase("PL (H)") ||
                day_status.equalsIgnoreCase("COMP (H)")) {
            isDayStatus = true;
            Log.e("Auto Punch", "on leave");

        } else {
            isDayStatus = false;

        }
        return isDayStatus;
    }

    @SuppressLint("ResourceType")
    private void checkTimeAndStartAutoPunch() {
        // The current time goes through the same format and parse as the stored window bounds, so
        // all three Dates are compared through the same fields.
        Date date_current = new Date(System.currentTimeMillis());
        DateFormat dateFormat = new SimpleDateFormat(AppConstants.HOUR_WORK_API);
        String timeCurrent = dateFormat.format(date_current);
        String timeShiftEnd =
                sharedObjects.preferencesEditor.getPreference(
                        AppConstants.AutoService.MAX_SHIFT_CHECK_TIME);
        String timeShiftStart = sharedObjects.preferencesEditor.getPreference(
                AppConstants.AutoService.MIN_SHIFT_CHECK_TIME);
        try {
            Date date1_current_time = dateFormat.parse(timeCurrent);
            Date date1_shift_start_time = dateFormat.parse(timeShiftStart);
            Date date1_shift_end_time = dateFormat.parse(timeShiftEnd);
            // Now we have parsed 3 Strings
            // to java.util.Date objects!
            if (date1_current_time.after(date1_shift_start_time)
                    && (date1_current_time.before(date1_shift_end_time))) {
                System.out.println("timeCurrent is after || before" + " timeShiftStart & timeShiftEnd");
                // isCalled is static, so within one process only one location request starts per
                // 10 seconds, however many times this job runs. The flag is reset 10 seconds later
                // whether or not a fix ever arrived.
                if(isCalled) {
                    Log.e("isCalled - ",""+isCalled);
                    isCalled = false;
                    // The alarm is set again before the location request, so the next check is
                    // scheduled even if no fix comes back.
                    mAutoTrackAlarmReceiver.setAlarmForAutoAttendance(AutoTrackJobService.this);
                    // Each of these three calls posts to the main looper, and posts run in order.
                    // The request and callback therefore exist before requestLocationUpdates()
                    // uses them, so keep this order.
                    createLocationRequest();
                    createLocationCallback();
                    requestLocationUpdates();

                    // This runs inside the main-looper runnable, so this Handler binds to the main
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCalled=true;
                        }
                    }, 10000);

                }

            } else {
                // Outside the window the repeating alarm is cancelled, so no further checks run
                // until something schedules it again.
                mAutoTrackAlarmReceiver.cancelAlarmForAutoAttendance(
                        AutoTrackJobService.this);
                mAutoTrackAlarmReceiver.releaseWakeLock();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void getDataForService() {
        RestClient.get().getDataForService(sharedObjects.getUserInfo().getEmpl_id())
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call,
                            @NonNull Response<JsonElement> response) {
                        try {
                            // 406 and 401 are excluded explicitly even though isSuccessful()
                            // already covers them. A body whose status is not status_1 leaves all
                            // stored data unchanged.
                            if (response.code() != 406 &&
                                    response.code() != 401 && response.isSuccessful()) {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.getString(AppConstants.ResponseStatus.status)
                                        .equals(
                                                AppConstants.ResponseStatus.status_1)) {
                                    ServiceDataBean serviceDataBean = new Gson().fromJson(
                                            response.body().toString(),
                                            ServiceDataBean.class);
                                    if (serviceDataBean.getResult() != null) {

                                        if (!TextUtils.isEmpty(
                                                serviceDataBean.getResult().getShift_start_time())
                                                && serviceDataBean.getResult().getShift_start_time()
                                                .contains(":")) {
                                            if (sharedObjects.getServiceData() != null
                                                    && !serviceDataBean.getResult().getShift_start_time()
                                                    .equalsIgnoreCase(
                                                            sharedObjects.getServiceData()
                                                                    .getShift_start_time())) {
                                                mAutoTrackAlarmReceiver =
                                                        new AutoTrackAlarmReceiver();
                                                if (mAutoTrackAlarmReceiver.isDailyAlarmRunning(AutoTrackJobService.this)) {
                                                    mAutoTrackAlarmReceiver.cancelDailyAlarm(
                                                            AutoTrackJobService.this);
                                                }
                                            }
                                        }

                                        // The result is stored even if parsing below throws,
                                        // because the outer catch only stops the later steps.
                                        sharedObjects.preferencesEditor.setPreference(
                                                AppConstants
                                                        .AutoService
                                                        .SERVICE_DATA,
                                                new Gson().toJson(
                                                        serviceDataBean.getResult()));

                                        if (!TextUtils.isEmpty(serviceDataBean.getResult()
                                                .getShift_start_time()) &&
                                                serviceDataBean.getResult()
                                                        .getShift_start_time()
                                                        .contains(":")) {
                                            // Reminder frequency is in minutes and defaults to 15.
                                            // A non-numeric value throws into the catch and skips
                                            // the window preferences.
                                            int MAX_REPEAT_TIME = 15;
                                            if (!TextUtils.isEmpty(serviceDataBean.getResult()
                                                    .getReminder_frequency())) {
                                                MAX_REPEAT_TIME =
                                                        Integer.parseInt(
                                                                serviceDataBean.getResult()
                                                                        .getReminder_frequency());
                                            }

                                            String[] time = serviceDataBean.getResult()
                                                    .getShift_start_time().split(":");//splitting
                                            String[] timeEndShift = serviceDataBean.getResult()
                                                    .getShift_end_time().split(":");//splitting
                                            Calendar calendar_shift_check_time =
                                                    Calendar.getInstance();
                                            calendar_shift_check_time.set(Calendar.HOUR_OF_DAY,
                                                    Integer.parseInt(time[0]));
                                            calendar_shift_check_time.set(Calendar.MINUTE,
                                                    Integer.parseInt(time[1]));
                                            calendar_shift_check_time.set(Calendar.SECOND, 0);
                                            // MAX_CHECK_TIME = shift start + 5 + reminder
                                            // frequency. For example, 09:30 with frequency 15
                                            // gives 09:50.
                                            calendar_shift_check_time.add(Calendar.MINUTE,
                                                    5 + MAX_REPEAT_TIME);

                                            Date date = calendar_shift_check_time.getTime();
                                            DateFormat dateFormat =
                                                    new SimpleDateFormat(
                                                            AppConstants.HOUR_WORK_API);
                                            String date_shift_check_time =
                                                    dateFormat.format(date);
                                            sharedObjects.preferencesEditor.setPreference(
                                                    AppConstants.AutoService.MAX_CHECK_TIME,
                                                    date_shift_check_time);

                                            Calendar calendar_shift_start_time =
                                                    Calendar.getInstance();
                                            calendar_shift_start_time.set(Calendar.HOUR_OF_DAY,
                                                    Integer.parseInt(time[0]));
                                            calendar_shift_start_time.set(Calendar.MINUTE,
                                                    Integer.parseInt(time[1]));
                                            calendar_shift_start_time.set(Calendar.SECOND, 0);
                                            // MIN_SHIFT_CHECK_TIME = shift start − 30 minutes, so
                                            // 09:30 gives 09:00. This is the lower bound tested in
                                            // checkTimeAndStartAutoPunch().
                                            calendar_shift_start_time.add(Calendar.MINUTE,
                                                    -30);

                                            Date date_min_shift_check_time =
                                                    calendar_shift_start_time.getTime();
                                            String min_shift_check_time =
                                                    dateFormat.format(date_min_shift_check_time);
                                            sharedObjects.preferencesEditor.setPreference(
                                                    AppConstants
                                                            .AutoService
                                                            .MIN_SHIFT_CHECK_TIME,
                                                    min_shift_check_time);

                                            Calendar myCalendar = Calendar.getInstance();
                                            myCalendar.set(Calendar.HOUR_OF_DAY,
                                                    Integer.parseInt(timeEndShift[0]));
                                            myCalendar.set(Calendar.MINUTE,
                                                    Integer.parseInt(timeEndShift[1]));
                                            myCalendar.set(Calendar.SECOND, 0);
                                            // MAX_SHIFT_CHECK_TIME = shift end + 40 minutes, so
                                            // 18:30 gives 19:10. This is the upper bound of the
                                            // auto-punch window.
                                            myCalendar.add(Calendar.MINUTE, 40);
                                            Date date_shift_end_time = myCalendar.getTime();
                                            String timeShiftEnd =
                                                    dateFormat.format(date_shift_end_time);

                                            sharedObjects.preferencesEditor.setPreference(
                                                    AppConstants
                                                            .AutoService
                                                            .MAX_SHIFT_CHECK_TIME,
                                                    timeShiftEnd);

                                            if (TextUtils.isEmpty(sharedObjects.getServiceData()
                                                    .getAuto_punch_flag()) ||
                                                    !sharedObjects.getServiceData()
                                                            .getAuto_punch_flag()
                                                            .equals("1")
                                            ||
                                            TextUtils.isEmpty(
                                                    sharedObjects.getServiceData()
                                                            .getUser_auto_punch_flag()) ||
                                                            !sharedObjects.getServiceData()
                                                                    .getUser_auto_punch_flag()
                                                                    .equals("1")) {

                                                mAutoTrackAlarmReceiver =
                                                        new AutoTrackAlarmReceiver();
                                                mAutoTrackAlarmReceiver.cancelDailyAlarm(AutoTrackJobService.this);

                                            }


                                        }
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // On network failure nothing is stored, and the delayed check works from
                    // previously saved data.
                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {

                    }


                });

    }

    /*  Checks whether the auto-attendance alarm is scheduled  */
    public boolean isAutoPunchAlarmServiceRunning() {
        // To find the scheduled PendingIntent, the action, target class and request code must
        // match the ones used when the alarm was set.
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction(AppConstants.AutoService.AUTO_ATTENDANCE_ALARM_ACTION);
        boolean alarmUp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_NO_CREATE returns null instead of creating one, so a null result means no such
            // alarm exists. From Android 12 (S), a mutability flag is required.
            alarmUp =(PendingIntent.getBroadcast(this,
                    AppConstants.AutoService.Alarm_ID_For_Auto_Attendance, intent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE) != null);
        }
        else {
            alarmUp = (PendingIntent.getBroadcast(this,
                    AppConstants.AutoService.Alarm_ID_For_Auto_Attendance, intent,
                    PendingIntent.FLAG_NO_CREATE) != null);
        }
        Log.e("main alarm", " is " + (alarmUp ?
                "" : "not") + " working...");
        return alarmUp;
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because onHandleWork() and its delayed runnables use these before any other
        // setup.
        sharedObjects = new SharedObjects(this);
        mAutoTrackAlarmReceiver = new AutoTrackAlarmReceiver();


        Log.e("MyAppJobService ", "Called ");

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    private void createLocationCallback() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // Null results and results without a last location are ignored, and
                        // updates keep running.
                        if (locationResult == null) {
                            return;
                        }
                        Location location = locationResult.getLastLocation();

                        if (location != null) {

                            if (mCurrentLocation != null)
                                Log.e("Previous Location - ", mCurrentLocation.getLatitude() + "--" + mCurrentLocation.getLongitude());
                            // Stored before clockIn(), which reads the position back through
                            // getUpdatedLocation().
                            SharedObjects.getInstance().setUpdatedLocation(location);
                            mCurrentLocation = location;
                            Log.e("New Location Service : ", location.getLatitude() + "--" + location.getLongitude());
                            // Only the first non-null fix is used. Updates stop and a single
                            // clock-in is recorded per request.
                            stopLocationUpdates();
                            clockIn();


                        }

                    }
                };
            }
        });
    }

    /**
     * Saves this punch to the local database first, then uploads every unsynced row for the user.
     * Rows leave the database only after the server returns status_1, so offline punches stay
     * queued for a later upload.
     */
    private void clockIn() {

        try {

            JsonObject object = new JsonObject();
            object.addProperty("user_id", sharedObjects.getUserInfo().getEmpl_id());
            object.addProperty("client_id", 0);
            object.addProperty("shift_id", 0);
            object.addProperty("punch_flag", sharedObjects.getPunchFlag());
            object.addProperty("clock_in_latitude",
                    sharedObjects.getUpdatedLocation().getLatitude());
            object.addProperty("clock_in_longitude",
                    sharedObjects.getUpdatedLocation().getLongitude());
            object.addProperty("clock_in_date_time",
                    SharedObjects.getTodaysDate(AppConstants.DATE_TIME_FORMAT_CLOCK_IN));
            // If building this row throws, for example with no stored location, the row is not
            // saved, but the upload below still sends any earlier queued rows.
            dbHandler.addAutoTrackLocation(sharedObjects.getUserInfo().getEmpl_id(), "" + sharedObjects.getPunchFlag(), "" + sharedObjects.getUpdatedLocation().getLatitude(), "" + sharedObjects.getUpdatedLocation().getLongitude(), SharedObjects.getTodaysDate(AppConstants.DATE_TIME_FORMAT_CLOCK_IN));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (SharedObjects.isNetworkConnected(AutoTrackJobService.this) && sharedObjects.getUserInfo() != null) {


            JsonArray jsonArray = dbHandler.getAutoTrackLocation(sharedObjects.getUserInfo().getEmpl_id());

            RestClient.get().autoPunchClockIn(jsonArray).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    Log.e("autoPunchClockIn", "onResponse: " + String.valueOf(response.body()));
                    try {

                        if (response.code() != 406 &&
                                response.code() != 401 && response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) {
                                // The server's result value is passed as the id of the synced rows
                                // to delete for this user.
                                String ids=jsonObject.getString(   AppConstants.ResponseStatus.result);
                                dbHandler.deleteSyncedAutoTrackLocation(ids,sharedObjects.getUserInfo().getEmpl_id());
                            }
                        }


                        // The wake lock is held until the server has answered, so the device stays
                        // awake for the upload.
                        mAutoTrackAlarmReceiver.releaseWakeLock();
                        stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAutoTrackAlarmReceiver.releaseWakeLock();
                        stopSelf();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    Log.e("autoPunchClockIn", "failure: " + t.toString());
                    stopSelf();
                    mAutoTrackAlarmReceiver.releaseWakeLock();
                }

            });

        }
        else {
            // Without a network or user info the row remains in the database for a later run.
            stopSelf();
            mAutoTrackAlarmReceiver.releaseWakeLock();
        }
    }


    /**
     * Sets up a high-accuracy location request with a 4 second interval, a 2 second fastest
     * interval and a smallest displacement of 50 metres.
     */
    private void createLocationRequest() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
                mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // A maximum wait of 10 seconds lets the provider batch fixes and deliver them up
                // to 10 seconds late.
                mLocationRequest.setMaxWaitTime(10000);
                // No update is delivered until the device has moved at least 50 metres from the
                // last reported position.
                mLocationRequest.setSmallestDisplacement(50);

                // The client is fetched again on the main thread together with the request.
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(AutoTrackJobService.this);
            }
        });
    }

    /**
     * Requests location updates from the FusedLocationProviderClient when fine location
     * permission is granted.
     */
    private void requestLocationUpdates() {
        new Handler(getMainLooper()).post(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // Without fine location permission nothing is requested, so no clock-in happens on
                // this run.
                if (ContextCompat.checkSelfPermission(
                        AutoTrackJobService.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    mFusedLocationClient.requestLocationUpdates(
                            mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        });
    }

    /**
     * Removes location updates from the FusedLocationProviderClient.
     */
    private void stopLocationUpdates() {
        new Handler(getMainLooper()).post(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // Removal is posted, so it runs after the current callback returns and does not
                // interrupt it.
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        });

    }


    private void createNotification() {
        Notification notification;
        String channelID = "poros_auto_track";
        //build the notification
        Notification.Builder notificationBuilder = new Notification.Builder(getBaseContext());
        // Before Android O there are no channels. setChannelId() is called only on O and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = notificationBuilder.setSmallIcon(
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                            ? R.mipmap.ic_launcher
                            : R.drawable.ic_notify)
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
        } else {
            notification = notificationBuilder.setSmallIcon(R.drawable.ic_notify)
                    .setTicker("Tracking")
                    .setWhen(0)
                    .setAutoCancel(false)
                    .setCategory("android.bigText")
                    .setContentTitle("Tracking")
                    .setContentText("Your trip in progress")
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark))
                    .setStyle(new Notification.BigTextStyle().bigText("Track in progress"))
                    .setChannelId(channelID)
                    .setShowWhen(true)
                    .setOngoing(true)
                    .build();
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel that already exists has no effect, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "poros_auto_track",
                    "Poros Auto Track",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Makes this a foreground service with notification id 1.
        startForeground(1, notification);
    }

}
