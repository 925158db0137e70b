/*
 * Part of the backend replacement (see Backend.java): the routes of background tracking.
 * getDataForService answers the user's shift, the day's status and the auto-punch flags (seed key
 * "auto_punch": the organisation's flag, the reminder frequency, the weekly offs and the users who
 * have it on);
 * autoPunchClockIn keeps each tracked point in db.auto_punches, with its range against db.office
 * (and the office's name when in range), makes a day's first clock-in point the day's clock-in
 * when the user has no punch that day, and answers the ids it took.
 */
package com.branonex.poros.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class BgApi {
    private BgApi() {
    }

    static void register(Backend b) {
        // getDataForService
        b.on("GET", "api/api/auto_punch_parameter", r -> {
            String emplId = r.query("user_id");
            JsonObject user = b.user(emplId);
            if (user == null) return Backend.fail("Unknown user");
            JsonObject shift = shiftOf(b, user);
            if (shift == null) return Backend.fail("No shift assigned");
            JsonObject settings = b.db.has("auto_punch") ? b.db.getAsJsonObject("auto_punch") : new JsonObject();
            boolean userOn = false;
            if (settings.has("users")) {
                for (JsonElement e : settings.getAsJsonArray("users")) userOn |= e.getAsString().equals(emplId);
            }
            JsonObject result = new JsonObject();
            result.addProperty("shift_start_time", str(shift, "shift_from"));
            result.addProperty("shift_end_time", str(shift, "shift_to"));
            result.addProperty("reminder_frequency", str(settings, "reminder_frequency"));
            result.addProperty("day_status", dayStatus(b, emplId, new Date()));
            result.addProperty("auto_punch_flag", "1".equals(str(settings, "auto_punch_flag")) ? "1" : "0");
            result.addProperty("user_auto_punch_flag", userOn ? "1" : "0");
            return Backend.ok("", result);
        });

        // autoPunchClockIn: a JSON array of points; each one of the signed-in user is kept.
        b.on("POST", "api/api/auto_punch_clock_in_sync", r -> {
            if (!r.body().isJsonArray()) return Backend.fail("A list of points is needed");
            if (!b.db.has("auto_punches")) b.db.add("auto_punches", new JsonArray());
            JsonArray punches = b.db.getAsJsonArray("auto_punches");
            String me = str(r.user(), "empl_id");
            List<String> taken = new ArrayList<>();
            for (JsonElement e : r.body().getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject p = e.getAsJsonObject();
                String lat = str(p, "clock_in_latitude"), lng = str(p, "clock_in_longitude"), at = str(p, "clock_in_date_time");
                if (!me.equals(str(p, "user_id")) || !number(lat) || !number(lng) || !dateTime(at)) continue;
                if (!held(punches, me, lat, lng, at)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", nextId(punches));
                    row.addProperty("empl_id", me);
                    row.addProperty("clock_in_latitude", lat);
                    row.addProperty("clock_in_longitude", lng);
                    row.addProperty("clock_in_date_time", at);
                    row.addProperty("punch_flag", str(p, "punch_flag"));
                    boolean inRange = "1".equals(ReportsApi.range(b, row, "clock_in_latitude", "clock_in_longitude"));
                    row.add("client_name", inRange ? b.db.getAsJsonObject("office").get("name") : null);
                    row.addProperty("clock_in_address", "");
                    row.add("in_range", inRange ? new JsonPrimitive("1") : null);
                    punches.add(row);
                    if ("1".equals(str(p, "punch_flag"))) clockIn(b, me, at, lat, lng);
                }
                taken.add(str(p, "id"));
            }
            return Backend.ok(taken.size() + " points synced", new com.google.gson.JsonPrimitive(String.join(",", taken)));
        });
    }

    /** "Off Day" on a weekly off (seed auto_punch.weekly_offs), "HLD" on a holiday, a leave code on an approved leave day, else "P" or "A" by the punches. */
    static String dayStatus(Backend b, String emplId, Date day) throws Exception {
        SimpleDateFormat api = new SimpleDateFormat("yyyy-MM-dd");
        String date = api.format(day);
        String weekday = new SimpleDateFormat("EEE", java.util.Locale.ENGLISH).format(day);
        JsonObject settings = b.db.has("auto_punch") ? b.db.getAsJsonObject("auto_punch") : new JsonObject();
        for (JsonElement e : settings.has("weekly_offs") ? settings.getAsJsonArray("weekly_offs") : new JsonArray()) {
            if (weekday.equalsIgnoreCase(e.getAsString())) return "Off Day";
        }
        for (JsonElement e : array(b, "holidays")) {
            if (date.equals(str(e.getAsJsonObject(), "holiday_date"))) return "HLD";
        }
        for (JsonElement e : array(b, "leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (!emplId.equals(str(l, "empl_id")) || !"Approved".equalsIgnoreCase(str(l, "leave_status"))) continue;
            if ("24".equals(str(l, "leave_type_id"))) continue; // attendance regularization: a worked day
            String from = str(l, "from_date"), to = str(l, "to_date");
            if (from.length() < 10 || to.length() < 10 || date.compareTo(from.substring(0, 10)) < 0 || date.compareTo(to.substring(0, 10)) > 0) continue;
            String code = leaveCode(b, l);
            String duration = str(l, "duration");
            return "FH".equalsIgnoreCase(duration) || "SH".equalsIgnoreCase(duration) ? code + " (H)" : code;
        }
        for (JsonElement e : array(b, "punches")) {
            JsonObject p = e.getAsJsonObject();
            if (emplId.equals(str(p, "empl_id")) && date.equals(str(p, "date")) && !str(p, "in_time").isEmpty()) return "P";
        }
        return "A";
    }

    /** The day code of a leave's type: CL, SL, PL, ML, OD, COMP, LWP, else the initials of its name. */
    private static String leaveCode(Backend b, JsonObject leave) {
        String name = str(leave, "name");
        for (JsonElement e : array(b, "leave_types")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "leave_type_id").equals(str(leave, "leave_type_id")) && !str(t, "name").isEmpty()) name = str(t, "name");
        }
        String n = name.toLowerCase();
        if (n.contains("casual")) return "CL";
        if (n.contains("sick")) return "SL";
        if (n.contains("privilege") || n.contains("earned") || n.contains("paid leave")) return "PL";
        if (n.contains("maternity")) return "ML";
        if (n.contains("outdoor")) return "OD";
        if (n.contains("comp")) return "COMP";
        if (n.contains("without pay")) return "LWP";
        StringBuilder initials = new StringBuilder();
        for (String w : name.trim().split("\\s+")) if (!w.isEmpty()) initials.append(Character.toUpperCase(w.charAt(0)));
        return initials.length() == 0 ? "CL" : initials.toString();
    }

    /** The user's own shift (by empl_id or shift_id), else the organisation's first. */
    private static JsonObject shiftOf(Backend b, JsonObject user) {
        JsonObject first = null;
        for (JsonElement e : array(b, "shifts")) {
            JsonObject s = e.getAsJsonObject();
            if (str(user, "empl_id").equals(str(s, "empl_id"))) return s;
            if (!str(s, "shift_id").isEmpty() && str(s, "shift_id").equals(str(user, "shift_id"))) return s;
            if (first == null && str(s, "empl_id").isEmpty()) first = s;
        }
        return first;
    }

    /** The day's clock-in, at the point's time and place, when the user has no punch that day. */
    private static void clockIn(Backend b, String emplId, String at, String lat, String lng) {
        String date = at.substring(0, 10);
        for (JsonElement e : array(b, "punches")) {
            JsonObject p = e.getAsJsonObject();
            if (emplId.equals(str(p, "empl_id")) && date.equals(str(p, "date"))) return;
        }
        JsonObject punch = new JsonObject();
        punch.addProperty("empl_id", emplId);
        punch.addProperty("date", date);
        punch.addProperty("in_time", at.substring(11));
        punch.addProperty("out_time", "");
        punch.addProperty("punch_type", "a");
        punch.addProperty("in_lat", Double.parseDouble(lat));
        punch.addProperty("in_lng", Double.parseDouble(lng));
        punch.addProperty("in_address", "");
        b.db.getAsJsonArray("punches").add(punch);
    }

    private static boolean held(JsonArray punches, String emplId, String lat, String lng, String at) {
        for (JsonElement e : punches) {
            JsonObject p = e.getAsJsonObject();
            if (emplId.equals(str(p, "empl_id")) && lat.equals(str(p, "clock_in_latitude"))
                    && lng.equals(str(p, "clock_in_longitude")) && at.equals(str(p, "clock_in_date_time"))) return true;
        }
        return false;
    }

    private static long nextId(JsonArray punches) {
        long max = 0;
        for (JsonElement e : punches) max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
        return max + 1;
    }

    private static boolean number(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean dateTime(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setLenient(false);
            f.parse(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static JsonArray array(Backend b, String key) {
        return b.db.has(key) ? b.db.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
