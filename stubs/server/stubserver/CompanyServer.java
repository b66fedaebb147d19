/*
 * Stand-in for the company server that the app reaches under api.example, sync.example,
 * sync-server.example, backend.example, data.example, docs.example and downloads.example (and the
 * Host header server.example). It serves HTTPS on port 443 of the address that the hosts file
 * gives those names (127.0.0.1) inside the JVM that calls start():
 * -Djdk.net.hosts.file=stubs/hosts points those names here, and the key in target/stub-server.p12
 * (made by keytool at build time, also the JVM's trust store) serves the TLS. Its data comes from
 * stubs/server/data.json and is kept in memory for the JVM's life; every answer is computed from
 * that store and from the request, in the shapes the app's callers parse.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class CompanyServer {

    /** error_code values of the JSON API's 403 answers (the app's ErrorCode enum). */
    public static final int EXPIRED = 1;
    public static final int INVALID = 2;
    public static final int BLACKLISTED = 3;

    private static final String HOLDER = "company-server";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final AtomicLong NEXT_ID = new AtomicLong(10000);
    /** "kind:instance id:android id" to the web id given to that row. */
    private static final Map<String, Long> DEVICE_ROWS = new HashMap<>();
    /** Bearer token to {user id, issue time in ms}. */
    private static final Map<String, long[]> TOKENS = new HashMap<>();

    private static HttpsServer server;
    private static Map<String, Object> db;

    private CompanyServer() {
    }

    /**
     * Starts the stand-in once per JVM; later calls do nothing. Robolectric loads test classes
     * once per sandbox, so a thread named HOLDER marks the JVM's server and carries the class
     * loader of the copy that runs it.
     */
    public static synchronized void start() {
        if (server != null || holder() != null) return;
        try {
            db = load(Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json")));
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stubpass").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(
                    System.getProperty("javax.net.ssl.trustStore", "target/stub-server.p12")))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Binds where the hosts file points the company host names (127.0.0.1 in stubs/hosts).
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", CompanyServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "company-server-request");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it, so the
            // stand-in never keeps a finished JVM alive.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            Thread holder = new Thread(() -> {
                while (true) LockSupport.park();
            }, HOLDER);
            holder.setDaemon(true);
            holder.setContextClassLoader(CompanyServer.class.getClassLoader());
            holder.start();
        } catch (Exception e) {
            throw new IllegalStateException("company server stand-in did not start", e);
        }
    }

    /** The live store, e.g. for a test that changes the latest app version; null before start(). */
    public static Map<String, Object> data() {
        Thread holder = holder();
        if (db != null || holder == null) return db;
        try {
            return (Map<String, Object>) Class.forName(CompanyServer.class.getName(), true,
                    holder.getContextClassLoader()).getMethod("data").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Thread holder() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(HOLDER)) return t;
        }
        return null;
    }

    // ------------------------------------------------------------------ transport

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json", Json.write(value).getBytes(StandardCharsets.US_ASCII));
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange exchange) {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            try {
                synchronized (CompanyServer.class) {
                    reply = route(exchange.getRequestURI().getPath(), body,
                            exchange.getRequestHeaders().getFirst("Authorization"));
                }
            } catch (IllegalArgumentException | ClassCastException | NullPointerException e) {
                reply = text(400, "bad request: " + e.getMessage());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Reply route(String path, String body, String authorization) throws Exception {
        if (path.equals("/echo.php")) return text(200, body);
        if (path.equals("/") || path.equals("/mobiledata/help")) return helpPage();
        if (path.equals("/ePROAndro.apk")) return apk();
        if (path.startsWith("/files/")) return file(path);
        if (path.startsWith("/auth/") || path.startsWith("/api/")) return api(path, body, authorization);

        Map<String, String> form = form(body);
        switch (path) {
            case "/mobiledata/registeruser": return registerUser(form);
            case "/mobiledata/checkloginstatus": return checkLoginStatus(form);
            case "/mobiledata/mobilabsence": return absencePage(form, false);
            case "/mobiledata/mobilpermits": return absencePage(form, true);
            case "/ws/checkMobileData": {
                Map<String, Object> user = find("users", form.get("idUser"));
                if (user == null) return text(404, "unknown user");
                user.put("last_seen", now());
                return text(200, "OK");
            }
            case "/ws/getAgregatData": {
                Map<String, Object> machine = find("machines", form.get("agregatid"));
                return json(200, map("rezultat", machine == null ? new ArrayList<>() : List.of(flagged(machine))));
            }
            default:
                break;
        }
        if (!path.startsWith("/mobiledata/")) return text(404, "unknown endpoint " + path);

        // Every other call names its user and device (AbstractSync: employee_id and instance_id;
        // initdata: idUser and guid); it is answered only for the device the user is bound to.
        String userId = form.containsKey("employee_id") ? form.get("employee_id") : form.get("idUser");
        String instance = form.containsKey("instance_id") ? form.get("instance_id") : form.get("guid");
        Map<String, Object> user = find("users", userId);
        if (user == null || instance == null || !instance.equals(user.get("instance_id"))) {
            return text(403, "unknown user or device");
        }
        switch (path.substring("/mobiledata/".length())) {
            case "initdata": return initData(user);
            case "usertaskdata": return userTaskData(user, form);
            case "codelistdata": return codeListData(form);
            case "employeesdata": return employeesData(form);
            case "getworkplacesdata": return getWorkplacesData(user, form);
            case "setworkplacesdata": return setWorkplacesData(form, instance);
            case "settaskdata": return setTaskData(form, instance);
            case "responseusertaskdata": {
                List<Object> known = new ArrayList<>();
                for (Map<String, Object> a : maps(Json.parse(decode(form.get("podatki"))))) {
                    if (find("activities", a.get("web_id")) != null) known.add(a.get("web_id"));
                }
                return json(200, map("result", known));
            }
            case "getmechanicalreports": return getMechanicalReports(user, form);
            case "setmechanicalreports": return setMechanicalReports(form, instance);
            case "getmechanicalreportbreakcodes": return breakCodes(form);
            case "getvehicleodometerstatus": return vehicleRunHours(form);
            case "getvehicles": return vehicles(form);
            case "settaskimage": return setTaskImages(form, instance);
            case "getdocumenturl": return fileUrl("documents", form.get("document_data"));
            case "getimageurl": return fileUrl("images", form.get("image_data"));
            case "fullbusinesspartnerdata": return newer("business_partners", form.get("sendData"), null);
            case "machinedata": return newer("machines", form.get("sendData"), null);
            case "materialitemslist": return newer("materials", null, nullable(decode(form.get("lastSync"))));
            default: return text(404, "unknown endpoint " + path);
        }
    }

    // ------------------------------------------------------------------ registration and login

    private static Reply registerUser(Map<String, String> form) {
        String email = form.get("username");
        Map<String, Object> user = null;
        for (Map<String, Object> u : list("users")) {
            if (email != null && email.trim().equalsIgnoreCase(str(u.get("email")))) user = u;
        }
        String instance = form.get("instanceId");
        if (user == null || !str(user.get("password")).equals(form.get("password"))
                || instance == null || instance.isEmpty()) {
            return json(200, map("rezultat", map("status", 0)));
        }
        user.put("instance_id", instance);
        user.put("instance_id_time", form.get("instanceIdTime"));
        Map<String, Object> employee = find("employees", user.get("id"));
        return json(200, map("rezultat", map("status", 1, "id", user.get("id"),
                "group_id", user.get("group_id"), "ime", employee.get("ime"),
                "priimek", employee.get("priimek"), "image", null)));
    }

    private static Reply checkLoginStatus(Map<String, String> form) {
        Map<String, Object> user = find("users", form.get("idUser"));
        if (user == null || Boolean.TRUE.equals(user.get("blocked"))) {
            return json(200, map("rezultat", map("user_status", false, "status", false)));
        }
        if (form.get("instanceId") == null || !form.get("instanceId").equals(user.get("instance_id"))) {
            return json(200, map("rezultat", map("user_status", true, "status", false)));
        }
        user.put("device", map("manufacturer", form.get("manufacturer"), "model", form.get("model"),
                "android_version", form.get("android_version"), "api_level", form.get("api_level")));
        Map<String, Object> app = (Map<String, Object>) db.get("app");
        long sentCode = form.get("versionCode") == null ? 0 : Long.parseLong(form.get("versionCode"));
        List<Object> clockable = new ArrayList<>();
        for (Map<String, Object> e : clockableBy(user)) clockable.add(employeeRow(e));
        Map<String, Object> result = map("user_status", true, "status", true,
                "permission_clock_in", Boolean.TRUE.equals(user.get("permission_clock_in")),
                "android_apk_info", map("update_is_required", Boolean.TRUE.equals(app.get("update_required"))
                                && id(app.get("version_code")) > sentCode,
                        "version_name", app.get("version_name"), "version_code", app.get("version_code")),
                "clock_in_employes", !clockable.isEmpty(),
                "employees", clockable);
        if (user.get("permissions") != null) result.put("permissions", user.get("permissions"));
        Map<String, Object> task = find("tasks", user.get("default_task"));
        if (task != null) result.put("default_task_data", task(task));
        return json(200, map("rezultat", result));
    }

    // ------------------------------------------------------------------ tasks and activities

    private static Reply initData(Map<String, Object> user) {
        List<Object> tasks = new ArrayList<>();
        for (Map<String, Object> t : list("tasks")) {
            if (Boolean.TRUE.equals(t.get("basic")) || same(t.get("id"), user.get("default_task"))) tasks.add(task(t));
        }
        return json(200, map("rezultat", tasks));
    }

    private static Reply userTaskData(Map<String, Object> user, Map<String, String> form) {
        String lastSync = nullable(decode(form.get("lastSync")));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> a : list("activities")) {
            // Entries without a web id are the user's priority list, which the app rebuilds from
            // every non-empty answer, so they always go along.
            if (same(a.get("employee"), user.get("id")) && find("tasks", a.get("task")) != null
                    && (a.get("id") == null || later(a.get("update_at"), lastSync))) {
                items.add(activity(a));
            }
        }
        return json(200, map("rezultat", items));
    }

    private static Reply setTaskData(Map<String, String> form, String instance) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> t : maps(Json.parse(decode(form.get("package_data"))))) {
            long webId = webId("task", instance, t.get("id"), t.get("web_id"));
            Map<String, Object> task = findOrAdd("tasks", webId);
            task.put("status", t.get("status_id"));
            task.put("update_at", now());
            result.add(map("id", t.get("id"), "web_id", webId));
        }
        return json(200, map("result", result, "web_sync_time", now()));
    }

    private static Map<String, Object> task(Map<String, Object> t) {
        Map<String, Object> wo = find("work_orders", t.get("work_order"));
        List<Object> documents = new ArrayList<>();
        for (Map<String, Object> d : maps(t.get("documents"))) {
            documents.add(map("web_id", d.get("web_id"), "name", d.get("name"),
                    "file_extension", d.get("file_extension"), "file_size", documentBytes(d).length,
                    "create_at", or(d.get("create_at"), t.get("update_at")),
                    "update_at", or(d.get("update_at"), t.get("update_at")), "active", 1, "deleted", 0));
        }
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> i : maps(t.get("images"))) {
            images.add(map("web_id", i.get("web_id"), "name", i.get("name"),
                    "create_at", or(i.get("create_at"), t.get("update_at")),
                    "update_at", or(i.get("update_at"), t.get("update_at")),
                    "active", or(i.get("active"), 1), "deleted", or(i.get("deleted"), 0)));
        }
        Map<String, Object> service = null;
        if (t.get("service") != null) {
            // A service task (type_o 2) carries its service record with its material and travel rows.
            service = new LinkedHashMap<>((Map<String, Object>) t.get("service"));
            service.putIfAbsent("material_data", new ArrayList<>());
            service.putIfAbsent("travel_data", new ArrayList<>());
            service.putIfAbsent("update_at", t.get("update_at"));
        }
        return map("id", t.get("id"), "oznaka", t.get("oznaka"), "naziv_op", t.get("naziv_op"), "service_data", service,
                "type_o", or(t.get("type_o"), 0), "id_nosilec_op", t.get("executor"),
                "status_dn", t.get("status"), "priority", t.get("priority"), "rok", t.get("to"),
                "planiran_zacetek", t.get("from"), "planiran_konec", t.get("to"), "opis_op", t.get("opis_op"),
                "has_quantity", or(t.get("has_quantity"), 0), "quantity_type", t.get("quantity_type"),
                "quantity", t.get("quantity"), "create_at", or(t.get("from"), t.get("update_at")),
                "opravljeno_ur", t.get("opravljeno_ur"), "predvideno_ur", t.get("predvideno_ur"),
                "active", or(t.get("active"), 1), "deleted", or(t.get("deleted"), 0), "update_at", t.get("update_at"),
                "workorder_data", wo == null ? null : workOrder(wo), "document_data", documents, "image_data", images);
    }

    private static Map<String, Object> workOrder(Map<String, Object> w) {
        Map<String, Object> p = find("projects", w.get("project"));
        return map("id", w.get("id"), "oznaka", w.get("oznaka"), "naziv", w.get("naziv"),
                "create_at", w.get("create_at"), "description", w.get("description"),
                "id_nosilec_dn", w.get("id_nosilec_dn"), "priority", w.get("priority"), "status_dn", w.get("status"),
                "active", 1, "deleted", 0, "update_at", w.get("update_at"),
                "project_data", map("id", p.get("id"), "naziv", p.get("naziv"), "start_date", p.get("start_date"),
                        "end_date", p.get("end_date"), "duration", p.get("duration"), "rok", p.get("end_date"),
                        "status", p.get("status"), "id_nosilec", p.get("id_nosilec"), "stranka_id", p.get("stranka_id"),
                        "lokacija_id", p.get("lokacija_id"), "active", 1, "deleted", 0, "update_at", p.get("update_at")));
    }

    private static Map<String, Object> activity(Map<String, Object> a) {
        Map<String, Object> t = find("tasks", a.get("task"));
        return map("id", a.get("id"), "title", or(a.get("title"), t.get("naziv_op")), "naziv_op", t.get("naziv_op"),
                "from_date", a.get("from_date"), "to_date", a.get("to_date"), "order", a.get("order"),
                "planned_hours", a.get("planned_hours"), "alarm", a.get("alarm"),
                "has_quantity", or(a.get("has_quantity"), or(t.get("has_quantity"), 0)),
                "quantity_type", a.get("quantity_type"), "quantity", a.get("quantity"),
                "description", a.get("description"), "status", a.get("status"),
                "from_date_dejansko", a.get("from_date_dejansko"), "to_date_dejansko", a.get("to_date_dejansko"),
                "gps_location_start", a.get("gps_location_start"), "gps_location_stop", a.get("gps_location_stop"),
                "hide", or(a.get("hide"), 0), "active", or(a.get("active"), 1), "deleted", or(a.get("deleted"), 0),
                "update_at", a.get("update_at"), "task_data", task(t));
    }

    // ------------------------------------------------------------------ code lists and employees

    private static Reply codeListData(Map<String, String> form) {
        String lastSync = nullable(decode(form.get("lastSync")));
        List<Object> lists = new ArrayList<>();
        lists.add(changed("priorities", lastSync, "id", "title"));
        lists.add(changed("task_statuses", lastSync, "id", "naziv", "oznaka", "background_color"));
        for (int i = 2; i < 7; i++) lists.add(new ArrayList<>());
        lists.add(changed("task_types", lastSync, "id", "naziv", "opis", "active", "deleted"));
        return json(200, map("rezultat", lists));
    }

    private static Reply employeesData(Map<String, String> form) {
        Map<Long, String> known = new HashMap<>();
        for (Map<String, Object> e : maps(Json.parse(decode(form.get("employe"))))) {
            known.put(id(e.get("id")), str(e.get("update")));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : list("employees")) {
            Long webId = id(e.get("id"));
            if (!known.containsKey(webId) || later(e.get("update_at"), nullable(known.get(webId)))) {
                rows.add(employeeRow(e));
            }
        }
        return json(200, map("rezultat", rows));
    }

    private static Map<String, Object> employeeRow(Map<String, Object> e) {
        return map("id", e.get("id"), "ime", e.get("ime"), "priimek", e.get("priimek"),
                "update_at", e.get("update_at"), "deleted", or(e.get("deleted"), 0), "active", or(e.get("active"), 1));
    }

    private static List<Map<String, Object>> clockableBy(Map<String, Object> user) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> e : list("employees")) {
            for (Object supervisor : list(e.get("clock_by"))) {
                if (same(supervisor, user.get("id"))) result.add(e);
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ work intervals

    private static Reply getWorkplacesData(Map<String, Object> user, Map<String, String> form) {
        String today = LocalDate.now().toString();
        List<Object> employees = new ArrayList<>();
        List<Map<String, Object>> clockable = clockableBy(user);
        for (Map<String, Object> requested : maps(Json.parse(decode(form.get("employee_list"))))) {
            Long employeeId = id(requested.get("id"));
            if (clockable.stream().noneMatch(e -> same(e.get("id"), employeeId))) continue;
            List<Object> workplace = new ArrayList<>();
            Map<Integer, List<Object>> breaks = new HashMap<>();
            for (int type = 1; type <= 3; type++) breaks.put(type, new ArrayList<>());
            for (Map<String, Object> w : list("work_intervals")) {
                if (!same(w.get("employee"), employeeId) || !str(w.get("start")).startsWith(today)) continue;
                workplace.add(map("web_id", w.get("id"), "deleted", flag(w.get("deleted")),
                        "gps_location_start", w.get("gps_start"), "gps_location_stop", w.get("gps_stop"),
                        "start_by", or(w.get("start_by"), 10), "real_start", w.get("start"),
                        "stop_by", w.get("stop_by"), "real_stop", w.get("stop"), "update_at", w.get("update_at")));
                for (Map<String, Object> b : list("breaks")) {
                    Long type = id(b.get("type"));
                    List<Object> target = type == null ? null : breaks.get(type.intValue());
                    if (target != null && same(b.get("work_interval"), w.get("id"))) {
                        target.add(map("web_id", b.get("id"), "real_start", b.get("start"), "real_stop", b.get("stop"),
                                "start_by", or(b.get("start_by"), 10), "stop_by", b.get("stop_by"),
                                "deleted", flag(b.get("deleted")), "gps_location_start", b.get("gps_start"),
                                "gps_location_stop", b.get("gps_stop"), "update_at", b.get("update_at")));
                    }
                }
            }
            List<Object> activities = new ArrayList<>();
            for (Map<String, Object> a : list("activities")) {
                if (a.get("id") != null && same(a.get("employee"), employeeId) && find("tasks", a.get("task")) != null
                        && (str(a.get("from_date")).startsWith(today) || str(a.get("from_date_dejansko")).startsWith(today))) {
                    activities.add(activity(a));
                }
            }
            employees.add(map("employee_id", employeeId, "today_interval", map("workplace", workplace,
                    "break", breaks.get(1), "private_exit", breaks.get(2), "work_exit", breaks.get(3)),
                    "activity_list", activities));
        }
        List<Object> intervals = new ArrayList<>();
        for (Map<String, Object> requested : maps(Json.parse(decode(form.get("workplace_list"))))) {
            Map<String, Object> w = find("work_intervals", requested.get("id"));
            if (w == null) continue;
            intervals.add(map("webid", w.get("id"), "employee_id", w.get("employee"), "status", w.get("stop") == null ? 0 : 1,
                    "clock_in_type", or(w.get("start_by"), 10), "start", w.get("start"), "clock_out_type", w.get("stop_by"),
                    "stop", w.get("stop"), "auto_logout", flag(w.get("auto_logout")), "is_active", 1,
                    "is_deleted", flag(w.get("deleted"))));
        }
        List<Object> breakList = new ArrayList<>();
        for (Map<String, Object> requested : maps(Json.parse(decode(form.get("workplace_break_list"))))) {
            Map<String, Object> b = find("breaks", requested.get("id"));
            if (b == null) continue;
            breakList.add(map("webid", b.get("id"), "employee_id", b.get("employee"), "status", b.get("stop") == null ? 0 : 1,
                    "clock_in_type", or(b.get("start_by"), 10), "start", b.get("start"), "clock_out_type", b.get("stop_by"),
                    "stop", b.get("stop")));
        }
        return json(200, map("result", map("employee_list", employees, "workplace_list", intervals,
                "workplace_break_list", breakList)));
    }

    private static Reply setWorkplacesData(Map<String, String> form, String instance) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> p : maps(Json.parse(decode(form.get("package_data"))))) {
            List<Object> intervals = new ArrayList<>(), breaks = new ArrayList<>(), activities = new ArrayList<>();
            Object employee = p.get("employee_id");
            if (find("employees", employee) != null) {
                for (Map<String, Object> a : maps(p.get("activity_list"))) {
                    long webId = webId("activity", instance, a.get("id"), a.get("webid"));
                    Map<String, Object> s = findOrAdd("activities", webId);
                    s.put("employee", id(employee));
                    s.put("task", id(a.get("opravilo_id")));
                    s.put("title", a.get("opis"));
                    s.put("from_date", a.get("schedule_from"));
                    s.put("to_date", a.get("schedule_to"));
                    s.put("planned_hours", a.get("trajanje"));
                    s.put("alarm", a.get("opomnik_minute"));
                    s.put("has_quantity", flag(a.get("has_quantity")));
                    s.put("quantity_type", a.get("quantity_type"));
                    s.put("quantity", a.get("quantity"));
                    s.put("description", a.get("opomba"));
                    s.put("status", a.get("status"));
                    s.put("from_date_dejansko", a.get("start"));
                    s.put("to_date_dejansko", a.get("stop"));
                    s.put("gps_location_start", gps(a.get("latitude_start"), a.get("longitude_start")));
                    s.put("gps_location_stop", gps(a.get("latitude_stop"), a.get("longitude_stop")));
                    s.put("hide", flag(a.get("hide")));
                    s.put("active", flag(a.get("active")));
                    s.put("deleted", flag(a.get("deleted")));
                    s.put("update_at", now());
                    activities.add(map("id_android", a.get("id"), "id_web", webId, "update", now()));
                }
                for (Map<String, Object> w : maps(p.get("workplace_list"))) {
                    long webId = webId("work_interval", instance, w.get("id"), w.get("webid"));
                    Map<String, Object> s = findOrAdd("work_intervals", webId);
                    s.put("employee", id(employee));
                    s.put("start", w.get("start"));
                    s.put("stop", w.get("stop"));
                    s.put("start_by", w.get("clock_in_type"));
                    s.put("stop_by", w.get("clock_out_type"));
                    s.put("gps_start", gps(w.get("latitude_start"), w.get("longitude_start")));
                    s.put("gps_stop", gps(w.get("latitude_stop"), w.get("longitude_stop")));
                    s.put("auto_logout", flag(w.get("auto_logout")));
                    s.put("deleted", flag(w.get("is_deleted")));
                    s.put("activity", DEVICE_ROWS.get("activity:" + instance + ":" + id(w.get("aktivnost_id"))));
                    s.put("update_at", now());
                    intervals.add(map("id_android", w.get("id"), "id_web", webId, "update", now()));
                }
                for (Map<String, Object> b : maps(p.get("workplace_break_list"))) {
                    long webId = webId("break", instance, b.get("id"), b.get("webid"));
                    Map<String, Object> s = findOrAdd("breaks", webId);
                    s.put("employee", id(employee));
                    s.put("work_interval", DEVICE_ROWS.get("work_interval:" + instance + ":" + id(b.get("workplace_id"))));
                    s.put("type", b.get("vrsta"));
                    s.put("start", b.get("start"));
                    s.put("stop", b.get("stop"));
                    s.put("start_by", b.get("clock_in_type"));
                    s.put("stop_by", b.get("clock_out_type"));
                    s.put("gps_start", gps(b.get("lat_start"), b.get("long_start")));
                    s.put("gps_stop", gps(b.get("lat_stop"), b.get("long_stop")));
                    s.put("deleted", flag(b.get("is_deleted")));
                    s.put("update_at", now());
                    breaks.add(map("id_android", b.get("id"), "id_web", webId, "update", now()));
                }
            }
            result.add(map("workplace_list", intervals, "workplace_break_list", breaks, "activity_list", activities));
        }
        return json(200, map("result", result));
    }

    // ------------------------------------------------------------------ mechanical reports

    private static Reply getMechanicalReports(Map<String, Object> user, Map<String, String> form) {
        String lastSync = nullable(form.get("web_sync_time"));
        List<Object> reports = new ArrayList<>();
        for (Map<String, Object> r : list("mechanical_reports")) {
            Map<String, Object> t = find("tasks", r.get("task"));
            Map<String, Object> v = find("vehicles", r.get("vehicle"));
            Map<String, Object> wo = t == null ? null : find("work_orders", t.get("work_order"));
            if ((same(r.get("employee"), user.get("id")) || same(r.get("supervisor"), user.get("id")))
                    && later(r.get("update_at"), lastSync) && wo != null && v != null
                    && find("employees", r.get("employee")) != null) {
                reports.add(report(r, t, wo, v));
            }
        }
        return json(200, map("result", reports, "web_sync_time", now()));
    }

    private static Map<String, Object> report(Map<String, Object> r, Map<String, Object> t,
                                              Map<String, Object> wo, Map<String, Object> v) {
        Map<String, Object> p = find("projects", wo.get("project"));
        Map<String, Object> task = map("web_id", t.get("id"), "name", t.get("naziv_op"), "naziv_op", t.get("naziv_op"),
                "type_o", or(t.get("type_o"), 0), "planiran_zacetek", t.get("from"), "planiran_konec", t.get("to"),
                "opis_op", t.get("opis_op"), "has_quantity", or(t.get("has_quantity"), 0),
                "create_at", or(t.get("from"), t.get("update_at")), "opravljeno_ur", t.get("opravljeno_ur"),
                "predvideno_ur", t.get("predvideno_ur"), "active", 1, "deleted", 0,
                "package", map("web_id", wo.get("id"), "name", wo.get("naziv"), "naziv", wo.get("naziv"),
                        "create_at", wo.get("create_at"), "description", wo.get("description"), "active", 1, "deleted", 0,
                        "project", map("web_id", p.get("id"), "name", p.get("naziv"), "naziv", p.get("naziv"),
                                "start_date", p.get("start_date"), "end_date", p.get("end_date"),
                                "duration", p.get("duration"), "status", p.get("status"), "active", 1, "deleted", 0)));
        Map<String, Object> vehicle = map("web_id", v.get("id"), "vehicle_name", v.get("vehicle_name"),
                "registration_number", v.get("registration_number"), "inventory_number", v.get("inventory_number"),
                "odometer_status", v.get("odometer_status"), "run_hours_status", v.get("run_hours_status"),
                "work_interval", r.get("vehicle_work_interval"), "is_active", 1, "is_deleted", 0);
        return map("web_id", r.get("id"), "schedule_from", r.get("schedule_from"), "schedule_to", r.get("schedule_to"),
                "comment", r.get("comment"), "status_id", r.get("status_id"), "is_signed", flag(r.get("is_signed")),
                "is_active", or(r.get("is_active"), 1), "is_deleted", or(r.get("is_deleted"), 0),
                "update_at", r.get("update_at"), "task", task,
                "employee", reportEmployee(r.get("employee"), r.get("work_interval")),
                "supervisor", find("employees", r.get("supervisor")) == null ? null : reportEmployee(r.get("supervisor"), null),
                "vehicle", vehicle, "attachments", r.get("attachments"), "break_intervals", or(r.get("break_intervals"), new ArrayList<>()));
    }

    private static Map<String, Object> reportEmployee(Object id, Object workInterval) {
        Map<String, Object> e = find("employees", id);
        return map("web_id", e.get("id"), "first_name", e.get("ime"), "last_name", e.get("priimek"),
                "email_address", e.get("email"), "phone_number", e.get("phone"), "is_active", 1, "is_deleted", 0,
                "work_interval", workInterval);
    }

    private static Reply setMechanicalReports(Map<String, String> form, String instance) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> r : maps(Json.parse(decode(form.get("package_data"))))) {
            long webId = webId("mechanical_report", instance, r.get("id"), r.get("web_id"));
            Map<String, Object> s = findOrAdd("mechanical_reports", webId);
            Map<String, Object> employee = (Map<String, Object>) r.get("employee");
            Map<String, Object> vehicle = (Map<String, Object>) r.get("vehicle");
            s.put("task", id(((Map<String, Object>) r.get("task")).get("web_id")));
            s.put("employee", id(employee.get("web_id")));
            s.put("supervisor", r.get("supervisor") == null ? null : id(((Map<String, Object>) r.get("supervisor")).get("web_id")));
            s.put("vehicle", id(vehicle.get("web_id")));
            for (String key : new String[]{"schedule_from", "schedule_to", "comment", "status_id", "is_signed", "is_active", "is_deleted"}) {
                s.put(key, r.get(key));
            }
            s.put("update_at", now());
            Map<String, Object> answer = map("id", r.get("id"), "web_id", webId, "employee", null,
                    "attachments", null, "break_intervals", null);
            Map<String, Object> interval = (Map<String, Object>) employee.get("work_interval");
            if (interval != null) {
                interval.put("web_id", webId("report_work_interval", instance, interval.get("id"), interval.get("web_id")));
                answer.put("employee", map("work_interval", map("id", interval.get("id"), "web_id", interval.get("web_id"))));
            }
            s.put("work_interval", interval);
            Map<String, Object> vehicleInterval = (Map<String, Object>) vehicle.get("work_interval");
            if (vehicleInterval != null) {
                vehicleInterval.put("web_id", webId("vehicle_work_interval", instance, vehicleInterval.get("id"), vehicleInterval.get("web_id")));
            }
            s.put("vehicle_work_interval", vehicleInterval);
            if (r.get("attachments") != null) {
                List<Object> ids = new ArrayList<>();
                for (Map<String, Object> a : maps(r.get("attachments"))) {
                    a.put("web_id", webId("attachment", instance, a.get("id"), a.get("web_id")));
                    Map<String, Object> w = (Map<String, Object>) a.get("work_interval");
                    if (w != null) {
                        w.put("web_id", webId("attachment_work_interval", instance, w.get("id"), w.get("web_id")));
                        // The app writes this web id into attachment_work_interval, row "id".
                        ids.add(map("id", w.get("id"), "web_id", w.get("web_id")));
                    }
                }
                answer.put("attachments", ids);
            }
            s.put("attachments", r.get("attachments"));
            if (r.get("break_intervals") != null) {
                List<Object> ids = new ArrayList<>();
                for (Map<String, Object> b : maps(r.get("break_intervals"))) {
                    b.put("web_id", webId("report_break", instance, b.get("id"), b.get("web_id")));
                    ids.add(map("id", b.get("id"), "web_id", b.get("web_id")));
                }
                answer.put("break_intervals", ids);
            }
            s.put("break_intervals", r.get("break_intervals"));
            result.add(answer);
        }
        return json(200, map("result", result));
    }

    private static Reply breakCodes(Map<String, String> form) {
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> c : list("break_codes")) {
            if (later(c.get("update_at"), nullable(form.get("sync_time")))) {
                Map<String, Object> code = new LinkedHashMap<>(c);
                code.putIfAbsent("is_active", 1);
                code.putIfAbsent("is_deleted", 0);
                codes.add(code);
            }
        }
        return json(200, map("result", codes, "web_sync_time", now()));
    }

    /** VehicleSync: vehicles, attachments and which vehicle carries which; absent values are left out. */
    private static Reply vehicles(Map<String, String> form) {
        String since = nullable(form.get("web_sync_time"));
        List<Object> vehicles = new ArrayList<>();
        List<Object> attachments = new ArrayList<>();
        List<Object> relations = new ArrayList<>();
        for (Map<String, Object> v : list("vehicles")) {
            if (!later(v.get("update_at"), since)) continue;
            Map<String, Object> vehicle = map("web_id", v.get("id"), "is_active", 1, "is_deleted", 0);
            for (String key : new String[]{"vehicle_name", "registration_number", "inventory_number", "odometer_status", "run_hours_status"}) {
                if (v.get(key) != null) vehicle.put(key, v.get(key));
            }
            vehicles.add(vehicle);
        }
        for (Map<String, Object> a : list("attachments")) {
            if (!later(a.get("update_at"), since)) continue;
            attachments.add(map("web_id", a.get("id"), "name", a.get("name"), "inventory_number", a.get("inventory_number"),
                    "strm", a.get("strm"), "is_active", 1, "is_deleted", 0));
            for (Object vehicle : list(a.get("vehicles"))) {
                relations.add(map("web_id", id(a.get("id")) * 1000 + id(vehicle), "vehicle_id", vehicle,
                        "attachment_id", a.get("id"), "is_active", 1, "is_deleted", 0));
            }
        }
        return json(200, map("result", map("vehicles", vehicles, "attachments", attachments, "relations", relations),
                "web_sync_time", now()));
    }

    private static Reply vehicleRunHours(Map<String, String> form) {
        Map<String, Object> v = find("vehicles", form.get("vehicle_id"));
        if (v == null || v.get("run_hours_status") == null) return text(404, "unknown vehicle");
        return json(200, map("result", map("web_id", v.get("id"),
                "hour_meter", ((Number) v.get("run_hours_status")).intValue())));
    }

    // ------------------------------------------------------------------ partners, machines and stock

    /**
     * The rows the app lacks or holds in an older state: held = Base64 [{id, update_at}] of the
     * rows it holds, or since = its last sync time.
     */
    private static Reply newer(String name, String held, String since) {
        Map<Long, String> known = new HashMap<>();
        if (held != null) {
            for (Map<String, Object> k : maps(Json.parse(decode(held)))) known.put(id(k.get("id")), nullable(str(k.get("update_at"))));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : list(name)) {
            if (later(m.get("update_at"), known.containsKey(id(m.get("id"))) ? known.get(id(m.get("id"))) : since)) {
                rows.add(flagged(m));
            }
        }
        return json(200, map("rezultat", rows));
    }

    private static Map<String, Object> flagged(Map<String, Object> m) {
        Map<String, Object> row = new LinkedHashMap<>(m);
        row.putIfAbsent("active", 1);
        row.putIfAbsent("deleted", 0);
        return row;
    }

    // ------------------------------------------------------------------ documents and images

    private static Reply setTaskImages(Map<String, String> form, String instance) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> i : maps(Json.parse(decode(form.get("package_data"))))) {
            Map<String, Object> task = find("tasks", i.get("task_id"));
            if (task == null) continue;
            long webId = webId("image", instance, i.get("id"), i.get("web_id"));
            List<Object> images = (List<Object>) task.computeIfAbsent("images", k -> new ArrayList<>());
            Map<String, Object> image = findIn(maps(images), "web_id", webId);
            if (image == null) {
                image = map("web_id", webId, "create_at", or(i.get("created"), now()));
                images.add(image);
            }
            image.put("name", i.get("name"));
            image.put("comment", i.get("comment"));
            image.put("user_id", i.get("user_id"));
            image.put("active", flag(i.get("is_active")));
            image.put("deleted", flag(i.get("is_deleted")));
            if (i.get("image_data") != null) image.put("data", i.get("image_data"));
            image.put("update_at", now());
            result.add(map("id", i.get("id"), "web_id", webId));
        }
        return json(200, map("result", result));
    }

    private static Map<String, Object> findFile(String kind, Object webId) {
        for (Map<String, Object> t : list("tasks")) {
            Map<String, Object> f = findIn(maps(t.get(kind)), "web_id", webId);
            if (f != null) return f;
        }
        return null;
    }

    private static Reply fileUrl(String kind, String webId) throws Exception {
        Map<String, Object> f = findFile(kind, webId);
        if (f == null) return text(404, "unknown file");
        String url = "https://docs.example/files/" + kind + "/" + f.get("web_id");
        return json(200, map("url", Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)),
                "size", (kind.equals("documents") ? documentBytes(f) : imageBytes(f)).length));
    }

    private static Reply file(String path) throws Exception {
        String[] parts = path.split("/");
        Map<String, Object> f = parts.length == 4 ? findFile(parts[2], parts[3]) : null;
        if (f == null) return text(404, "no such file");
        if (parts[2].equals("images")) return new Reply(200, "image/jpeg", imageBytes(f));
        return new Reply(200, "pdf".equals(f.get("file_extension")) ? "application/pdf" : "application/octet-stream", documentBytes(f));
    }

    /** A document's file: its text, or for a pdf a one-page PDF showing that text. */
    private static byte[] documentBytes(Map<String, Object> d) {
        String text = str(d.get("text"));
        if (!"pdf".equals(d.get("file_extension"))) return text.getBytes(StandardCharsets.UTF_8);
        String content = "BT /F1 12 Tf 50 780 Td (" + text.replaceAll("[()\\\\]", " ") + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + content.length() + ">>stream\n" + content + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj").append(objects[i]).append("endobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 6\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer<</Size 6/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An image's file: what the app uploaded, else a plain picture drawn from its web id. */
    private static byte[] imageBytes(Map<String, Object> i) throws Exception {
        if (i.get("data") != null) return Base64.getMimeDecoder().decode(str(i.get("data")));
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((id(i.get("web_id")) % 12) / 12f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ pages and the APK

    private static Reply absencePage(Map<String, String> form, boolean permits) {
        Map<String, Object> user = null;
        for (Map<String, Object> u : list("users")) {
            if (form.get("instanceId") != null && form.get("instanceId").equals(u.get("instance_id"))) user = u;
        }
        if (user == null) return html(403, "Neznana naprava", "<p>Naprava ni prijavljena.</p>");
        Map<String, Object> e = find("employees", user.get("id"));
        String name = e.get("ime") + " " + e.get("priimek");
        StringBuilder rows = new StringBuilder("<table border=\"1\">");
        if (permits) {
            rows.append("<tr><th>Datum</th><th>Od</th><th>Do</th><th>Razlog</th></tr>");
            for (Map<String, Object> p : maps(e.get("permits"))) {
                rows.append(row(p.get("date"), p.get("from"), p.get("to"), p.get("reason")));
            }
            return html(200, "Dovolilnice: " + name, rows + "</table>");
        }
        long used = 0;
        rows.append("<tr><th>Od</th><th>Do</th><th>Vrsta</th><th>Dni</th></tr>");
        for (Map<String, Object> h : maps(e.get("holidays"))) {
            long days = LocalDate.parse(str(h.get("from"))).datesUntil(LocalDate.parse(str(h.get("to"))).plusDays(1)).count();
            used += days;
            rows.append(row(h.get("from"), h.get("to"), h.get("type"), days));
        }
        return html(200, "Dopust: " + name, rows + "</table><p>Preostanek dopusta: "
                + (id(or(e.get("holiday_days"), 0)) - used) + " dni</p>");
    }

    private static String row(Object... cells) {
        return "<tr>" + java.util.Arrays.stream(cells).map(c -> "<td>" + esc(str(c)) + "</td>").collect(Collectors.joining()) + "</tr>";
    }

    private static Reply helpPage() {
        Map<String, Object> company = (Map<String, Object>) db.get("company");
        StringBuilder body = new StringBuilder("<ul>");
        for (Object line : list(db.get("help"))) body.append("<li>").append(esc(str(line))).append("</li>");
        body.append("</ul><p>").append(esc(str(company.get("phone")))).append(" &middot; ")
                .append(esc(str(company.get("email")))).append("</p>");
        return html(200, "Pomoc - " + company.get("name"), body.toString());
    }

    /** The latest app version as a package made now (a zip naming that version). */
    private static Reply apk() throws Exception {
        Map<String, Object> app = (Map<String, Object>) db.get("app");
        if (app == null) return text(404, "no app version is published");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: company server stand-in\nVersion-Name: "
                    + app.get("version_name") + "\nVersion-Code: " + app.get("version_code") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    // ------------------------------------------------------------------ JSON API (Volley)

    private static Reply api(String path, String body, String authorization) {
        Map<String, Object> request;
        try {
            request = (Map<String, Object>) Json.parse(body);
        } catch (RuntimeException e) {
            return json(400, apiAnswer(false, 400, "body is not JSON", null));
        }
        if (path.equals("/auth/login")) {
            for (Map<String, Object> u : list("users")) {
                if (str(u.get("email")).equalsIgnoreCase(str(request.get("email")))
                        && str(u.get("password")).equals(request.get("password")) && !Boolean.TRUE.equals(u.get("blocked"))) {
                    return json(200, apiAnswer(true, 0, null, map("access_token", token(id(u.get("id"))))));
                }
            }
            return json(401, apiAnswer(false, 401, "wrong email or password", null));
        }
        if (path.equals("/auth/refresh")) {
            long[] old = TOKENS.remove(str(request.get("token")));
            if (old == null) return json(401, apiAnswer(false, 401, "unknown token", null));
            return json(200, apiAnswer(true, 0, null, map("access_token", token(old[0]))));
        }
        String bearer = authorization == null ? "" : authorization.replaceFirst("(?i)^bearer ", "");
        long[] token = TOKENS.get(bearer);
        if (token == null) return json(403, apiAnswer(false, INVALID, "invalid token", null));
        long minutes = id(((Map<String, Object>) db.get("app")).get("token_minutes"));
        if (System.currentTimeMillis() - token[1] > minutes * 60_000) {
            return json(403, apiAnswer(false, EXPIRED, "token expired", null));
        }
        if (path.equals("/api/v1/partner/employees")) return apiEmployees(request);
        if (path.equals("/api/v1/attendance/workintervals")) return apiAttendance("attendance_intervals", request, token[0]);
        if (path.equals("/api/v1/attendance/breaks")) return apiAttendance("attendance_breaks", request, token[0]);
        return json(404, apiAnswer(false, 404, "unknown endpoint " + path, null));
    }

    private static String token(long userId) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, new long[]{userId, System.currentTimeMillis()});
        return token;
    }

    private static Map<String, Object> apiAnswer(boolean success, int errorCode, String message, Object data) {
        return map("is_success", success, "error_code", errorCode, "error_message", message,
                "synced_time", now(), "data", data);
    }

    private static Reply apiEmployees(Map<String, Object> request) {
        Map<Long, Object> sent = new HashMap<>();
        for (Map<String, Object> d : maps(request.get("data"))) {
            Long webId = id(d.get("web_id"));
            Map<String, Object> e = webId == null ? null : find("employees", webId);
            if (e == null) {
                webId = NEXT_ID.getAndIncrement();
                e = findOrAdd("employees", webId);
            }
            e.put("ime", d.get("first_name"));
            e.put("priimek", d.get("last_name"));
            e.put("email", d.get("email"));
            e.put("phone", d.get("phone_number"));
            e.put("mobile", d.get("mobile_number"));
            e.put("update_at", now());
            sent.put(webId, d.get("id"));
        }
        String since = nullable(str(request.get("synced_time")));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> e : list("employees")) {
            Long webId = id(e.get("id"));
            if (sent.containsKey(webId) || later(e.get("update_at"), since)) {
                data.add(map("web_id", webId, "id", sent.get(webId), "first_name", e.get("ime"),
                        "last_name", e.get("priimek"), "email", e.get("email"), "phone_number", e.get("phone"),
                        "mobile_number", e.get("mobile"), "default_task_id", null,
                        "is_active", flag(or(e.get("active"), 1)) == 1, "is_deleted", flag(e.get("deleted")) == 1));
            }
        }
        return json(200, apiAnswer(true, 0, null, data));
    }

    /**
     * Work intervals or breaks as the app sends them (a break carries its sub-interval, which
     * carries its work interval): each kept under a web id, the ones sent and those changed since
     * the app's last sync sent back, with the sender's own ids on what it sent.
     */
    private static Reply apiAttendance(String name, Map<String, Object> request, long userId) {
        String device = "user" + userId;
        Map<Long, Object> sent = new HashMap<>();
        for (Map<String, Object> d : maps(request.get("data"))) {
            long webId = webId(name, device, d.get("id"), d.get("web_id"));
            Map<String, Object> row = new LinkedHashMap<>(d);
            row.put("web_id", webId);
            if (row.get("interval") instanceof Map) {
                Map<String, Object> interval = (Map<String, Object>) ((Map<String, Object>) row.get("interval")).get("interval");
                interval.put("web_id", webId("attendance_intervals", device, interval.get("id"), interval.get("web_id")));
            }
            row.put("update_at", now());
            list(name).removeIf(r -> same(r.get("web_id"), webId));
            list(name).add(row);
            sent.put(webId, d.get("id"));
        }
        String since = nullable(str(request.get("synced_time")));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> r : list(name)) {
            Long webId = id(r.get("web_id"));
            if (sent.containsKey(webId) || later(r.get("update_at"), since)) {
                Map<String, Object> row = new LinkedHashMap<>(r);
                row.remove("update_at");
                row.put("id", sent.get(webId));
                if (row.get("interval") instanceof Map) {
                    // A break's work interval goes out as the server holds it now.
                    Map<String, Object> sub = new LinkedHashMap<>((Map<String, Object>) row.get("interval"));
                    Map<String, Object> day = findIn(list("attendance_intervals"), "web_id", ((Map<String, Object>) sub.get("interval")).get("web_id"));
                    if (day != null) {
                        sub.put("interval", new LinkedHashMap<>(day));
                        ((Map<String, Object>) sub.get("interval")).remove("update_at");
                    }
                    row.put("interval", sub);
                }
                data.add(row);
            }
        }
        return json(200, apiAnswer(true, 0, null, data));
    }

    // ------------------------------------------------------------------ store helpers

    /** Reads the data file: drops # comment lines, turns "@D" / "@D HH:mm" into dates. */
    private static Map<String, Object> load(Path path) throws Exception {
        String text = Files.readAllLines(path, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.trim().startsWith("#")).collect(Collectors.joining("\n"));
        Map<String, Object> data = (Map<String, Object>) resolve(Json.parse(text));
        String loaded = now();
        for (Object value : data.values()) {
            if (value instanceof List) {
                for (Object item : (List<Object>) value) {
                    if (item instanceof Map) ((Map<String, Object>) item).putIfAbsent("update_at", loaded);
                }
            }
        }
        return data;
    }

    private static Object resolve(Object value) {
        if (value instanceof Map) {
            ((Map<String, Object>) value).replaceAll((k, v) -> resolve(v));
        } else if (value instanceof List) {
            ((List<Object>) value).replaceAll(CompanyServer::resolve);
        } else if (value instanceof String && ((String) value).matches("@-?\\d+( \\d\\d:\\d\\d)?")) {
            String[] parts = ((String) value).substring(1).split(" ");
            LocalDate day = LocalDate.now().plusDays(Long.parseLong(parts[0]));
            return parts.length == 1 ? day.toString() : day + " " + parts[1] + ":00";
        }
        return value;
    }

    private static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object o : list(value)) result.add((Map<String, Object>) o);
        return result;
    }

    private static Map<String, Object> find(String name, Object id) {
        return findIn(list(name), "id", id);
    }

    private static Map<String, Object> findIn(List<Map<String, Object>> items, String key, Object id) {
        for (Map<String, Object> m : items) if (same(m.get(key), id)) return m;
        return null;
    }

    private static Map<String, Object> findOrAdd(String name, long id) {
        Map<String, Object> m = find(name, id);
        if (m == null) {
            m = map("id", id);
            list(name).add(m);
        }
        return m;
    }

    /** The web id of an uploaded row: the one it carries, the one it got before, or a new one. */
    private static long webId(String kind, String instance, Object androidId, Object webId) {
        String key = kind + ":" + instance + ":" + id(androidId);
        Long id = id(webId);
        if (id == null) id = DEVICE_ROWS.get(key);
        if (id == null) id = NEXT_ID.getAndIncrement();
        if (id(androidId) != null) DEVICE_ROWS.put(key, id);
        return id;
    }

    private static List<Object> changed(String name, String since, String... keys) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> item : list(name)) {
            if (!later(item.get("update_at"), since)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : keys) row.put(key, item.get(key));
            result.add(row);
        }
        return result;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Base64 as the app sends it, with or without '/' turned into '_' and line breaks. */
    private static String decode(String value) {
        if (value == null) throw new IllegalArgumentException("missing Base64 parameter");
        return new String(Base64.getDecoder().decode(value.replace('_', '/').replaceAll("\\s", "")), StandardCharsets.UTF_8);
    }

    private static Long id(Object value) {
        if (value == null) return null;
        if (value instanceof Number) return ((Number) value).longValue();
        String s = value.toString().trim();
        if (s.isEmpty() || s.equals("null")) return null;
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean same(Object a, Object b) {
        Long x = id(a);
        return x != null && x.equals(id(b));
    }

    private static int flag(Object value) {
        return Boolean.TRUE.equals(value) || (id(value) != null && id(value) != 0) ? 1 : 0;
    }

    private static String gps(Object lat, Object lon) {
        return lat == null || lon == null ? null : lat + ";" + lon;
    }

    private static Object or(Object value, Object fallback) {
        return value != null ? value : fallback;
    }

    private static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The app sends a missing time as the text "null". */
    private static String nullable(String value) {
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    private static boolean later(Object time, String since) {
        return since == null || (time != null && time.toString().compareTo(since) > 0);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
