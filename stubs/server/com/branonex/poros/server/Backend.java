/*
 * Stands in for the app's backend (retrofit.ApiService, BASEURL https://api.example/) and for the
 * task-module server (stms_url: project, task, task-activity). Neither can be had here, so this
 * small JDK HttpServer serves the endpoints the app calls on 127.0.0.1 and a free port, keeping its
 * data in memory, seeded from seed.json beside this file ("{today}" there is the day it starts).
 * The *Api classes beside it add their routes with on(...).
 */
package com.branonex.poros.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Backend {

    public interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    /** One request as a handler sees it. */
    public static final class Req {
        public String method, path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> headers;
        JsonElement body = JsonNull.INSTANCE;
        JsonObject user;

        Req(HttpExchange ex) {
            headers = ex.getRequestHeaders();
        }

        /** A query parameter (or form field of a url-encoded body); "" if missing. */
        public String query(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        /** The path segment matched by {name} in the route pattern; "" if missing. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The parsed JSON body, or JsonNull when there is none or it is not JSON. */
        public JsonElement body() {
            return body;
        }

        /** The signed-in user's seed object (null on the open login route). */
        public JsonObject user() {
            return user;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = split(pattern);
            this.handler = handler;
        }
    }

    public final JsonObject db;
    public final List<JsonObject> log = Collections.synchronizedList(new ArrayList<>());
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> empl_id
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private int inFlight;

    private Backend(JsonObject seed) throws IOException {
        db = seed;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Loads the seed, starts the server and registers the built-in routes. */
    public static Backend start() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the class path");
            // "{today}" in the seed is the day the backend starts: the rows meant for today.
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{today}", LocalDate.now().toString());
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            Backend b = new Backend(seed);
            b.builtIns();
            TeamApi.register(b);
            DashApi.register(b);
            ReportsApi.register(b);
            MapApi.register(b);
            ProjectApi.register(b);
            ArApi.register(b);
            LeaveApi.register(b);
            BgApi.register(b);
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Requests received and not yet answered. */
    public synchronized int inFlight() {
        return inFlight;
    }

    public synchronized void on(String method, String pathPattern, Handler h) {
        routes.add(0, new Route(method.toUpperCase(), pathPattern, h)); // later routes win
    }

    public synchronized JsonObject user(String emplId) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("empl_id").getAsString().equals(emplId)) return u.getAsJsonObject();
        }
        return null;
    }

    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject ok(String message, JsonElement result) {
        JsonObject o = ok(message);
        o.add("result", result);
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("message", message);
        return o;
    }

    // ---- the exchange ----

    private void exchange(HttpExchange ex) throws IOException {
        synchronized (this) {
            inFlight++;
        }
        int code = 200;
        JsonElement answer;
        try {
            Req r = new Req(ex);
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = trim(ex.getRequestURI().getPath());
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = r.header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, r.query);
            } else if (!text.isBlank()) {
                try {
                    r.body = JsonParser.parseString(text);
                } catch (RuntimeException notJson) {
                    r.body = JsonNull.INSTANCE;
                }
            }
            synchronized (this) {
                JsonObject entry = new JsonObject();
                entry.addProperty("method", r.method);
                entry.addProperty("path", r.path);
                JsonObject q = new JsonObject();
                r.query.forEach(q::addProperty);
                entry.add("query", q);
                entry.add("body", r.body.deepCopy());
                log.add(entry);

                Route route = match(r);
                if (route == null) {
                    code = 404;
                    answer = fail("Not found: " + r.method + " " + r.path);
                } else if (!open(r) && (r.user = signedIn(r)) == null) {
                    code = 401;
                    answer = fail("Unauthorized");
                } else {
                    answer = route.handler.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            answer = fail(String.valueOf(e.getMessage() != null ? e.getMessage() : e));
        }
        byte[] out = gson.toJson(answer == null ? JsonNull.INSTANCE : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        } finally {
            synchronized (this) {
                inFlight--;
            }
        }
    }

    private static boolean open(Req r) {
        return r.method.equals("POST") && r.path.equals("api/login");
    }

    private JsonObject signedIn(Req r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String empl = tokens.get(auth.substring(7).trim());
        return empl == null ? null : user(empl);
    }

    private Route match(Req r) {
        String[] segs = split(r.path);
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.pattern.length != segs.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String p = route.pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) params.put(p.substring(1, p.length() - 1), segs[i]);
                else ok = p.equals(segs[i]);
            }
            if (ok) {
                r.params.putAll(params);
                return route;
            }
        }
        return null;
    }

    private static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static String[] split(String path) {
        String p = trim(path);
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- built-in routes ----

    private void builtIns() {
        on("POST", "api/login", r -> {
            JsonObject b = r.body().isJsonObject() ? r.body().getAsJsonObject() : new JsonObject();
            String name = str(b, "user_name"), password = str(b, "password");
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!name.isEmpty() && (name.equals(str(u, "user_name")) || name.equals(str(u, "empl_id")))
                        && password.equals(str(u, "password"))) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(token, str(u, "empl_id"));
                    JsonObject result = u.deepCopy();
                    result.remove("password");
                    result.addProperty("token", token);
                    JsonObject config = new JsonObject();
                    config.addProperty("stms_url", url());
                    config.addProperty("stms_module", "1");
                    config.addProperty("stms_token", token);
                    JsonObject answer = ok("Login successful", result);
                    answer.add("task_config", config);
                    return answer;
                }
            }
            return fail("Invalid user name or password");
        });

        on("GET", "api/dashboard/getdashboard/{user_id}", r -> {
            String empl = r.param("user_id");
            JsonArray mispunch = new JsonArray();
            SimpleDateFormat api = new SimpleDateFormat("yyyy-MM-dd"), shown = new SimpleDateFormat("dd-MM-yyyy");
            for (JsonElement e : db.getAsJsonArray("punches")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "empl_id").equals(empl) && !str(p, "in_time").isEmpty() && str(p, "out_time").isEmpty()) {
                    JsonObject date = new JsonObject();
                    date.addProperty("date", shown.format(api.parse(str(p, "date"))));
                    date.addProperty("applied", false);
                    mispunch.add(date);
                }
            }
            JsonObject result = new JsonObject();
            result.add("holiday", db.getAsJsonArray("holidays").deepCopy());
            result.add("mispunch_date", mispunch);
            result.add("comp_off", new JsonArray());
            result.add("over_time", new JsonArray());
            return ok("", result);
        });

        // getEmployeeList: the path value is the organisation's id.
        on("GET", "api/user/get_user_list_by_org/{user_id}", r -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!str(u, "org_id").equals(r.param("user_id"))) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"empl_id", "first_name", "last_name", "device_id", "designation"}) {
                    row.addProperty(key, str(u, key));
                }
                JsonArray team = new JsonArray();
                for (JsonElement s : db.getAsJsonArray("users")) {
                    if (str(s.getAsJsonObject(), "manager_id").equals(str(u, "empl_id"))) team.add(str(s.getAsJsonObject(), "empl_id"));
                }
                row.add("team_employee_ids", team);
                users.add(row);
            }
            return ok("", users);
        });
    }

    /** Runs the server alone until killed, printing its URL: for trying it with curl. */
    public static void main(String[] args) throws Exception {
        Backend b = start();
        System.out.println(b.url());
        Thread.currentThread().join();
    }
}
