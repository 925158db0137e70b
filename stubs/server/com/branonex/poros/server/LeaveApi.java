package com.branonex.poros.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Leave routes: balance, calendar events, leave types, apply/edit, history and cancel, over db.leaves. */
final class LeaveApi {
    static final String OUTDOOR_DUTY = "23";
    private static final String[] HISTORY_KEYS = {"leave_id", "leave_type_id", "name", "duration", "from_date", "to_date",
            "reason", "contact_person", "contact_number", "is_leave_pre_planned", "attechment", "leave_status",
            "request_sentto", "days_count", "approved_by", "manager_remarks"};

    private LeaveApi() {
    }

    static void register(Backend b) {
        b.on("GET", "api/leave/leave_balance", r -> Backend.ok("", balances(b, r.query("user_id"))));

        b.on("GET", "api/leave/leave_type", r -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : balances(b, r.query("user_id"))) {
                JsonObject bal = e.getAsJsonObject();
                JsonObject t = new JsonObject();
                t.addProperty("leave_type_id", str(bal, "leave_type_id"));
                t.addProperty("name", str(bal, "leave_name"));
                t.addProperty("leave_balance", str(bal, "leave_balance"));
                types.add(t);
            }
            return Backend.ok("", types);
        });

        b.on("POST", "api/dashboard/GetCalendarEvents", r -> {
            JsonObject body = r.body().getAsJsonObject();
            Calendar month = Calendar.getInstance();
            month.setTime(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).parse(str(body, "date")));
            Calendar first = (Calendar) month.clone();
            first.add(Calendar.DATE, -7);
            Calendar last = (Calendar) month.clone();
            last.add(Calendar.MONTH, 1);
            last.add(Calendar.DATE, 14);
            return Backend.ok("", events(b, str(body, "user_id"), day(first.getTime()), day(last.getTime())));
        });

        b.on("GET", "api/leave/leave_history", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject leave : leaves(b)) {
                if (str(leave, "empl_id").equals(r.query("user_id"))) rows.add(leave);
            }
            rows.sort((x, y) -> str(y, "from_date").compareTo(str(x, "from_date")));
            JsonArray result = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject copy = row.deepCopy();
                // The app reads every key as a string; rows the other routes wrote may lack some.
                for (String key : HISTORY_KEYS) if (!copy.has(key) || copy.get(key).isJsonNull()) copy.addProperty(key, "");
                result.add(copy);
            }
            return Backend.ok("", result);
        });

        b.on("POST", "api/leave/apply_leave", r -> apply(b, r.user(), r.body().getAsJsonObject()));

        b.on("GET", "api/leave/cancel_leave", r -> {
            JsonObject leave = find(b, r.query("id"));
            if (leave == null || !str(leave, "empl_id").equals(str(r.user(), "empl_id"))) return Backend.fail("Leave not found");
            if (r.query("reason").trim().isEmpty()) return Backend.fail("Please enter the reason to cancel");
            String status = str(leave, "leave_status");
            if (status.equals("Pending")) {
                leave.addProperty("leave_status", "Cancel");
            } else if (status.equals("Approved")) {
                // An approved leave is given back only when the manager agrees.
                leave.addProperty("leave_status", "Cancellation request");
            } else {
                return Backend.fail("This leave can no longer be cancelled");
            }
            leave.addProperty("cancel_reason", r.query("reason"));
            return Backend.ok(status.equals("Pending") ? "Leave cancelled" : "Cancellation request sent");
        });
    }

    /** Each leave type the user holds: total, used (approved days) and what is left. */
    static JsonArray balances(Backend b, String emplId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : b.db.getAsJsonArray("leave_balances")) {
            JsonObject bal = e.getAsJsonObject();
            if (!str(bal, "empl_id").equals(emplId)) continue;
            double used = used(b, emplId, str(bal, "leave_type_id"), null);
            JsonObject row = new JsonObject();
            row.addProperty("leave_type_id", str(bal, "leave_type_id"));
            row.addProperty("leave_name", str(bal, "leave_name"));
            row.addProperty("leave_balance", num(Double.parseDouble(str(bal, "total")) - used));
            row.addProperty("leave_used", num(used));
            row.addProperty("carry_forward", str(bal, "carry_forward"));
            result.add(row);
        }
        return result;
    }

    /** Days of approved leave of a type, leaving out one leave (the one being edited) if given. */
    private static double used(Backend b, String emplId, String typeId, String exceptLeaveId) {
        double used = 0;
        for (JsonObject leave : leaves(b)) {
            String status = str(leave, "leave_status");
            if (str(leave, "empl_id").equals(emplId) && str(leave, "leave_type_id").equals(typeId)
                    && (status.equals("Approved") || status.equals("Cancellation request"))
                    && !str(leave, "leave_id").equals(exceptLeaveId)) {
                used += Double.parseDouble(str(leave, "days_count"));
            }
        }
        return used;
    }

    /**
     * Live leaves (one event over the whole span, end exclusive), then holidays, then punches ("P",
     * or "MP" with no clock-out), for days between first and last (yyyy-MM-dd).
     */
    private static JsonArray events(Backend b, String emplId, String first, String last) throws ParseException {
        JsonArray result = new JsonArray();
        for (JsonObject leave : leaves(b)) {
            String status = str(leave, "leave_status");
            if (!str(leave, "empl_id").equals(emplId) || !(status.equals("Pending") || status.equals("Approved")
                    || status.equals("Cancellation request"))) continue;
            String from = str(leave, "from_date").substring(0, 10), to = str(leave, "to_date").substring(0, 10);
            if (to.compareTo(first) < 0 || from.compareTo(last) > 0) continue;
            String color = status.equals("Approved") ? "#2E7D32" : status.equals("Pending") ? "#F57C00" : "#E53935";
            result.add(event(shortName(str(leave, "name")), from, addDays(to, 1), color, "leave"));
        }
        if (b.db.has("holidays")) {
            for (JsonElement e : b.db.getAsJsonArray("holidays")) {
                String date = holidayDate(e.getAsJsonObject());
                if (date != null && date.compareTo(first) >= 0 && date.compareTo(last) <= 0) {
                    result.add(event("H", date, date, "#8E24AA", "holiday"));
                }
            }
        }
        if (b.db.has("punches")) {
            for (JsonElement e : b.db.getAsJsonArray("punches")) {
                JsonObject punch = e.getAsJsonObject();
                String date = str(punch, "date");
                if (!str(punch, "empl_id").equals(emplId) || date.compareTo(first) < 0 || date.compareTo(last) > 0) continue;
                boolean missing = str(punch, "out_time").isEmpty();
                result.add(event(missing ? "MP" : "P", date, date, missing ? "#C62828" : "#1E88E5", "punch"));
            }
        }
        return result;
    }

    private static JsonObject apply(Backend b, JsonObject user, JsonObject body) throws ParseException {
        String emplId = str(user, "empl_id");
        if (!str(body, "user_id").equals(emplId)) return Backend.fail("You can apply leave only for yourself");
        JsonObject leave = str(body, "leave_id").isEmpty() ? null : find(b, str(body, "leave_id"));
        if (!str(body, "leave_id").isEmpty()) {
            if (leave == null || !str(leave, "empl_id").equals(emplId)) return Backend.fail("Leave not found");
            if (!str(leave, "leave_status").equals("Pending") && !str(leave, "leave_status").equals("Approved")) {
                return Backend.fail("This leave can no longer be changed");
            }
        }
        String typeId = str(body, "leave_type_id").isEmpty() && leave != null ? str(leave, "leave_type_id") : str(body, "leave_type_id");
        String typeName = typeName(b, typeId);
        if (typeName == null) return Backend.fail("Please select a leave type");

        String from = str(body, "from_date"), to = str(body, "to_date");
        SimpleDateFormat api = new SimpleDateFormat("yyyy-MM-dd");
        api.setLenient(false);
        try {
            api.parse(from);
            api.parse(to);
        } catch (ParseException e) {
            return Backend.fail("Please enter valid dates");
        }
        if (to.compareTo(from) < 0) return Backend.fail("End date cannot be before start date");
        String duration = str(body, "leave_duration").isEmpty() ? "F" : str(body, "leave_duration").toUpperCase(Locale.ROOT);
        if (!duration.equals("F") && !from.equals(to)) return Backend.fail("A half day leave must start and end on the same day");
        if (str(body, "reason").trim().isEmpty()) return Backend.fail("Please enter reason");

        String leaveId = leave == null ? "" : str(leave, "leave_id");
        for (JsonObject other : leaves(b)) {
            String status = str(other, "leave_status");
            if (str(other, "empl_id").equals(emplId) && !str(other, "leave_id").equals(leaveId)
                    && (status.equals("Pending") || status.equals("Approved") || status.equals("Cancellation request"))
                    && str(other, "from_date").substring(0, 10).compareTo(to) <= 0
                    && str(other, "to_date").substring(0, 10).compareTo(from) >= 0) {
                return Backend.fail("Leave already applied for these dates");
            }
        }

        double days = duration.equals("F") ? daysBetween(from, to) : 0.5;
        for (JsonElement e : b.db.getAsJsonArray("leave_balances")) {
            JsonObject bal = e.getAsJsonObject();
            if (str(bal, "empl_id").equals(emplId) && str(bal, "leave_type_id").equals(typeId)
                    && days > Double.parseDouble(str(bal, "total")) - used(b, emplId, typeId, leaveId)) {
                return Backend.fail("Insufficient leave balance");
            }
        }

        boolean isNew = leave == null;
        if (isNew) {
            leave = new JsonObject();
            leave.addProperty("leave_id", nextId(b));
            leave.addProperty("empl_id", emplId);
            JsonObject manager = str(user, "manager_id").isEmpty() ? null : b.user(str(user, "manager_id"));
            leave.addProperty("request_sentto", manager == null ? "" : str(manager, "display_name"));
            leave.addProperty("attechment", "");
            leave.addProperty("manager_remarks", "");
            leave.addProperty("applied_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.db.getAsJsonArray("leaves").add(leave);
        }
        leave.addProperty("leave_type_id", typeId);
        leave.addProperty("name", typeName);
        leave.addProperty("duration", duration);
        leave.addProperty("from_date", from + " 00:00:00");
        leave.addProperty("to_date", to + " 00:00:00");
        leave.addProperty("days_count", num(days));
        leave.addProperty("reason", str(body, "reason").trim());
        leave.addProperty("contact_person", str(body, "contact_person"));
        leave.addProperty("contact_number", str(body, "contact_number"));
        if (isNew || !str(body, "leave_plan_type").isEmpty()) {
            leave.addProperty("is_leave_pre_planned", str(body, "leave_plan_type").isEmpty() ? "1" : str(body, "leave_plan_type"));
        }
        if (!str(body, "attachment").isEmpty()) {
            leave.addProperty("attechment", str(leave, "leave_id") + "." + str(body, "image_type"));
            leave.addProperty("attachment_data", str(body, "attachment"));
        }
        // A new or changed leave waits for the manager again.
        leave.addProperty("leave_status", "Pending");
        leave.addProperty("approved_by", "");
        String what = typeId.equals(OUTDOOR_DUTY) ? "Outdoor duty" : "Leave";
        return Backend.ok(what + (isNew ? " applied successfully" : " updated successfully"));
    }

    static List<JsonObject> leaves(Backend b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.db.getAsJsonArray("leaves")) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject find(Backend b, String leaveId) {
        for (JsonObject leave : leaves(b)) if (str(leave, "leave_id").equals(leaveId)) return leave;
        return null;
    }

    private static String typeName(Backend b, String typeId) {
        for (JsonElement e : b.db.getAsJsonArray("leave_types")) {
            if (str(e.getAsJsonObject(), "leave_type_id").equals(typeId)) return str(e.getAsJsonObject(), "name");
        }
        return null;
    }

    private static String nextId(Backend b) {
        int max = 0;
        for (JsonObject leave : leaves(b)) {
            String id = str(leave, "leave_id").replaceAll("\\D", "");
            if (!id.isEmpty()) max = Math.max(max, Integer.parseInt(id));
        }
        return "L" + (max + 1);
    }

    private static JsonObject event(String title, String start, String end, String color, String className) {
        JsonObject e = new JsonObject();
        e.addProperty("title", title);
        e.addProperty("start", start);
        e.addProperty("end", end);
        e.addProperty("backgroundColor", color);
        e.addProperty("className", className);
        return e;
    }

    /** The holiday's date as yyyy-MM-dd, from its "date" (yyyy-MM-dd or dd-MM-yyyy). */
    private static String holidayDate(JsonObject holiday) {
        for (String key : new String[]{"date", "holiday_date"}) {
            String value = str(holiday, key);
            if (value.matches("\\d{4}-\\d{2}-\\d{2}.*")) return value.substring(0, 10);
            if (value.matches("\\d{2}-\\d{2}-\\d{4}.*")) return value.substring(6, 10) + "-" + value.substring(3, 5) + "-" + value.substring(0, 2);
        }
        return null;
    }

    /** "Casual Leave" gives "CL". */
    private static String shortName(String name) {
        StringBuilder s = new StringBuilder();
        for (String part : name.trim().split("\\s+")) if (!part.isEmpty()) s.append(Character.toUpperCase(part.charAt(0)));
        return s.toString();
    }

    private static double daysBetween(String from, String to) throws ParseException {
        SimpleDateFormat api = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(api.parse(from));
        int days = 0;
        while (api.format(c.getTime()).compareTo(to) <= 0) {
            days++;
            c.add(Calendar.DATE, 1);
        }
        return days;
    }

    private static String addDays(String date, int days) throws ParseException {
        SimpleDateFormat api = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(api.parse(date));
        c.add(Calendar.DATE, days);
        return api.format(c.getTime());
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static String num(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
