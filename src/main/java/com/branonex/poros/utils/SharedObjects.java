/*
 * Central helper: it stores the signed-in user, task-module config, service data and date lists as
 * Gson JSON through PreferencesEditor, and offers static helpers for dates, connectivity, dialogs
 * and keyboard. Two statics are shared across all instances: appContext, replaced by every
 * constructor and used by getToken and getInstance, and updatedLocation, the last location fix.
 * Signing out always goes through removeAllPreferenceOnLogout, which showAuthAlertDialog calls and
 * screens call on a status of "2".
 */
package com.branonex.poros.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.branonex.poros.R;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.ServiceDataBean;
import com.branonex.poros.bean.TaskModuleConfig;
import com.branonex.poros.home.LoginActivity;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SharedObjects {
    /**
     * Package-visible so PreferencesEditor opens the same file.
     */
    static final String PREF_NAME = "poros_prefs";
    private static final String PREF_USER = "USER_INFO";
    private static final String PREF_TASK_CONFIG = "TASK_MODULE_CONFIG";

    /** The application context of the last helper made, for work that has no context of its own. */
    private static Context appContext;

    private final Context context;
    /**
     * Public, so the list getters below read keys from it directly.
     */
    public final PreferencesEditor preferencesEditor;

    public SharedObjects(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        preferencesEditor = new PreferencesEditor(context);
    }

    /** The stored sign-in token, or null; RestClient sends it with every request. */
    public static String getToken() {
        // Returns null before any helper has been made.
        if (appContext == null) return null;
        // Read afresh on every call, so a new sign-in takes effect at once.
        LoginBean.Result user = new SharedObjects(appContext).getUserInfo();
        return user == null ? null : user.getToken();
    }

    public void setUserInfo(LoginBean.Result user, TaskModuleConfig config) {
        preferencesEditor.setPreference(PREF_USER, new Gson().toJson(user));
        // A null config is stored as an empty value, which getTaskModuleConfig reads back as null.
        preferencesEditor.setPreference(PREF_TASK_CONFIG, config == null ? "" : new Gson().toJson(config));
    }

    /** The signed-in user, or null when nobody is signed in. */
    public LoginBean.Result getUserInfo() {
        String json = preferencesEditor.getPreference(PREF_USER);
        // With no stored user, getPreference returns "", so the result is null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LoginBean.Result.class);
    }

    public TaskModuleConfig getTaskModuleConfig() {
        String json = preferencesEditor.getPreference(PREF_TASK_CONFIG);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, TaskModuleConfig.class);
    }

    public ServiceDataBean.Result getServiceData() {
        String json = preferencesEditor.getPreference(AppConstants.AutoService.SERVICE_DATA);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ServiceDataBean.Result.class);
    }

    /** Clears the stored user and every preference, and opens sign-in. */
    public void removeAllPreferenceOnLogout(Context context) {
        // Clears every key in the file, including the service data and stored date lists, not just
        // the user.
        preferencesEditor.clear();
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes the whole back stack, so Back cannot return to a
        // signed-in screen; NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).finish();
    }

    public static String convertDateFormat(String value, String fromPattern, String toPattern) {
        try {
            // Uses the default locale and lenient parsing, so out-of-range fields roll over
            // instead of failing; null or unparseable input returns "".
            Date date = new SimpleDateFormat(fromPattern).parse(value);
            return new SimpleDateFormat(toPattern).format(date);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static String pad(int c) {
        // 7 gives "07" and 12 gives "12".
        return c >= 10 ? String.valueOf(c) : "0" + c;
    }

    public static String getTodaysDate(String pattern) {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as connected only when there is an active network that reports itself connected;
        // a missing service gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        // Not cancelable, so the OK button is the only way to close it.
        new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    public static void showAlertDialog(Context context, String message, String positiveButton, DialogInterface.OnClickListener positiveListener,
                                       String negativeButton, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButton, positiveListener);
        // The negative button is added only when its label is non-empty, giving a one-button
        // dialog otherwise.
        if (!TextUtils.isEmpty(negativeButton)) builder.setNegativeButton(negativeButton, negativeListener);
        builder.create().show();
    }

    /** The server refused the stored sign-in: tell the user, then sign out. */
    public static void showAuthAlertDialog(SharedObjects sharedObjects, Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    // Dismisses first, then signs out; since the dialog is not cancelable, every
                    // way out leads to sign-in.
                    sharedObjects.removeAllPreferenceOnLogout(activity);
                })
                .create().show();
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when either the view or the input service is missing.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** "f" gives "Full Day", "fh" "First Half", "sh" "Second Half", anything else "". */
    public static String getLeaveDuration(String code) {
        // Case-insensitive, so "FH" also matches; null gives "".
        if ("f".equalsIgnoreCase(code)) return "Full Day";
        if ("fh".equalsIgnoreCase(code)) return "First Half";
        if ("sh".equalsIgnoreCase(code)) return "Second Half";
        return "";
    }

    /** The JSON list stored under key (MISPUNCH_DATE), or an empty list. */
    public static java.util.ArrayList<com.branonex.poros.bean.DateLeaveBean> getLeaveDates(SharedObjects sharedObjects, String key) {
        // When nothing is stored, or the text holds no list, Gson yields null and a new empty list
        // is returned instead; the same holds for the two getters below.
        java.util.ArrayList<com.branonex.poros.bean.DateLeaveBean> list = new Gson().fromJson(sharedObjects.preferencesEditor.getPreference(key),
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.branonex.poros.bean.DateLeaveBean>>() {
                }.getType());
        return list == null ? new java.util.ArrayList<>() : list;
    }

    /** The JSON list stored under key ("CompOffList"), or an empty list. */
    public static java.util.ArrayList<com.branonex.poros.bean.CompOffBean> getCompOffDates(SharedObjects sharedObjects, String key) {
        java.util.ArrayList<com.branonex.poros.bean.CompOffBean> list = new Gson().fromJson(sharedObjects.preferencesEditor.getPreference(key),
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.branonex.poros.bean.CompOffBean>>() {
                }.getType());
        return list == null ? new java.util.ArrayList<>() : list;
    }

    /** The JSON list stored under key ("OvertimeDate"), or an empty list. */
    public static java.util.ArrayList<com.branonex.poros.bean.DateOvertimeBean> getOTDates(SharedObjects sharedObjects, String key) {
        java.util.ArrayList<com.branonex.poros.bean.DateOvertimeBean> list = new Gson().fromJson(sharedObjects.preferencesEditor.getPreference(key),
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.branonex.poros.bean.DateOvertimeBean>>() {
                }.getType());
        return list == null ? new java.util.ArrayList<>() : list;
    }

    // ---- Background tracking ----

    /** The last location fix of the tracking services, one for the whole app, whichever helper reads it. */
    private static android.location.Location updatedLocation;

    /** A helper on the application context of the last helper made. */
    public static SharedObjects getInstance() {
        // Needs a helper to have been made first: while appContext is null, the constructor's
        // getApplicationContext call throws.
        return new SharedObjects(appContext);
    }

    public void setUpdatedLocation(android.location.Location location) {
        // An instance method that writes the shared static, so any helper sees the new fix.
        updatedLocation = location;
    }

    public android.location.Location getUpdatedLocation() {
        return updatedLocation;
    }

    /** The punch kind sent with tracked points: "1", a clock-in point (the app makes no other kind). */
    public String getPunchFlag() {
        return "1";
    }

    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on.
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /** A timestamp in seconds (as the PhoneTrack database keeps them) in the given pattern. */
    public static String getDate(long timestampSeconds, String pattern) {
        // Seconds are multiplied by 1000 to get milliseconds, so 90 means 90000 ms after the
        // epoch; the output uses the default time zone.
        return new SimpleDateFormat(pattern).format(new Date(timestampSeconds * 1000L));
    }
}
