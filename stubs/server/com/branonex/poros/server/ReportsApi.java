package com.branonex.poros.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Attendance reports: a month per employee (MIS), a day of one employee, a day of a manager's team,
 * and the attendance reject (of a punch, or of an attendance-regularization row in db.leaves).
 * Every answer is worked out from db.punches, db.leaves, db.holidays, db.shifts and db.office.
 */
final class ReportsApi {
    private static final String DAY = "yyyy-MM-dd";
    private static final String STAMP = "yyyy-MM-dd HH:mm:ss";

    private ReportsApi() {
    }

    static void register(Backend b) {
        b.on("GET", "api/api/monthly_attendance_for_manager", r -> {
            JsonObject employee = b.user(r.query("user_id"));
            Date first = parse(r.query("date"), DAY);
            if (employee == null || first == null) return Backend.fail("Invalid employee or date");
            Calendar day = Calendar.getInstance();
            day.setTime(first);
            day.set(Calendar.DAY_OF_MONTH, 1);
            int month = day.get(Calendar.MONTH);
            JsonArray result = new JsonArray();
            while (day.get(Calendar.MONTH) == month) {
                result.add(misDay(b, employee, format(day.getTime(), DAY)));
                day.add(Calendar.DATE, 1);
            }
            return Backend.ok("", result);
        });
        b.on("GET", "api/dashboard/attendance_details_for_user", r -> {
            JsonObject employee = b.user(r.query("user_id"));
            if (employee == null || parse(r.query("date"), DAY) == null) return Backend.fail("Invalid employee or date");
            JsonArray result = new JsonArray();
            JsonObject row = detail(b, employee, r.query("date"));
            if (row != null) result.add(row);
            return Backend.ok("", result);
        });
        b.on("GET", "api/dashboard/attendance_details_for_supervisor", r -> {
            String managerId = r.query("user_id");
            if (parse(r.query("date"), DAY) == null) return Backend.fail("Invalid date");
            JsonArray result = new JsonArray();
            for (JsonElement element : b.db.getAsJsonArray("users")) {
                JsonObject employee = element.getAsJsonObject();
                if (!managerId.equals(text(employee, "manager_id"))) continue;
                JsonObject row = detail(b, employee, r.query("date"));
                if (row != null) result.add(row);
            }
            return Backend.ok("", result);
        });
        b.on("POST", "api/api/attendance_reject", r -> {
            JsonObject body = r.body().getAsJsonObject();
            String managerId = text(body, "user_id");
            String comment = text(body, "reject_comment").trim();
            JsonObject manager = b.user(managerId);
            if (manager == null) return Backend.fail("Invalid user");
            if (comment.isEmpty()) return Backend.fail("Please enter the reason for rejection");
            String now = format(new Date(), STAMP);
            if (body.has("leave_id")) {
                for (JsonElement element : b.db.getAsJsonArray("leaves")) {
                    JsonObject leave = element.getAsJsonObject();
                    if (!text(body, "leave_id").equals(text(leave, "leave_id"))) continue;
                    if (!"24".equals(text(leave, "leave_type_id"))) return Backend.fail("Not an attendance regularization");
                    leave.addProperty("leave_status", "Rejected");
                    leave.addProperty("manager_remarks", comment);
                    leave.addProperty("approved_by", text(manager, "display_name"));
                    return Backend.ok("Attendance regularization rejected");
                }
                return Backend.fail("No such attendance regularization");
            }
            JsonObject punch = punch(b, text(body, "empl_id"), text(body, "date"));
            if (punch == null) return Backend.fail("No attendance to reject");
            punch.addProperty("rejected_status", "3");
            punch.addProperty("rejected_by", text(manager, "display_name"));
            punch.addProperty("rejected_date", now);
            punch.addProperty("reject_comment", comment);
            return Backend.ok("Attendance rejected");
        });
    }

    /** One day of the MIS month. */
    private static JsonObject misDay(Backend b, JsonObject employee, String date) {
        JsonObject row = new JsonObject();
        row.addProperty("date", date + " 00:00:00");
        row.addProperty("day_name", format(parse(date, DAY), "EEEE"));
        JsonObject punch = punch(b, text(employee, "empl_id"), date);
        String[] status = status(b, employee, date, punch);
        row.addProperty("day_status", status[0]);
        addPunch(b, row, punch, date, "clock_in", "clock_out");
        row.addProperty("working_hours", punch == null ? "" : workingHours(punch, true));
        return row;
    }

