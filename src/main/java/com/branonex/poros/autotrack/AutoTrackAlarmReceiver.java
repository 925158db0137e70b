/*
 * Schedules and handles the auto-attendance alarms. checkAutoAttendance fetches the user's service
 * settings and stores them under SERVICE_DATA. It then calls setAlarmForAutoAttendance, which
 * reads them back to arm a one-shot check alarm and, if none exists yet, a daily repeating alarm.
 * Both alarms are broadcasts to this receiver, told apart by action and request code. onReceive
 * takes the shared static wake lock, then either starts the two foreground services or enqueues a
 * job; the check alarm is one-shot, so further checks need another call to
 * setAlarmForAutoAttendance. The cancel methods and isDailyAlarmRunning find alarms by rebuilding
 * the same PendingIntent with FLAG_NO_CREATE.
 */
package com.branonex.poros.autotrack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.ServiceDataBean;
import com.branonex.poros.location_track.LoggerService;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The alarms of auto attendance. The auto-attendance alarm (every reminder_frequency minutes while
 * in the shift window) enqueues AutoTrackJobService; the daily alarm (just inside the next day's
 * window) starts AutoTrackService and the location logger. The wake lock taken here is released by
 * the service when its run is over, so it is static.
 */
public class AutoTrackAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AutoTrackAlarmReceiver";
    /**
     * onReceive compares against this action; any other action is treated as an auto-attendance
     * check.
     */
    public static final String DAILY_ALARM_ACTION = "com.branonex.poros.DAILY_AUTO_ATTENDANCE_ALARM";
    /**
     * Request code of the daily PendingIntent; with the action it identifies that alarm for lookup
     * and cancel.
     */
    private static final int Alarm_ID_Daily = 1002;
    /**
     * One minute; acquire uses it as a timeout, so the lock lapses on its own even if
     * releaseWakeLock is never called.
     */
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;
    /**
     * Shared by every receiver instance and by releaseWakeLock; read and written only while
     * holding the class lock.
     */
    private static PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive " + intent.getAction());
        // Signed out: no alarm work runs and no wake lock is taken.
        if (new SharedObjects(context).getUserInfo() == null) return;
        // Taken before any service starts or work is enqueued, so the device stays awake past the
        // end of onReceive, for at most WAKE_LOCK_TIMEOUT.
        acquireWakeLock(context);
        if (DAILY_ALARM_ACTION.equals(intent.getAction())) {
            // ContextCompat calls startForegroundService on API 26 and later and startService
            // before that.
            ContextCompat.startForegroundService(context, new Intent(context, AutoTrackService.class));
            ContextCompat.startForegroundService(context, new Intent(context, LoggerService.class));
        } else {
            // Any other action, including AUTO_ATTENDANCE_ALARM_ACTION, hands one check to
            // AutoTrackJobService, tagged by the INTENT_SERVICE extra.
            Intent work = new Intent(context, AutoTrackJobService.class);
            work.putExtra(AppConstants.INTENT_SERVICE, AppConstants.INTENT_SERVICE_AUTO_ATTENDANCE);
            AutoTrackJobService.enqueueWork(context, work);
        }
    }

    /** After sign-in: asks the server whether the user has auto attendance and, if so, sets its alarms. */
    public static void checkAutoAttendance(Context context) {
        // The callback runs after this method returns, so it keeps the application context rather
        // than the caller's, which may be gone by then.
        Context app = context.getApplicationContext();
        SharedObjects sharedObjects = new SharedObjects(app);
        LoginBean.Result user = sharedObjects.getUserInfo();
        // No signed-in user means there is no employee id to ask about.
        if (user == null) return;
        RestClient.get().getDataForService(user.getEmpl_id()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // HTTP errors end here without changing the stored settings or any alarm.
                    if (!response.isSuccessful()) return;
                    // A null body or a missing status key throws here, and the catch below
                    // swallows it.
                    JSONObject json = new JSONObject(response.body().toString());
                    if (!json.getString(AppConstants.ResponseStatus.status).equals(AppConstants.ResponseStatus.status_1)) return;
                    ServiceDataBean bean = new Gson().fromJson(response.body(), ServiceDataBean.class);
                    // Both flags must be exactly "1"; any other value, null included, leaves
                    // stored data and alarms untouched.
                    if (bean.getResult() != null && "1".equals(bean.getResult().getAuto_punch_flag())
                            && "1".equals(bean.getResult().getUser_auto_punch_flag())) {
                        // Stored before the alarms are set because setAlarmForAutoAttendance reads
                        // the settings back through getServiceData.
                        sharedObjects.preferencesEditor.setPreference(AppConstants.AutoService.SERVICE_DATA, new Gson().toJson(bean.getResult()));
                        new AutoTrackAlarmReceiver().setAlarmForAutoAttendance(app);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e(TAG, "getDataForService: " + t);
            }
        });
    }

    /** The next auto-attendance check in reminder_frequency minutes (15 if none), and the daily alarm if it is not set. */
    public void setAlarmForAutoAttendance(Context context) {
        ServiceDataBean.Result data = new SharedObjects(context).getServiceData();
        // Fallback interval, also kept when reminder_frequency is empty or not a whole number:
        // "30" gives 30 minutes, "abc" gives 15.
        int minutes = 15;
        if (data != null && !TextUtils.isEmpty(data.getReminder_frequency())) {
            try {
                minutes = Integer.parseInt(data.getReminder_frequency());
            } catch (NumberFormatException ignored) {
            }
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // One-shot alarm at now plus the interval, e.g. 30 minutes adds 1,800,000 ms; the same
        // action and request code yield an equal PendingIntent, so a new call replaces the pending
        // check instead of adding a second one.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60 * 1000L,
                alarmIntent(context, AppConstants.AutoService.AUTO_ATTENDANCE_ALARM_ACTION,
                        AppConstants.AutoService.Alarm_ID_For_Auto_Attendance, PendingIntent.FLAG_UPDATE_CURRENT));

        // Armed once: while its PendingIntent exists the daily alarm is left as is, and a start
        // time without ':' sets no daily alarm.
        if (!isDailyAlarmRunning(context) && data != null && !TextUtils.isEmpty(data.getShift_start_time())
                && data.getShift_start_time().contains(":")) {
            // One minute after the window opens (shift start - 30 minutes), the next time it comes.
            String[] start = data.getShift_start_time().split(":");
            Calendar first = Calendar.getInstance();
            first.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
            first.set(Calendar.MINUTE, Integer.parseInt(start[1]));
            first.set(Calendar.SECOND, 0);
            // Example: a shift at 09:30 gives 09:01 today; if 09:01 has already passed, the next
            // line moves it to 09:01 tomorrow, so the first run lies in the future.
            first.add(Calendar.MINUTE, -29);
            if (first.getTimeInMillis() <= System.currentTimeMillis()) first.add(Calendar.DAY_OF_MONTH, 1);
            // Repeats every INTERVAL_DAY from that first time; the time is fixed when armed, so a
            // changed shift start takes effect only after cancelDailyAlarm.
            am.setRepeating(AlarmManager.RTC_WAKEUP, first.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    alarmIntent(context, DAILY_ALARM_ACTION, Alarm_ID_Daily, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /** Stops today's checks and the location logger; the daily alarm starts them again. */
    public void cancelAlarmForAutoAttendance(Context context) {
        // FLAG_NO_CREATE returns null when no check alarm was armed or it was already cancelled,
        // so nothing is created just to be cancelled.
        PendingIntent pi = alarmIntent(context, AppConstants.AutoService.AUTO_ATTENDANCE_ALARM_ACTION,
                AppConstants.AutoService.Alarm_ID_For_Auto_Attendance, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            // Cancelling the PendingIntent itself removes it, so later FLAG_NO_CREATE lookups
            // return null.
            pi.cancel();
        }
        if (LoggerService.isRunning()) context.stopService(new Intent(context, LoggerService.class));
    }

    /**
     * True while the daily PendingIntent exists; cancelDailyAlarm removes it with pi.cancel(), so
     * this reflects arming here rather than asking AlarmManager.
     */
    public boolean isDailyAlarmRunning(Context context) {
        return alarmIntent(context, DAILY_ALARM_ACTION, Alarm_ID_Daily, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public void cancelDailyAlarm(Context context) {
        PendingIntent pi = alarmIntent(context, DAILY_ALARM_ACTION, Alarm_ID_Daily, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            pi.cancel();
        }
    }

    /**
     * An instance method guarded by the same class lock as acquireWakeLock; with no lock held it
     * only clears the field, and the next acquire builds a new lock.
     */
    public void releaseWakeLock() {
        synchronized (AutoTrackAlarmReceiver.class) {
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Reuses one lock object across broadcasts; a lock still held from an earlier alarm is not
     * re-acquired, so its earlier timeout still applies.
     */
    private static void acquireWakeLock(Context context) {
        synchronized (AutoTrackAlarmReceiver.class) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "poros:autoTrack");
            }
            if (!wakeLock.isHeld()) wakeLock.acquire(WAKE_LOCK_TIMEOUT);
        }
    }

    private static PendingIntent alarmIntent(Context context, String action, int requestCode, int flags) {
        // Explicit intent to this receiver; onReceive branches on the action, and the action plus
        // the request code keep the two alarms distinct PendingIntents.
        Intent intent = new Intent(context, AutoTrackAlarmReceiver.class).setAction(action);
        // API 31 and later require a mutability flag on PendingIntents; immutable is enough
        // because nothing fills this intent in later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
