/*
 * Gathers the app's string keys and date patterns, plus a few small static helpers. The patterns
 * are meant for SimpleDateFormat; for example, DATE_FORMAT is the form shown on screen and
 * DATE_FORMAT_API the form sent to the server, and SharedObjects.convertDateFormat converts
 * between them. The nested classes group keys by their use. All members are fixed except
 * REFRESH_DASHBOARD, a mutable static flag shared app-wide.
 */
package com.branonex.poros.utils;

import android.content.Context;

import com.branonex.poros.bean.TaskModuleConfig;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppConstants {

    // Date and time patterns
    public static final String DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Repeated as DateFormats.DATE_FORMAT_API.
     */
    public static final String DATE_FORMAT_API = "yyyy-MM-dd";
    public static final String DATE_FORMAT_DD_MMM_YYYY = "dd-MMM-yyyy";
    public static final String DATE_FORMAT_DD_MMM_YYYY_NO_DASH = "dd MMM yyyy";
    public static final String DATE_TIME_FORMAT_CLOCK_IN = "yyyy-MM-dd HH:mm:ss";
    /**
     * hh is the 12-hour clock and needs the "a" marker to be unambiguous; HOUR_WORK_API uses HH,
     * the 24-hour clock.
     */
    public static final String DATE_TIME_ATTENDANCE = "hh:mm a";
    public static final String HOUR_WORK_API = "HH:mm:ss";
    public static final String HOUR_WORK_DISPLAY = "hh:mm a";
    public static final String TIME_SHIFT_HHMM = "HH:mm";

    // Intent and preference keys
    public static final String INTENT = "intent";
    public static final String INTENT_EDIT = "intent_edit";
    public static final String INTENT_FILTER = "intent_filter";
    public static final String INTENT_OT_HOURS = "intent_ot_hours";
    public static final String INTENT_REGULARIZATION_BEAN = "intent_regularization_bean";
    public static final String INTENT_SELECTED_DATE = "intent_selected_date";
    public static final String INTENT_SERVICE = "intent_service";
    public static final String INTENT_SERVICE_AUTO_ATTENDANCE = "auto_attendance";
    public static final String FROM_NOTIFICATION = "from_notification";
    public static final String MISPUNCH_DATE = "MISPUNCH_DATE";

    // Set by the apply screens; home reloads its data on resume and clears it.
    public static boolean REFRESH_DASHBOARD = false;

    public static class AutoService {
        public static final String AUTO_ATTENDANCE_ALARM_ACTION = "com.branonex.poros.AUTO_ATTENDANCE_ALARM";
        public static final int Alarm_ID_For_Auto_Attendance = 1001;
        public static final String MAX_CHECK_TIME = "MAX_CHECK_TIME";
        public static final String MAX_SHIFT_CHECK_TIME = "MAX_SHIFT_CHECK_TIME";
        public static final String MIN_SHIFT_CHECK_TIME = "MIN_SHIFT_CHECK_TIME";
        public static final String SERVICE_DATA = "SERVICE_DATA";
    }

    /**
     * Field names of server replies; status_1 is the same "1" that TeamAttendanceActivity compares
     * as a literal.
     */
    public static class ResponseStatus {
        public static final String status = "status";
        public static final String status_1 = "1";
        public static final String result = "result";
        public static final String message = "message";
        public static final String data = "data";
    }

    public static class DateFormats {
        public static final String DATETIME_FORMAT = "dd-MM-yyyy hh:mm a";
        public static final String DATETIME_FORMAT_HISTORY_API1 = "yyyy-MM-dd HH:mm:ss";
        public static final String DATE_FORMAT_API = "yyyy-MM-dd";
        public static final String DATE_FORMAT_DASH = "dd-MM-yyyy";
        public static final String DATE_FORMAT_PUNCH = "yyyy-MM-dd HH:mm:ss";
        public static final String DATE_FORMAT_TASK = "dd MMM yyyy";
        public static final String DATE_FORMAT_TASK_HISTORY = "dd MMM yyyy hh:mm a";
        public static final String TIME_FORMAT_12 = "hh:mm a";
    }

    /** Short month name for a month from 1 to 12. */
    public static String getMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 first, so that on a 31st, changing to a shorter month does not roll
        // into the next month when the fields are resolved.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar months start at 0, so 3 becomes index 2 and gives "Mar". The Calendar is
        // lenient, so 13 wraps to "Jan".
        calendar.set(Calendar.MONTH, month - 1);
        // English locale, so the name does not follow the device language.
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(calendar.getTime());
    }

    /** True when a task's due date (server date-time) is today or already past. */
    public static boolean checkDueDate(String dueDate) {
        try {
            // Parses only the leading yyyy-MM-dd; the time part is ignored, so the due moment is
            // midnight of that day. Unparseable or null input returns false.
            Date due = new SimpleDateFormat(DateFormats.DATE_FORMAT_API, Locale.ENGLISH).parse(dueDate);
            Calendar endOfToday = Calendar.getInstance();
            endOfToday.set(Calendar.HOUR_OF_DAY, 23);
            endOfToday.set(Calendar.MINUTE, 59);
            endOfToday.set(Calendar.SECOND, 59);
            // A due date of today gives midnight today, which is not after 23:59:59 today, so the
            // result is true; tomorrow gives false.
            return due != null && !due.after(endOfToday.getTime());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /** 2.0 gives "2", 2.5 gives "2.5". */
    public static String formatValue(float value) {
        // At most two decimals with trailing zeros dropped; the separator follows the default
        // locale.
        return new DecimalFormat("0.##").format(value);
    }

    /** Headers of the task-module server. */
    public static Map<String, String> getHeaders(TaskModuleConfig config) {
        Map<String, String> headers = new HashMap<>();
        // A null config or null token still sends the header, with nothing after "Bearer ".
        headers.put("Authorization", "Bearer " + (config == null || config.getStms_token() == null ? "" : config.getStms_token()));
        return headers;
    }

    /** Initials of a name: "Ann Lee" gives "AL". */
    public static String getShortName(String fullName) {
        StringBuilder initials = new StringBuilder();
        if (fullName != null) {
            // Splits on runs of whitespace after trimming, so "ann  marie lee" gives "AML"; null
            // or blank input gives "".
            for (String part : fullName.trim().split("\\s+")) {
                if (!part.isEmpty()) initials.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        return initials.toString();
    }

    /**
     * Takes title, message and context in a different order from SharedObjects.showAlertDialog,
     * which it forwards to.
     */
    public static void showAlertDialog(String title, String message, Context context) {
        SharedObjects.showAlertDialog(context, title, message);
    }
}
