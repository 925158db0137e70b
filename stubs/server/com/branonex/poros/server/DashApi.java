/*
 * Dashboard summary routes of the backend replacement: today's present and absent staff per
 * plant (HR: any punch today; marketing: client visits today by the marketing staff).
 */
package com.branonex.poros.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class DashApi {
    private DashApi() {
    }

    static void register(Backend b) {
        b.on("POST", "api/dashboard/hr", r -> Backend.ok("", summary(b, false)));
        b.on("POST", "api/dashboard/marketing_summary", r -> Backend.ok("", summary(b, true)));
    }

    private static JsonArray summary(Backend b, boolean marketing) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> marketingStaff = new ArrayList<>();
        for (JsonElement e : b.db.getAsJsonArray("marketing_staff")) marketingStaff.add(e.getAsString());
        JsonArray plants = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : b.db.getAsJsonArray("users")) {
            String plant = str(e.getAsJsonObject(), "plant");
            if (!names.contains(plant)) names.add(plant);
        }
        for (String name : names) {
            JsonArray present = new JsonArray(), absent = new JsonArray();
            for (JsonElement e : b.db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!str(u, "plant").equals(name) || (marketing && !marketingStaff.contains(str(u, "empl_id")))) continue;
                boolean seen = false;
                for (JsonElement pe : b.db.getAsJsonArray("punches")) {
                    JsonObject p = pe.getAsJsonObject();
                    if (!str(p, "empl_id").equals(str(u, "empl_id")) || !str(p, "date").equals(today)) continue;
                    if (marketing && str(p, "client_name").isEmpty()) continue;
                    if (!marketing && seen) continue;
                    seen = true;
                    JsonObject row = employee(u);
                    row.addProperty("clock_in", today + " " + str(p, "in_time"));
                    row.addProperty("latitude", str(p, "in_lat"));
                    row.addProperty("longitude", str(p, "in_lng"));
                    for (String key : new String[]{"client_name", "client_contact_number", "client_image"}) {
                        row.addProperty(key, str(p, key));
                    }
                    present.add(row);
                }
                if (!seen) absent.add(employee(u));
            }
            JsonObject plant = new JsonObject();
            plant.addProperty("name", name);
            plant.add("arrPresent", present);
            plant.add("arrAbsent", absent);
            plants.add(plant);
        }
        return plants;
    }

    private static JsonObject employee(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("user_name", str(user, "display_name"));
        row.addProperty("designation", str(user, "designation"));
        row.addProperty("user_image", "");
        row.addProperty("client_name", "");
        return row;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
