/*
 * Builds the located points of one employee on one day from the in and out places of punches and
 * from the auto_punches rows, then sorts them by comparing their timeoftrack strings. A punch's
 * in_range comes from ReportsApi.range; when it is "1" and the punch names no client, the client
 * becomes db.office's name, and a punch with no punch_type key gets "m". The current-location
 * route gives, for each user of the asker's org who has points, that user's latest point; the org
 * comes from the user_id user, or from the request's user when that id is unknown. The full-day
 * route returns all points, and the autopunch route returns only the auto_punches points. An empty
 * result still returns ok, with the message "No location history found".
 */
package com.branonex.poros.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Staff on a map: where each employee was on a day, from the punches (their in/out places:
 * in_lat, in_lng, in_address, out_lat, out_lng, out_address, punch_type and an optional
 * client_name on the punch row) and the tracked points in db.auto_punches.
 */
final class MapApi {
    private MapApi() {
    }

    static void register(Backend b) {
        // getLastPunchHistoryForAllEmployee: each employee of the asker's organisation who was
        // somewhere that day, at the last place known.
        b.on("GET", "api/api/current_location_history", r -> {
            String date = r.query("date");
            JsonObject asker = b.user(r.query("user_id"));
            String org = asker == null ? str(r.user(), "org_id") : str(asker, "org_id");
            JsonArray result = new JsonArray();
            for (JsonElement e : b.db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!org.equals(str(u, "org_id"))) continue;
                List<JsonObject> points = points(b, str(u, "empl_id"), date, true);
                if (points.isEmpty()) continue;
                JsonObject last = points.get(points.size() - 1);
                JsonObject row = new JsonObject();
                row.addProperty("emp_name", (str(u, "first_name") + " " + str(u, "last_name")).trim());
                row.addProperty("client_name", last.get("client_name").isJsonNull() ? "" : last.get("client_name").getAsString());
                row.add("clock_in_address", last.get("clock_in_address"));
                row.add("clock_in_latitude", last.get("clock_in_latitude"));
                row.add("clock_in_longitude", last.get("clock_in_longitude"));
                row.addProperty("in_range", last.get("in_range").isJsonNull() ? "0" : last.get("in_range").getAsString());
                row.add("timeoftrackout", last.get("timeoftrack"));
                result.add(row);
            }
            return Backend.ok(result.size() > 0 ? "Success" : "No location history found", result);
        });
        // getFullDayHistoryByEmployee / getFullAttendance: one employee's punches and tracked
        // points of the day, in time order.
        b.on("GET", "api/api/full_day_attendance", r -> {
            JsonArray result = new JsonArray();
            points(b, r.query("user_id"), r.query("date"), true).forEach(result::add);
            return Backend.ok(result.size() > 0 ? "Success" : "No location history found", result);
        });
        // getFullDayAutoPunchHistory: only the tracked points.
        b.on("GET", "api/api/full_day_autopunch_history", r -> {
            JsonArray result = new JsonArray();
            points(b, r.query("user_id"), r.query("date"), false).forEach(result::add);
            return Backend.ok(result.size() > 0 ? "Success" : "No location history found", result);
        });
    }

    /** The located points of one employee on a day ("yyyy-MM-dd"), earliest first. */
    private static List<JsonObject> points(Backend b, String emplId, String date, boolean withPunches) {
        List<JsonObject> points = new ArrayList<>();
        if (withPunches && b.db.has("punches")) {
            for (JsonElement e : b.db.getAsJsonArray("punches")) {
                JsonObject p = e.getAsJsonObject();
                if (!emplId.equals(str(p, "empl_id")) || !date.equals(str(p, "date"))) continue;
                String type = p.has("punch_type") ? str(p, "punch_type") : "m";
                if (!str(p, "in_time").isEmpty() && !str(p, "in_lat").isEmpty())
                    points.add(punchPoint(b, p, "in_lat", "in_lng", "in_address", type, date + " " + str(p, "in_time")));
                if (!str(p, "out_time").isEmpty() && !str(p, "out_lat").isEmpty())
                    points.add(punchPoint(b, p, "out_lat", "out_lng", "out_address", type, date + " " + str(p, "out_time")));
            }
        }
        if (b.db.has("auto_punches")) {
            for (JsonElement e : b.db.getAsJsonArray("auto_punches")) {
                JsonObject a = e.getAsJsonObject();
                if (!emplId.equals(str(a, "empl_id")) || !str(a, "clock_in_date_time").startsWith(date)) continue;
                if (str(a, "clock_in_latitude").isEmpty() || str(a, "clock_in_longitude").isEmpty()) continue;
                points.add(point(nullIfEmpty(a, "client_name"), str(a, "clock_in_address"), str(a, "clock_in_latitude"), str(a, "clock_in_longitude"),
                        null, nullIfEmpty(a, "in_range"), str(a, "clock_in_date_time")));
            }
        }
        points.sort(Comparator.comparing(p -> p.get("timeoftrack").getAsString()));
        return points;
    }

    /**
     * A clock-in or clock-out place: in range when within db.office's radius (as the attendance
     * reports count it), where the client is the office unless the punch names one.
     */
    private static JsonObject punchPoint(Backend b, JsonObject p, String latKey, String lngKey, String addressKey, String type, String time) {
        String inRange = nullIfEmpty(ReportsApi.range(b, p, latKey, lngKey));
        String client = nullIfEmpty(p, "client_name");
        if (client == null && "1".equals(inRange)) client = str(b.db.getAsJsonObject("office"), "name");
        return point(client, str(p, addressKey), str(p, latKey), str(p, lngKey), type, inRange, time);
    }

    private static JsonObject point(String client, String address, String lat, String lng, String punchType, String inRange, String time) {
        JsonObject o = new JsonObject();
        o.add("client_name", client == null ? null : new JsonPrimitive(client));
        o.addProperty("clock_in_address", address);
        o.addProperty("clock_in_latitude", lat);
        o.addProperty("clock_in_longitude", lng);
        o.add("punch_type", punchType == null ? null : new JsonPrimitive(punchType));
        o.add("in_range", inRange == null ? null : new JsonPrimitive(inRange));
        o.addProperty("timeoftrack", time);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String nullIfEmpty(JsonObject o, String key) {
        return nullIfEmpty(str(o, key));
    }

    private static String nullIfEmpty(String s) {
        return s.isEmpty() ? null : s;
    }
}
