/*
 * Backend replacement routes for projects and push messages: the task module's "project" list,
 * create and edit, the FCM-style relay "api/notification/sendNotification" (each push is kept in
 * db.pushes) and the staff message "api/notification/sendNotificationMessage" (one row per
 * recipient in db.push_messages).
 */
package com.branonex.poros.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ProjectApi {
    private ProjectApi() {
    }

    /** Registers the project and push routes, and the task routes of TaskApi. */
    static void register(Backend b) {
        TaskApi.register(b);
        b.on("GET", "project", r -> {
            String org = r.query("organization-id"), user = r.query("user-id");
            JsonArray data = new JsonArray();
            for (JsonElement e : list(b, "projects")) {
                JsonObject p = e.getAsJsonObject();
                if (!str(p, "organization_id").equals(org)) continue;
                if (!user.isEmpty() && !str(p, "owner_id").equals(user) && !contains(p.getAsJsonArray("team_user"), user)) continue;
                JsonObject row = p.deepCopy();
                int total = 0, done = 0;
                for (JsonElement t : list(b, "tasks")) {
                    JsonObject task = t.getAsJsonObject();
                    if (!str(task, "project_id").equals(str(p, "id")) || str(task, "is_deleted").equals("1")) continue;
                    total++;
                    if (str(task, "status").equals("2")) done++;
                }
                row.addProperty("total_task", String.valueOf(total));
                row.addProperty("completed_task", String.valueOf(done));
                data.add(row);
            }
            return data(data);
        });

        b.on("POST", "project", r -> {
            JsonObject in = body(r);
            if (str(in, "name").trim().isEmpty()) return Backend.fail("Project name is required");
            JsonObject p = new JsonObject();
            p.addProperty("id", nextId(list(b, "projects")));
            copyProject(in, p);
            p.addProperty("owner_id", str(in, "owner_id"));
            p.addProperty("organization_id", str(in, "organization_id"));
            list(b, "projects").add(p);
            JsonArray data = new JsonArray();
            JsonObject created = new JsonObject();
            created.addProperty("projectId", str(p, "id"));
            data.add(created);
            JsonObject answer = Backend.ok("Project created");
            answer.add("data", data);
            return answer;
        });

        b.on("PUT", "project", r -> {
            JsonObject in = body(r);
            JsonObject p = find(list(b, "projects"), str(in, "project_id"));
            if (p == null) return Backend.fail("No such project");
            if (str(in, "name").trim().isEmpty()) return Backend.fail("Project name is required");
            copyProject(in, p);
            return Backend.ok("Project updated");
        });

        b.on("POST", "api/notification/sendNotification", r -> {
            JsonObject in = body(r);
            JsonObject data = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
            JsonObject push = new JsonObject();
            push.addProperty("to", str(in, "to"));
            JsonObject target = null;
            for (JsonElement u : list(b, "users")) {
                if (!str(in, "to").isEmpty() && str(u.getAsJsonObject(), "device_id").equals(str(in, "to"))) target = u.getAsJsonObject();
            }
            push.addProperty("empl_id", target == null ? "" : str(target, "empl_id"));
            push.addProperty("title", str(data, "title"));
            push.addProperty("body", str(data, "body"));
            push.addProperty("type", str(data, "type"));
            if (data.has("payload")) push.add("payload", data.get("payload").deepCopy());
            push.addProperty("sent_on", now());
            list(b, "pushes").add(push);
            return Backend.ok("Notification sent");
        });

        b.on("POST", "api/notification/sendNotificationMessage", r -> {
            JsonObject in = body(r);
            JsonObject answer = new JsonObject();
            if (str(in, "message").trim().isEmpty()) {
                answer.addProperty("success", "0");
                answer.addProperty("message", "Message is required");
                return answer;
            }
            JsonArray users = in.has("users") && in.get("users").isJsonArray() ? in.getAsJsonArray("users") : new JsonArray();
            int sent = 0;
            for (JsonElement e : list(b, "users")) {
                JsonObject u = e.getAsJsonObject();
                if (!str(u, "org_id").equals(str(in, "org_id"))) continue;
                if (!contains(users, "all") && !contains(users, str(u, "empl_id")) && !contains(users, str(u, "id"))) continue;
                JsonObject m = new JsonObject();
                m.addProperty("id", nextId(list(b, "push_messages")));
                m.addProperty("empl_id", str(u, "empl_id"));
                m.addProperty("sender_user_id", str(in, "sender_user_id"));
                m.addProperty("sender_name", str(in, "sender_name"));
                m.addProperty("message", str(in, "message"));
                m.addProperty("org_id", str(in, "org_id"));
                m.addProperty("is_read", "0");
                m.addProperty("sent_on", now());
                list(b, "push_messages").add(m);
                sent++;
            }
            answer.addProperty("success", sent > 0 ? "1" : "0");
            answer.addProperty("message", sent > 0 ? "Message sent to " + sent + " employee(s)" : "No employee to send to");
            return answer;
        });
    }

    /** The editable fields of a project, from a create or edit body. */
    private static void copyProject(JsonObject in, JsonObject p) {
        p.addProperty("project_name", str(in, "name").trim());
        p.addProperty("project_description", str(in, "description"));
        p.addProperty("start_date", str(in, "start_date"));
        p.addProperty("end_date", str(in, "end_date"));
        p.addProperty("status", str(in, "status").isEmpty() ? "5" : str(in, "status"));
        JsonArray team = new JsonArray();
        for (String id : str(in, "team_user").split(",")) if (!id.trim().isEmpty()) team.add(id.trim());
        p.add("team_user", team);
    }

    // ---- helpers shared with TaskApi ----

    static JsonArray list(Backend b, String key) {
        if (!b.db.has(key) || !b.db.get(key).isJsonArray()) b.db.add(key, new JsonArray());
        return b.db.getAsJsonArray(key);
    }

    static JsonObject body(Backend.Req r) {
        return r.body() != null && r.body().isJsonObject() ? r.body().getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean contains(JsonArray a, String value) {
        if (a != null) for (JsonElement e : a) if (!e.isJsonNull() && e.getAsString().equals(value)) return true;
        return false;
    }

    static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static String nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) {
            try {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject data(JsonElement data) {
        JsonObject o = Backend.ok("");
        o.add("data", data);
        return o;
    }
}
