package com.branonex.poros.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Routes of attendance regularization, comp-off and overtime: shift and punches of a day, apply /
 * update an AR (a pending "Attendance Regularization" row in db.leaves; the day's punches take its
 * times when the manager approves it, in TeamApi), apply comp-off and overtime (rows in
 * db.comp_off_history / db.overtime_history) and their histories, and the dashboard's pending
 * lists: days with a missing punch, comp-offs earned (db.comp_offs) and overtime worked
 * (db.overtimes) not yet applied for.
 */
final class ArApi {
    private static final DateTimeFormatter API = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String AR_TYPE = "24";

    private ArApi() {
    }

    static void register(Backend b) {
        b.on("GET", "api/shift/load_user_shift/{user_id}", r -> {
            JsonObject shift = shiftOf(b, r.param("user_id"));
            if (shift == null) return Backend.fail("No shift assigned");
            JsonObject result = new JsonObject();
            result.addProperty("shift_from", str(shift, "shift_from"));
            result.addProperty("shift_to", str(shift, "shift_to"));
            return Backend.ok("", result);
        });

        b.on("GET", "api/checkin/get_in_out_by_date", r -> {
            String date = r.query("date");
            if (!isDate(date)) return Backend.fail("Invalid date");
            JsonObject punch = punchOf(b, r.query("user_id"), date);
            JsonObject result = new JsonObject();
            result.addProperty("in_time", punch == null ? "" : str(punch, "in_time"));
            result.addProperty("out_time", punch == null ? "" : str(punch, "out_time"));
            return Backend.ok("", result);
        });

        b.on("POST", "api/leave/create_attendance_regularization", r -> {
            JsonObject body = r.body().getAsJsonObject();
            String emplId = userId(r, body);
            String in = str(body, "clock_in"), out = str(body, "clock_out");
            String refused = checkTimes(in, out);
            if (refused != null) return Backend.fail(refused);
            String date = in.substring(0, 10);
            for (JsonObject row : rows(b.db, "leaves")) {
                if (AR_TYPE.equals(str(row, "leave_type_id")) && emplId.equals(str(row, "empl_id"))
                        && str(row, "from_date").startsWith(date) && !closed(str(row, "leave_status")))
                    return Backend.fail("Attendance regularization for " + shown(date) + " is already applied");
            }
            JsonObject user = b.user(emplId);
            JsonObject manager = user == null ? null : b.user(str(user, "manager_id"));
            JsonObject row = new JsonObject();
            row.addProperty("leave_id", nextId(rows(b.db, "leaves"), "leave_id", "L"));
            row.addProperty("empl_id", emplId);
            row.addProperty("leave_type_id", AR_TYPE);
            row.addProperty("name", "Attendance Regularization");
            row.addProperty("duration", "F");
            row.addProperty("from_date", in);
            row.addProperty("to_date", out);
            row.addProperty("reason", str(body, "comment"));
            row.addProperty("contact_person", "");
            row.addProperty("contact_number", "");
            row.addProperty("is_leave_pre_planned", "0");
            row.addProperty("attechment", "");
            row.addProperty("leave_status", "Pending");
            row.addProperty("request_sentto", manager == null ? "" : str(manager, "display_name"));
            row.addProperty("days_count", "1");
            row.addProperty("approved_by", "");
            row.addProperty("manager_remarks", "");
            row.addProperty("applied_on", LocalDateTime.now().format(STAMP));
            array(b.db, "leaves").add(row);
            return Backend.ok("Attendance regularization for " + shown(date) + " has been applied successfully");
        });

        b.on("POST", "api/leave/update_attendance_regularization", r -> {
            JsonObject body = r.body().getAsJsonObject();
            String emplId = userId(r, body);
            JsonObject row = null;
            for (JsonObject leave : rows(b.db, "leaves")) {
                if (str(leave, "leave_id").equals(str(body, "id")) && AR_TYPE.equals(str(leave, "leave_type_id"))
                        && emplId.equals(str(leave, "empl_id"))) row = leave;
            }
            if (row == null) return Backend.fail("Attendance regularization not found");
            if (!"Pending".equals(str(row, "leave_status")))
                return Backend.fail("Only a pending attendance regularization can be updated");
            String in = str(body, "clock_in"), out = str(body, "clock_out");
            String refused = checkTimes(in, out);
            if (refused != null) return Backend.fail(refused);
            row.addProperty("from_date", in);
            row.addProperty("to_date", out);
            row.addProperty("reason", str(body, "comment"));
            return Backend.ok("Attendance regularization has been updated successfully");
        });

        b.on("POST", "api/comp_off/create_comp_off", r -> {
            JsonObject body = r.body().getAsJsonObject();
            String emplId = userId(r, body);
            String date = str(body, "compoff_date");
            JsonObject earned = find(rows(b.db, "comp_offs"), emplId, "compoff_date", date);
            if (earned == null) return Backend.fail("No comp-off was earned on " + shown(date));
            if (find(live(b.db, "comp_off_history", "comp_off_status"), emplId, "comp_off_date", date) != null)
                return Backend.fail("Comp-off for " + shown(date) + " is already applied");
            if (str(earned, "compoff_expire_date").compareTo(LocalDate.now().format(API)) < 0)
                return Backend.fail("Comp-off for " + shown(date) + " has expired");
            JsonObject row = new JsonObject();
            row.addProperty("id", nextId(rows(b.db, "comp_off_history"), "id", "CO"));
            row.addProperty("empl_id", emplId);
            row.addProperty("created_date", LocalDateTime.now().format(STAMP));
            row.addProperty("comp_off_status", "Pending");
            row.addProperty("reason", "");
            row.addProperty("comment", str(body, "comment"));
            row.addProperty("comp_off_date", date);
            row.addProperty("comp_off", str(earned, "compOff"));
            array(b.db, "comp_off_history").add(row);
            return Backend.ok("Comp-off for " + shown(date) + " has been applied");
        });

        b.on("POST", "api/over_time/create_over_time", r -> {
            JsonObject body = r.body().getAsJsonObject();
            String emplId = userId(r, body);
            String date = str(body, "ot_date");
            JsonObject worked = find(rows(b.db, "overtimes"), emplId, "ot_date", date);
            if (worked == null) return Backend.fail("No overtime was worked on " + shown(date));
            if (find(live(b.db, "overtime_history", "ot_status"), emplId, "over_time_date", date) != null)
                return Backend.fail("Overtime for " + shown(date) + " is already applied");
            String hours = str(body, "ot");
            if (hours.matches("\\d{2}:\\d{2}")) hours += ":00";
            if (!hours.matches("\\d{2}:\\d{2}:\\d{2}")) hours = str(worked, "ot_hours");
            JsonObject row = new JsonObject();
            row.addProperty("id", nextId(rows(b.db, "overtime_history"), "id", "OT"));
            row.addProperty("empl_id", emplId);
            row.addProperty("created_date", LocalDateTime.now().format(STAMP));
            row.addProperty("ot_status", "Pending");
            row.addProperty("reason", "");
            row.addProperty("comment", str(body, "comment"));
            row.addProperty("over_time_date", date);
            row.addProperty("over_time", hours);
            array(b.db, "overtime_history").add(row);
            return Backend.ok("Overtime for " + shown(date) + " has been applied");
        });

        b.on("POST", "api/comp_off/comp_off_history", r -> Backend.ok("", history(b, r, "comp_off_history")));
        b.on("POST", "api/over_time/over_time_history", r -> Backend.ok("", history(b, r, "overtime_history")));

        // Replaces the base dashboard route: the holidays as before, plus the pending lists.
        b.on("GET", "api/dashboard/getdashboard/{user_id}", r -> {
            String emplId = r.param("user_id");
            String today = LocalDate.now().format(API);
            JsonObject result = new JsonObject();
            result.add("holiday", holidays(b, emplId));

            List<JsonObject> punches = new ArrayList<>();
            for (JsonObject punch : rows(b.db, "punches")) {
                if (emplId.equals(str(punch, "empl_id")) && str(punch, "date").compareTo(today) < 0
                        && (str(punch, "in_time").isEmpty() || str(punch, "out_time").isEmpty())
                        && !hasLiveAr(b, emplId, str(punch, "date"))) punches.add(punch);
            }
            JsonArray mispunch = new JsonArray();
            for (JsonObject punch : sorted(punches, "date")) {
                JsonObject day = new JsonObject();
                day.addProperty("date", shown(str(punch, "date")));
                day.addProperty("applied", false);
                mispunch.add(day);
            }
            result.add("mispunch_date", mispunch);

            JsonArray compOff = new JsonArray();
            for (JsonObject earned : sorted(rows(b.db, "comp_offs"), "compoff_date")) {
                String date = str(earned, "compoff_date");
                if (emplId.equals(str(earned, "empl_id")) && str(earned, "compoff_expire_date").compareTo(today) >= 0
                        && find(live(b.db, "comp_off_history", "comp_off_status"), emplId, "comp_off_date", date) == null) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("formated_date", shown(date));
                    bean.addProperty("work", str(earned, "work"));
                    bean.addProperty("compOff", str(earned, "compOff"));
                    bean.addProperty("applied", false);
                    bean.addProperty("compoff_date", date);
                    bean.addProperty("compoff_expire_date", str(earned, "compoff_expire_date"));
                    compOff.add(bean);
                }
            }
            result.add("comp_off", compOff);

            JsonArray overTime = new JsonArray();
            for (JsonObject worked : sorted(rows(b.db, "overtimes"), "ot_date")) {
                String date = str(worked, "ot_date");
                if (emplId.equals(str(worked, "empl_id"))
                        && find(live(b.db, "overtime_history", "ot_status"), emplId, "over_time_date", date) == null) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("ot_date", date);
                    bean.addProperty("ot_hours", str(worked, "ot_hours"));
                    overTime.add(bean);
                }
            }
            result.add("over_time", overTime);
            return Backend.ok("", result);
        });
    }

    /** The holidays of the user's organisation, as the base dashboard gives them. */
    private static JsonArray holidays(Backend b, String emplId) {
        JsonObject user = b.user(emplId);
        JsonArray list = new JsonArray();
        for (JsonObject holiday : rows(b.db, "holidays")) {
            if (user == null || !holiday.has("org_id") || str(holiday, "org_id").equals(str(user, "org_id")))
                list.add(holiday);
        }
        return list;
    }

    private static JsonArray history(Backend b, Backend.Req r, String key) {
        String emplId = userId(r, r.body().getAsJsonObject());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : rows(b.db, key)) if (emplId.equals(str(row, "empl_id"))) mine.add(row);
        mine.sort(Comparator.comparing((JsonObject row) -> str(row, "created_date")).reversed());
        JsonArray list = new JsonArray();
        mine.forEach(list::add);
        return list;
    }

    /** The request's user_id, or the signed-in user's id. */
    private static String userId(Backend.Req r, JsonObject body) {
        String id = str(body, "user_id");
        return id.isEmpty() ? str(r.user(), "empl_id") : id;
    }

    /** A refusal for clock-in / clock-out that are not "yyyy-MM-dd HH:mm:ss" of one day with out after in. */
    private static String checkTimes(String in, String out) {
        try {
            LocalDateTime from = LocalDateTime.parse(in, STAMP), to = LocalDateTime.parse(out, STAMP);
            if (!from.toLocalDate().equals(to.toLocalDate())) return "Clock-in and clock-out must be on the same day";
            if (!to.isAfter(from)) return "Clock-Out time should not be less than Clock-In time.";
            if (from.toLocalDate().isAfter(LocalDate.now())) return "A future day cannot be regularized";
            return null;
        } catch (RuntimeException e) {
            return "Invalid clock-in or clock-out";
        }
    }

    private static boolean hasLiveAr(Backend b, String emplId, String date) {
        for (JsonObject row : rows(b.db, "leaves")) {
            if (AR_TYPE.equals(str(row, "leave_type_id")) && emplId.equals(str(row, "empl_id"))
                    && str(row, "from_date").startsWith(date) && !closed(str(row, "leave_status"))) return true;
        }
        return false;
    }

    /** A rejected or cancelled request no longer stands. */
    private static boolean closed(String status) {
        return "Rejected".equals(status) || "Cancel".equals(status);
    }

    /** The requests of key that were not cancelled: a day with one is no longer pending. */
    private static List<JsonObject> live(JsonObject db, String key, String statusKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(db, key)) if (!"Cancel".equals(str(row, statusKey))) list.add(row);
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String key) {
        rows.sort(Comparator.comparing(row -> str(row, key)));
        return rows;
    }

    private static JsonObject find(List<JsonObject> rows, String emplId, String dateKey, String date) {
        for (JsonObject row : rows) {
            if (emplId.equals(str(row, "empl_id")) && date.equals(str(row, dateKey))) return row;
        }
        return null;
    }

    private static JsonObject shiftOf(Backend b, String emplId) {
        JsonObject user = b.user(emplId);
        List<JsonObject> shifts = rows(b.db, "shifts");
        for (JsonObject shift : shifts) {
            if (emplId.equals(str(shift, "empl_id"))) return shift;
            if (user != null && !str(shift, "shift_id").isEmpty() && str(shift, "shift_id").equals(str(user, "shift_id")))
                return shift;
        }
        return shifts.isEmpty() ? null : shifts.get(0);
    }

    private static JsonObject punchOf(Backend b, String emplId, String date) {
        return find(rows(b.db, "punches"), emplId, "date", date);
    }

    private static String nextId(List<JsonObject> rows, String key, String prefix) {
        int max = 0;
        for (JsonObject row : rows) {
            String digits = str(row, key).replaceAll("\\D", "");
            if (!digits.isEmpty()) max = Math.max(max, Integer.parseInt(digits));
        }
        return prefix + (max + 1);
    }

    private static boolean isDate(String date) {
        try {
            LocalDate.parse(date, API);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String shown(String apiDate) {
        return isDate(apiDate) ? LocalDate.parse(apiDate, API).format(SHOWN) : apiDate;
    }

    private static JsonArray array(JsonObject db, String key) {
        if (!db.has(key) || !db.get(key).isJsonArray()) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    private static List<JsonObject> rows(JsonObject db, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(db, key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
