/*
 * Backend replacement routes for tasks: the task module's "task" list (filtered by organisation,
 * project, assignee, creator, status and deleted flag), add and edit, and "task-activity", the
 * history that every add, edit, completion, deletion and restore writes to db.task_activity.
 */
package com.branonex.poros.server;

import static com.branonex.poros.server.ProjectApi.body;
import static com.branonex.poros.server.ProjectApi.data;
import static com.branonex.poros.server.ProjectApi.find;
import static com.branonex.poros.server.ProjectApi.list;
import static com.branonex.poros.server.ProjectApi.nextId;
import static com.branonex.poros.server.ProjectApi.now;
import static com.branonex.poros.server.ProjectApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TaskApi {
    private TaskApi() {
    }

    static void register(Backend b) {
        b.on("GET", "task", r -> {
            String project = r.query("project-id"), assignee = r.query("assignee-id"), creator = r.query("created-by");
            String status = r.query("status-id"), deleted = r.query("is_deleted").isEmpty() ? "0" : r.query("is_deleted");
            boolean byAssignee = !assignee.isEmpty() && !assignee.equals("0"), byCreator = !creator.isEmpty() && !creator.equals("0");
            JsonArray result = new JsonArray();
            for (JsonElement e : list(b, "tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "organization_id").equals(r.query("organization-id"))) continue;
                if (!project.isEmpty() && !str(t, "project_id").equals(project)) continue;
                if (!str(t, "is_deleted").equals(deleted)) continue;
                if (!status.isEmpty() && !str(t, "status").equals(status)) continue;
                boolean mine = str(t, "assign_to").equals(assignee), made = str(t, "created_by").equals(creator);
                if (byAssignee && byCreator ? !(mine || made) : (byAssignee && !mine) || (byCreator && !made)) continue;
                result.add(t.deepCopy());
            }
            return Backend.ok("", result);
        });

        b.on("POST", "task", r -> {
            JsonObject in = body(r);
            if (str(in, "title").trim().isEmpty()) return Backend.fail("Task title is required");
            if (str(in, "assignee_id").isEmpty()) return Backend.fail("Assignee is required");
            String now = now();
            JsonObject t = new JsonObject();
            t.addProperty("id", nextId(list(b, "tasks")));
            t.addProperty("title", str(in, "title").trim());
            t.addProperty("notes", str(in, "description"));
            t.addProperty("priority", str(in, "priority").isEmpty() ? "N" : str(in, "priority"));
            t.addProperty("status", str(in, "status_id").isEmpty() ? "1" : str(in, "status_id"));
            assign(b, t, str(in, "assignee_id"));
            t.addProperty("due_date", str(in, "due_date"));
            t.addProperty("created_by", str(in, "created_by"));
            t.addProperty("created_name", name(b, str(in, "created_by")));
            t.addProperty("created_date", now);
            t.addProperty("created_time", now);
            t.addProperty("updated_name", "");
            t.addProperty("updated_date", "");
            t.addProperty("organization_id", str(in, "organization_id"));
            t.addProperty("project_id", str(in, "project_id"));
            t.addProperty("is_deleted", "0");
            t.addProperty("type", str(in, "type"));
            list(b, "tasks").add(t);
            activity(b, t, str(in, "created_by"), "created task");

            JsonObject data = new JsonObject();
            data.addProperty("inserted_id", str(t, "id"));
            data.addProperty("title", str(t, "title"));
            data.addProperty("username", str(in, "username"));
            data.addProperty("description", str(t, "notes"));
            data.addProperty("priority", str(t, "priority"));
            data.addProperty("status_id", str(t, "status"));
            data.addProperty("assignee_id", str(t, "assign_to"));
            data.addProperty("due_date", str(t, "due_date"));
            data.addProperty("created_by", str(t, "created_by"));
            data.addProperty("created_date", str(t, "created_date"));
            data.addProperty("organization_id", str(t, "organization_id"));
            JsonObject answer = Backend.ok("Task added");
            answer.add("data", data);
            return answer;
        });

        b.on("PUT", "task", r -> {
            JsonObject in = body(r);
            JsonObject t = find(list(b, "tasks"), str(in, "id"));
            if (t == null) return Backend.fail("No such task");
            if (in.has("title") && str(in, "title").trim().isEmpty()) return Backend.fail("Task title is required");
            String wasStatus = str(t, "status"), wasDeleted = str(t, "is_deleted");
            if (in.has("title")) t.addProperty("title", str(in, "title").trim());
            if (in.has("description")) t.addProperty("notes", str(in, "description"));
            if (in.has("priority") && !str(in, "priority").isEmpty()) t.addProperty("priority", str(in, "priority"));
            if (in.has("status_id") && !str(in, "status_id").isEmpty()) t.addProperty("status", str(in, "status_id"));
            if (in.has("assignee_id") && !str(in, "assignee_id").isEmpty()) assign(b, t, str(in, "assignee_id"));
            if (in.has("due_date") && !str(in, "due_date").isEmpty()) t.addProperty("due_date", str(in, "due_date"));
            if (in.has("is_deleted") && !str(in, "is_deleted").isEmpty()) t.addProperty("is_deleted", str(in, "is_deleted"));
            if (in.has("type")) t.addProperty("type", str(in, "type"));
            String editor = str(in, "message_by");
            t.addProperty("updated_name", name(b, editor));
            t.addProperty("updated_date", now());

            String comment = "updated task";
            if (!wasDeleted.equals(str(t, "is_deleted"))) comment = str(t, "is_deleted").equals("1") ? "deleted task" : "restored task";
            else if (!wasStatus.equals(str(t, "status"))) comment = str(t, "status").equals("2") ? "completed task" : "reopened task";
            activity(b, t, editor, comment);

            JsonObject data = new JsonObject();
            data.addProperty("id", str(t, "id"));
            data.addProperty("title", str(t, "title"));
            data.addProperty("description", str(t, "notes"));
            data.addProperty("priority", str(t, "priority"));
            data.addProperty("status_id", str(t, "status"));
            data.addProperty("assignee_id", str(t, "assign_to"));
            data.addProperty("due_date", str(t, "due_date"));
            data.addProperty("created_by", str(t, "created_by"));
            data.addProperty("created_time", str(t, "created_time"));
            data.addProperty("organization_id", str(t, "organization_id"));
            JsonArray ids = new JsonArray();
            ids.add(str(t, "assign_to"));
            if (!str(t, "created_by").equals(str(t, "assign_to"))) ids.add(str(t, "created_by"));
            data.add("assigneeIds", ids);
            JsonObject answer = Backend.ok("Task updated");
            answer.add("data", data);
            return answer;
        });

        b.on("GET", "task-activity", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : list(b, "task_activity")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "task_id").equals(r.query("task-id"))) rows.add(a.deepCopy());
            }
            return data(rows);
        });
    }

    private static void assign(Backend b, JsonObject t, String emplId) {
        t.addProperty("assign_to", emplId);
        t.addProperty("user_name", name(b, emplId));
    }

    private static String name(Backend b, String emplId) {
        JsonObject u = b.user(emplId);
        return u == null ? "" : (str(u, "first_name") + " " + str(u, "last_name")).trim();
    }

    private static void activity(Backend b, JsonObject t, String emplId, String comment) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId(list(b, "task_activity")));
        a.addProperty("task_id", str(t, "id"));
        a.addProperty("username", name(b, emplId));
        a.addProperty("comment", comment);
        a.addProperty("created_time", now());
        list(b, "task_activity").add(a);
    }
}