    /** One day of one employee as the my/team attendance screens read it; null for a day to come. */
    private static JsonObject detail(Backend b, JsonObject employee, String date) {
        JsonObject punch = punch(b, text(employee, "empl_id"), date);
        String[] status = status(b, employee, date, punch);
        if (status[0].isEmpty()) return null;
        JsonObject row = new JsonObject();
        row.addProperty("empl_id", text(employee, "empl_id"));
        row.addProperty("user_name", (text(employee, "first_name") + " " + text(employee, "last_name")).trim());
        row.addProperty("profile", "");
        row.addProperty("day_type", status[1]);
        row.addProperty("status", status[2]);
        addPunch(b, row, punch, date, "timeoftrack", "timeoftrackout");
        row.addProperty("time_diff", punch == null ? "" : workingHours(punch, false));
        row.addProperty("clock_in_address", punch == null ? "" : text(punch, "in_address"));
        row.addProperty("clock_out_address", punch == null ? "" : text(punch, "out_address"));
        row.add("latitude", punch == null ? JsonNull.INSTANCE : punch.get("in_lat"));
        row.add("longitude", punch == null ? JsonNull.INSTANCE : punch.get("in_lng"));
        boolean out = punch != null && !text(punch, "out_time").isEmpty();
        row.add("clockout_latitude", out ? punch.get("out_lat") : JsonNull.INSTANCE);
        row.add("clockout_longitude", out ? punch.get("out_lng") : JsonNull.INSTANCE);
        if (punch != null && !"3".equals(text(punch, "rejected_status"))) row.addProperty("rejected_status", "2");
        return row;
    }

    /** Times, punch types, ranges and the rejection of a day's punch. */
    private static void addPunch(Backend b, JsonObject row, JsonObject punch, String date, String inKey, String outKey) {
        boolean in = punch != null && !text(punch, "in_time").isEmpty();
        boolean out = punch != null && !text(punch, "out_time").isEmpty();
        row.addProperty(inKey, in ? date + " " + text(punch, "in_time") : "");
        row.addProperty(outKey, out ? date + " " + text(punch, "out_time") : "");
        String type = punch == null ? "" : punch.has("punch_type") ? text(punch, "punch_type") : "m";
        row.addProperty("punch_type", in ? type : "");
        row.addProperty("punch_type1", out ? type : "");
        row.addProperty("in_range", in ? range(b, punch, "in_lat", "in_lng") : "");
        row.addProperty("in_range1", out ? range(b, punch, "out_lat", "out_lng") : "");
        row.addProperty("rejected_status", punch == null ? "" : text(punch, "rejected_status"));
        row.addProperty("rejected_by", punch == null ? "" : text(punch, "rejected_by"));
        row.addProperty("rejected_date", punch == null ? "" : text(punch, "rejected_date"));
        row.addProperty("reject_comment", punch == null ? "" : text(punch, "reject_comment"));
    }

