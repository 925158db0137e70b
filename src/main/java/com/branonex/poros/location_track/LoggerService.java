package com.branonex.poros.location_track;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.branonex.poros.R;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Logs the user's location fixes into the PhoneTrack database under the day's log job, and has
 * WebTrackService send each one. Started with the day's tracking, stopped when it ends.
 */
public class LoggerService extends Service {
    private static final String TAG = "LoggerService";
    public static boolean DEBUG = false;
    static final String CHANNEL_ID = "poros_location_log";
    private static final int NOTIFICATION_ID = 2;
    private static boolean running = false;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private PhoneTrackSQLiteOpenHelper db;
    private int logged;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        db = PhoneTrackSQLiteOpenHelper.getInstance(this);
        startForeground(NOTIFICATION_ID, notification());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                super.onLocationResult(result);
                if (result != null && result.getLastLocation() != null) log(result.getLastLocation());
            }
        };
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationRequest request = LocationRequest.create();
            request.setInterval(60 * 1000);
            request.setFastestInterval(30 * 1000);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("com.branonex.poros.UPDATE_NOTIFICATION", false)) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification());
        }
        return START_STICKY;
    }

    private void log(Location location) {
        LoginBean.Result user = new SharedObjects(this).getUserInfo();
        if (user == null) return;
        long logjobId = db.getOrAddLogjob(user.getEmpl_id() + " " + SharedObjects.getTodaysDate(AppConstants.DATE_FORMAT_API));
        BatteryManager bm = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        int battery = bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        int satellites = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites", 0);
        db.addLocation(logjobId, location.getLatitude(), location.getLongitude(), location.getTime() / 1000L,
                location.getAltitude(), location.getAccuracy(), battery, satellites, "Poros/" + Build.VERSION.RELEASE,
                location.getSpeed(), location.getBearing());
        logged++;
        if (DEBUG) Log.d(TAG, "[logged " + location.getLatitude() + "," + location.getLongitude() + "]");
        Intent sync = new Intent(this, WebTrackService.class);
        sync.putExtra("com.branonex.poros.UPDATED_LOGJOB_ID", logjobId);
        startService(sync);
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.channel_location_log), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(getString(R.string.channel_location_log))
                .setContentText(getString(R.string.locations_logged, logged))
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        running = false;
        fusedLocationClient.removeLocationUpdates(locationCallback);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
