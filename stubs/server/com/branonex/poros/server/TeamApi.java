package com.branonex.poros.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Team leave (manager): the requests of a manager's staff from db.leaves (leave, outdoor duty and
 * attendance regularization), and approving or rejecting them. An approved attendance
 * regularization writes its clock-in and clock-out into db.punches.
 */
final class TeamApi {
    private static final String[] TEXT_KEYS = {"leave_id", "leave_type_id", "name", "leave_status", "from_date",
            "to_date", "days_count", "duration", "reason", "manager_remarks", "approved_by", "request_sentto"};

    private TeamApi() {
    }

    static void register(Backend b) {
        // getManagerLeaveHistory: every request of the staff whose manager is user_id.
        b.on("GET", "api/leave/leave_history_for_manager", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : leaves(b)) {
                JsonObject leave = e.getAsJsonObject();
                JsonObject employee = b.user(text(leave, "empl_id"));
                if (employee == null || !text(employee, "manager_id").equals(r.query("user_id"))) continue;
                JsonObject row = new JsonObject();
                for (String key : TEXT_KEYS) row.addProperty(key, text(leave, key));
                row.addProperty("empl_id", text(leave, "empl_id"));
                row.addProperty("display_name", text(employee, "display_name"));
                row.addProperty("applied_date", text(leave, "applied_on"));
                rows.add(row);
            }
            return Backend.ok("Team leave history", rows);
        });

        // getManagerApproveLeave: one request of any kind.
        b.on("GET", "api/leave/manager_leave_approve", r -> approve(b, r, false));
        // approveAllLeave: leave_id is a comma-separated list.
        b.on("GET", "api/leave/manager_multiple_leave_approve", r -> approve(b, r, false));
        // approveAllRegularization: attendance regularizations only.
        b.on("GET", "api/api/manager_multiple_att_regul_approve", r -> approve(b, r, true));

        // getManagerRejectLeave: a pending request becomes Rejected; a refused cancellation request
        // leaves the leave Approved.
        b.on("GET", "api/leave/manager_leave_reject", r -> {
            String remarks = r.query("manager_remarks").trim();
            if (remarks.isEmpty()) return Backend.fail("Please enter reject leave reason");
            List<JsonObject> found = find(b, r, false);
            if (found == null) return Backend.fail("Request not found or already decided");
            JsonObject leave = found.get(0);
            boolean cancellation = text(leave, "leave_status").equalsIgnoreCase("Cancellation request");
            leave.addProperty("leave_status", cancellation ? "Approved" : "Rejected");
            leave.addProperty("manager_remarks", remarks);
            leave.addProperty("approved_by", text(b.user(r.query("user_id")), "display_name"));
            return Backend.ok(cancellation ? "Cancellation request rejected" : "Leave rejected successfully");
        });
    }

    /** Pending becomes Approved and a cancellation request becomes Cancel, for every id given. */
    private static JsonObject approve(Backend b, Backend.Req r, boolean arOnly) {
        List<JsonObject> found = find(b, r, arOnly);
        if (found == null) return Backend.fail("Request not found or already decided");
        String manager = text(b.user(r.query("user_id")), "display_name");
        for (JsonObject leave : found) {
            boolean cancellation = text(leave, "leave_status").equalsIgnoreCase("Cancellation request");
            leave.addProperty("leave_status", cancellation ? "Cancel" : "Approved");
            leave.addProperty("approved_by", manager);
            if (!cancellation && isRegularization(leave)) fillPunch(b, leave);
        }
        return Backend.ok(isRegularization(found.get(0)) ? "Attendance regularization approved successfully"
                : "Leave approved successfully");
    }

    /**
     * The undecided requests named by leave_id (comma-separated) that belong to user_id's staff,
     * or null when any of them is missing, decided already, not in the team, or (with arOnly) not
     * an attendance regularization.
     */
    private static List<JsonObject> find(Backend b, Backend.Req r, boolean arOnly) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : r.query("leave_id").split(",")) {
            JsonObject match = null;
            for (JsonElement e : leaves(b)) {
                if (text(e.getAsJsonObject(), "leave_id").equals(id.trim())) match = e.getAsJsonObject();
            }
            if (match == null) return null;
            JsonObject employee = b.user(text(match, "empl_id"));
            String status = text(match, "leave_status");
            if (employee == null || !text(employee, "manager_id").equals(r.query("user_id"))) return null;
            if (!status.equalsIgnoreCase("Pending") && !status.equalsIgnoreCase("Cancellation request")) return null;
            if (arOnly && !isRegularization(match)) return null;
            found.add(match);
        }
        return found;
    }

    private static boolean isRegularization(JsonObject leave) {
        return text(leave, "leave_type_id").equals("24") || text(leave, "name").equalsIgnoreCase("attendance regularization");
    }

    /** The regularized day's punch takes the request's clock-in and clock-out. */
    private static void fillPunch(Backend b, JsonObject leave) {
        String from = text(leave, "from_date"), to = text(leave, "to_date");
        if (from.length() < 19 || to.length() < 19) return;
        if (!b.db.has("punches")) b.db.add("punches", new JsonArray());
        JsonObject punch = null;
        for (JsonElement e : b.db.getAsJsonArray("punches")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "empl_id").equals(text(leave, "empl_id")) && text(p, "date").equals(from.substring(0, 10))) punch = p;
        }
        if (punch == null) {
            punch = new JsonObject();
            punch.addProperty("empl_id", text(leave, "empl_id"));
            punch.addProperty("date", from.substring(0, 10));
            b.db.getAsJsonArray("punches").add(punch);
        }
        punch.addProperty("in_time", from.substring(11, 19));
        punch.addProperty("out_time", to.substring(11, 19));
    }

    private static JsonArray leaves(Backend b) {
        if (!b.db.has("leaves")) b.db.add("leaves", new JsonArray());
        return b.db.getAsJsonArray("leaves");
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