    /**
     * {MIS day_status, day_type, status text} of a day: a punch (late/early against the shift; a
     * missing clock-out of a past day is a mispunch, counted absent until regularized; today's
     * punch is still open), an approved leave, a holiday, an off day (Saturday, Sunday), a day to
     * come (all "") or else absent.
     */
    private static String[] status(Backend b, JsonObject employee, String date, JsonObject punch) {
        if (punch != null && !text(punch, "in_time").isEmpty()) {
            boolean open = text(punch, "out_time").isEmpty();
            if (open && !date.equals(format(new Date(), DAY))) return new String[]{"MIS", "a", "Mispunch"};
            JsonObject shift = shift(b, employee);
            boolean late = shift != null && text(punch, "in_time").compareTo(text(shift, "shift_from")) > 0;
            boolean early = !open && shift != null && text(punch, "out_time").compareTo(text(shift, "shift_to")) < 0;
            String day = late && early ? "P (Late Coming and Early Going)" : late ? "P (Late Coming)" : early ? "P (Early Going)" : "P";
            return new String[]{day, day, day.equals("P") ? "Present" : day.substring(3, day.length() - 1)};
        }
        JsonObject leave = leave(b, text(employee, "empl_id"), date);
        if (leave != null) {
            String name = text(leave, "name");
            String code = leaveCode(name);
            boolean half = !"F".equalsIgnoreCase(text(leave, "duration")) && !text(leave, "duration").isEmpty();
            return new String[]{code.toUpperCase(Locale.ENGLISH), half ? code.toUpperCase(Locale.ENGLISH) + " (H)" : code,
                    half ? name + ("FH".equalsIgnoreCase(text(leave, "duration")) ? " (First Half)" : " (Second Half)") : name};
        }
        JsonObject holiday = holiday(b, date);
        if (holiday != null) return new String[]{"HLD", "HLD", text(holiday, "holiday_name")};
        Calendar day = Calendar.getInstance();
        day.setTime(parse(date, DAY));
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) return new String[]{"Off Day", "Off Day", "Off Day"};
        if (date.compareTo(format(new Date(), DAY)) > 0) return new String[]{"", "", ""};
        return new String[]{"A", "a", "Absent"};
    }

    /** The day code the attendance screens know for a leave name: "Casual Leave" gives "cl". */
    private static String leaveCode(String name) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        if (lower.startsWith("casual")) return "cl";
        if (lower.startsWith("sick")) return "sl";
        if (lower.startsWith("outdoor")) return "od";
        if (lower.startsWith("comp")) return "comp";
        if (lower.startsWith("maternity") || lower.startsWith("medical")) return "ml";
        if (lower.contains("without pay")) return "lwp";
        if (lower.startsWith("restricted")) return "rl";
        if (lower.startsWith("travel")) return "tr";
        return "pl";
    }

    private static JsonObject punch(Backend b, String emplId, String date) {
        for (JsonElement element : b.db.getAsJsonArray("punches")) {
            JsonObject punch = element.getAsJsonObject();
            if (emplId.equals(text(punch, "empl_id")) && date.equals(text(punch, "date"))) return punch;
        }
        return null;
    }

    /** An approved leave (not an attendance regularization) covering the date. */
    private static JsonObject leave(Backend b, String emplId, String date) {
        if (!b.db.has("leaves")) return null;
        for (JsonElement element : b.db.getAsJsonArray("leaves")) {
            JsonObject leave = element.getAsJsonObject();
            if (emplId.equals(text(leave, "empl_id")) && "Approved".equalsIgnoreCase(text(leave, "leave_status"))
                    && !"24".equals(text(leave, "leave_type_id"))
                    && date.compareTo(text(leave, "from_date").substring(0, 10)) >= 0
                    && date.compareTo(text(leave, "to_date").substring(0, 10)) <= 0) return leave;
        }
        return null;
    }

    private static JsonObject holiday(Backend b, String date) {
        for (JsonElement element : b.db.getAsJsonArray("holidays")) {
            JsonObject holiday = element.getAsJsonObject();
            if (date.equals(text(holiday, "holiday_date"))) return holiday;
        }
        return null;
    }

    /** The shift of the employee's organisation. */
    private static JsonObject shift(Backend b, JsonObject employee) {
        for (JsonElement element : b.db.getAsJsonArray("shifts")) {
            JsonObject shift = element.getAsJsonObject();
            if (text(employee, "org_id").equals(text(shift, "org_id"))) return shift;
        }
        return null;
    }

    /** "1" within the office radius, "0" outside, "" when the punch carries no location. */
    static String range(Backend b, JsonObject punch, String latKey, String lngKey) {
        if (!punch.has(latKey) || !b.db.has("office")) return "";
        JsonObject office = b.db.getAsJsonObject("office");
        double lat1 = Math.toRadians(punch.get(latKey).getAsDouble()), lng1 = Math.toRadians(punch.get(lngKey).getAsDouble());
        double lat2 = Math.toRadians(office.get("latitude").getAsDouble()), lng2 = Math.toRadians(office.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        double metres = 2 * 6371000 * Math.asin(Math.sqrt(h));
        return metres <= office.get("radius").getAsDouble() ? "1" : "0";
    }

    /** Out minus in, as "HH:mm:ss" (withSeconds) or "HH:mm"; "" without a clock-out. */
    private static String workingHours(JsonObject punch, boolean withSeconds) {
        Date in = parse(text(punch, "in_time"), "HH:mm:ss"), out = parse(text(punch, "out_time"), "HH:mm:ss");
        if (in == null || out == null) return "";
        long seconds = Math.max(0, (out.getTime() - in.getTime()) / 1000);
        String hours = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 3600, seconds / 60 % 60);
        return withSeconds ? hours + String.format(Locale.ENGLISH, ":%02d", seconds % 60) : hours;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Date parse(String value, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
