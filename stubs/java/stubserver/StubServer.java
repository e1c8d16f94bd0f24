/*
 * Stand-in for the app's REST server (the PHP API behind PathConfig.path = .../api/v1_auth/ and
 * PathConfig.renewTokenPath = .../auth/), for running and testing the app here. Not part of the
 * app and not the real server: it implements only the endpoints the app calls, in the shapes the
 * app's callers read, on a plain JDK HttpServer bound to
 * 127.0.0.1, with all data in memory (seeded from /stubserver/seed.json) and uploaded files in a
 * temp directory.
 *
 * Conventions: every reply is HTTP 200 with the logical status in "ID" (200 = success), except
 * token.php / renew.php (HTTP 401 when refused) and Bearer endpoints called with an unknown or
 * expired token (HTTP 401 {"ID":401,"MESSAGE","ERROR"}). Times are Asia/Colombo
 * "yyyy-MM-dd HH:mm:ss", as the app parses them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final ZoneId ZONE = ZoneId.of("Asia/Colombo");
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    /** Per master table: the status key the app reads, then the values that mean "keep". */
    private static final Map<String, String[]> STATUS = new HashMap<>();

    static {
        STATUS.put("companies", new String[]{"Status", "1"});
        STATUS.put("estates", new String[]{"status", "1"});
        STATUS.put("divisions", new String[]{"status", "1"});
        STATUS.put("fields", new String[]{"status", "1"});
        STATUS.put("gangs", new String[]{"Status", "1"});
        STATUS.put("employees", new String[]{"status", "1"});
        STATUS.put("users", new String[]{"IsActive", "1"});
        STATUS.put("jobs", new String[]{"active_status", "1"});
        STATUS.put("scale_configs", new String[]{"Status", "-1"});
        STATUS.put("division_devices", new String[]{"Status", "-1", "2"});
    }

    /** Tables whose incremental download the app applies using only the LAST row's status. */
    private static final Set<String> LAST_ROW_DECIDES = new LinkedHashSet<>(
            Arrays.asList("companies", "estates", "scale_configs", "division_devices"));

    private static final class Token {
        final String username;
        long expiresAt; // epoch millis

        Token(String username, long expiresAt) {
            this.username = username;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Reply {
        final int http;
        final Object body;

        Reply(int http, Object body) {
            this.http = http;
            this.body = body;
        }
    }

    private final Map<String, List<Map<String, Object>>> tables = new TreeMap<>();
    private final Set<String> devices = new LinkedHashSet<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int appVersion;
    private long tokenLifetimeSeconds = 3600;
    private boolean autoApproveDevices;
    private int nextId = 1;
    private HttpServer http;
    private ExecutorService pool;
    private Path dir;

    // ======================================================================= lifecycle / test API

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh seed data. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.loadSeed();
            s.dir = Files.createTempDirectory("stubserver");
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server (stand-in for the app's REST server) running");
        System.out.println("PathConfig.path           = " + s.apiPath());
        System.out.println("PathConfig.renewTokenPath = " + s.authPath());
        System.out.println("Bound device ids: " + s.boundDevices() + "; files in " + s.storageDir());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String apiPath() {
        return "http://127.0.0.1:" + getPort() + "/api/v1_auth/";
    }

    public String authPath() {
        return "http://127.0.0.1:" + getPort() + "/auth/";
    }

    /** Stops the server and deletes the uploaded files. */
    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            deleteTree(dir.toFile());
        }
    }

    /** Copies of a table's rows (unknown table = empty list). Keys are the app's JSON names. */
    public synchronized List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) {
            out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    public synchronized Set<String> tableNames() {
        return new LinkedHashSet<>(tables.keySet());
    }

    /** Adds a row (app key names), stamped updated_at = now, so incremental downloads see it. */
    public synchronized Map<String, Object> addRow(String table, Map<String, Object> row) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        r.put("updated_at", now());
        table(table).add(r);
        return new LinkedHashMap<>(r);
    }

    /** Applies changes to every row whose key equals value and stamps it; returns the count. */
    public synchronized int updateRows(String table, String key, Object value, Map<String, Object> changes) {
        int n = 0;
        for (Map<String, Object> r : table(table)) {
            if (s(r.get(key)).equals(s(value))) {
                r.putAll(changes);
                r.put("updated_at", now());
                n++;
            }
        }
        return n;
    }

    /**
     * Lets getDefLogin.php accept this device id (header device_Id). null binds the two forms a
     * missing ANDROID_ID takes on the wire: "null" (String.valueOf(null)) and "".
     */
    public synchronized void bindDevice(String id) {
        if (id == null) {
            devices.add("null");
            devices.add("");
        } else {
            devices.add(id.trim());
        }
    }

    public synchronized void unbindDevice(String id) {
        devices.remove(id == null ? "null" : id.trim());
    }

    public synchronized Set<String> boundDevices() {
        return new LinkedHashSet<>(devices);
    }

    /** When true, deviceBindRequest.php binds the requested device at once. Default false. */
    public synchronized void setAutoApproveDevices(boolean on) {
        autoApproveDevices = on;
    }

    /** Version code getVersion.php reports (app compares it with its PackageInfo.versionCode). */
    public synchronized void setAppVersion(int versionCode) {
        appVersion = versionCode;
    }

    public synchronized int getAppVersion() {
        return appVersion;
    }

    public synchronized void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** Makes every access token issued so far expired (refresh tokens stay valid). */
    public synchronized void expireTokens() {
        for (Token t : accessTokens.values()) {
            t.expiresAt = System.currentTimeMillis() - 1000;
        }
    }

    /** Issues tokens as a login would: keys access_token, refresh_token, expiry_at. */
    public synchronized Map<String, String> issueTokens(String username) {
        return issue(username);
    }

    /** "METHOD /path?query" of every request handled, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Temp directory holding uploaded files (img/error_images, backups, logs, photos, ...). */
    public Path storageDir() {
        return dir;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================================ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = r.path;
            int slash = path.lastIndexOf('/');
            String prefix = path.substring(0, slash + 1);
            String name = path.substring(slash + 1);
            if (name.endsWith(".php")) {
                name = name.substring(0, name.length() - 4);
            }
            Reply reply;
            synchronized (this) {
                requests.add(r.method + " " + ex.getRequestURI());
                if (prefix.equals("/img/error_images/")) {
                    File f = dir.resolve("img/error_images").resolve(new File(name).getName()).toFile();
                    if (f.isFile()) {
                        r.send(200, "image/jpeg", Files.readAllBytes(f.toPath()));
                        return;
                    }
                    reply = new Reply(404, env(404, "No such image"));
                } else if (prefix.equals("/auth/")) {
                    reply = auth(name, r);
                } else if (prefix.equals("/api/v1_auth/")) {
                    reply = api(name, r);
                } else {
                    reply = new Reply(404, env(404, "Unknown path"));
                }
            }
            r.sendJson(reply.http, reply.body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] b = GSON.toJson(env(500, e.toString())).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private Reply auth(String name, Req r) {
        if (name.equals("token")) {
            Map<String, Object> p = r.params();
            Map<String, Object> u = userByName(s(p.get("username")));
            if (u == null || !active("users", u) || !s(u.get("Password")).equalsIgnoreCase(s(p.get("password")))) {
                return new Reply(401, map("ID", 401, "MESSAGE", "Invalid username or password",
                        "ERROR", "invalid_credentials"));
            }
            return new Reply(200, tokenReply(issue(s(u.get("Username")))));
        }
        if (name.equals("renew")) {
            String username = refreshTokens.remove(s(r.q("refresh_token")));
            Map<String, Object> u = username == null ? null : userByName(username);
            if (u == null || !active("users", u)) {
                return new Reply(401, map("ID", 401, "MESSAGE", "Invalid or used refresh token",
                        "ERROR", "invalid_refresh_token"));
            }
            return new Reply(200, tokenReply(issue(username)));
        }
        return new Reply(404, env(404, "Unknown endpoint"));
    }

    private Reply api(String name, Req r) throws IOException {
        // ---- endpoints the app calls without Authorization
        switch (name) {
            case "getDefLogin": return ok(login(r));
            case "getVersion": return ok(env(200, appVersion));
            case "deviceBindRequest": return ok(bindRequest(r));
            case "getComplainDetailsByStatus": return ok(complaintsByStatus(r));
            case "uploadDbBackup": return ok(saveUpload(r, "db_backups", "backup", "backups"));
            case "uploadTxtLogs": return ok(saveUpload(r, "log_uploads", "file", "logs"));
            case "insertScaleStatus": return ok(scaleStatus(r, bearer(r)));
            default: break;
        }
        Map<String, Object> me = bearer(r);
        if (me == null) {
            return new Reply(401, map("ID", 401, "MESSAGE", "Unauthorized",
                    "ERROR", "Missing, unknown or expired access token"));
        }
        switch (name) {
            // ---- login gate, roles, counts
            case "getDbCount": return ok(dbCount(subject(r.q("user_id"), me)));
            case "getRole": return ok(env(200, download("roles", me, null)));
            // ---- master data
            case "getCompanyDetails": return ok(master("companies", r.q("user_id"), me, r.q("lastupdate")));
            case "getEstateDetails": return ok(master("estates", r.q("user_id"), me, r.q("lastupdate")));
            case "getDivisionDetails": return ok(master("divisions", r.q("user_id"), me, r.q("lastupdate")));
            case "getDivisionDeviceDetails": return ok(master("division_devices", r.q("user_id"), me, r.q("lastupdate")));
            case "getEmployeeDetails": return ok(master("employees", r.q("user_id"), me, r.q("lastupdate")));
            case "getFieldDetails": return ok(master("fields", r.q("user_id"), me, r.q("lastupdate")));
            case "getGangDetails":
                // Sync2 sends "user_id= <id>&lastupdate=<date time>"; the raw space ends the request
                // target, so "user_id=" arrives empty and alone: answer as incremental (all rows
                // with their Status; the app applies it per row in both modes).
                return ok(master("gangs", r.q("user_id"), me,
                        r.q("lastupdate") == null && "".equals(r.q("user_id")) ? "" : r.q("lastupdate")));
            case "getScaleConfigs": return ok(master("scale_configs", r.q("userid"), me, r.q("lastupdate")));
            case "getUserDetailsByEstate": return ok(usersByEstate(r, me));
            case "getTasks": return ok(download("jobs", subject(r.q("user_id"), me), r.q("lastupdate")));
            case "getGangWorkersDetails": return ok(fullList("gang_workers", me));
            case "getFieldGangDetails": return ok(fullList("field_gangs", me));
            case "getDivisionDeviceDetailsAccordingToStatus": return ok(devicesByStatus(r, me));
            case "getFieldDetailsAccordingToDivisionId": return ok(fieldsByDivision(r, me));
            case "getDashboardSessionWeight": return ok(dashboard(r, me));
            // ---- today's transactions
            case "getUsersWeightsToday": return ok(weightsToday(subject(r.q("user_id"), me)));
            case "getUsersAttendanceToday": return ok(attendanceToday(subject(r.q("user_id"), me)));
            case "getUsersSessionsToday": return ok(sessionsToday(subject(r.q("user_id"), me)));
            case "getAssignedScaleStatusDetails": return ok(scaleStatusDetails(r));
            // ---- uploads
            case "insertPluckerWeightBulk": return ok(weightsBulk(r, me));
            case "factory_weight_save_data": return ok(singleWeight("factory_weights", r, me));
            case "field_weight_save_data": return ok(singleWeight("field_weights", r, me));
            case "att_save_data_bulk": return ok(attendanceBulk(r, me));
            case "insertSessionMasterRecord": return ok(session(r, me));
            case "insertAssignedTaskBulk": return ok(assignedTasks(r, me));
            case "insertPluckedProgress": return ok(plucked(r, me));
            case "insert_session_image": return ok(sessionImage(r, me));
            case "insertComplain": return ok(complaint(r, me));
            case "updateProfilePhoto": return ok(profilePhoto(r, me));
            case "updateUserToken": return ok(fcmToken(r, me));
            case "insertLoadinBag": return ok(storeEach("vehicle_loading", r, me));
            case "insertOverTime": return ok(storeEach("overtime", r, me));
            case "insertAssignedTaskGroupData": return ok(storeEach("sundry_summaries", r, me));
            default: return new Reply(404, env(404, "Unknown endpoint " + name));
        }
    }

    // ================================================================================= auth

    private Map<String, Object> login(Req r) {
        String username = s(r.q("username"));
        String password = s(r.q("password"));
        String device = r.header("device_Id") == null ? "" : r.header("device_Id").trim();
        Map<String, Object> log = map("username", username, "device_Id", device, "time", now());
        for (String h : Arrays.asList("battery_Level", "product_Name", "app_Version", "android_Version",
                "ram", "signal_Level", "model_Name")) {
            log.put(h, s(r.header(h)));
        }
        Map<String, Object> u = userByName(username);
        if (u == null || !active("users", u) || !s(u.get("Password")).equalsIgnoreCase(password)) {
            log.put("result", 300);
            table("logins").add(log);
            return map("ID", 300, "MESSAGE", "Invalid username or password");
        }
        if (!devices.contains(device)) {
            log.put("result", 403);
            table("logins").add(log);
            return map("ID", 403, "MESSAGE", "Device is not registered. Please request access.",
                    "DATA", map("DeviceId", device));
        }
        log.put("result", 200);
        table("logins").add(log);
        Map<String, String> tok = issue(s(u.get("Username")));
        Map<String, Object> data = map(
                "UserId", s(u.get("UserId")), "Username", s(u.get("Username")), "Password", s(u.get("Password")),
                "CompanyId", i(u.get("CompanyId")), "EstateId", i(u.get("EstateId")),
                "DivisionId", i(u.get("DivisionId")), "RoleId", i(u.get("RoleId")),
                "telephone", s(u.get("telephone")), "Name", s(u.get("name")),
                "TEAWEI_TOKEN", tok);
        return map("ID", 200, "URL", apiPath(), "DATA", data);
    }

    private Map<String, String> issue(String username) {
        long expiry = (System.currentTimeMillis() / 1000 + tokenLifetimeSeconds) * 1000;
        String access = randomHex();
        String refresh = randomHex();
        accessTokens.put(access, new Token(username, expiry));
        refreshTokens.put(refresh, username);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("access_token", access);
        m.put("expiry_at", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(expiry), ZONE).format(TS));
        m.put("refresh_token", refresh);
        return m;
    }

    private static Map<String, Object> tokenReply(Map<String, String> t) {
        return map("TEAWEI_AUTH", t.get("access_token"), "REFRESH_TOKEN", t.get("refresh_token"),
                "TOKEN_EXPIRES", t.get("expiry_at"));
    }

    /** The user behind a valid "Authorization: Bearer" header, else null. */
    private Map<String, Object> bearer(Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        Token t = accessTokens.get(h.substring(7).trim());
        if (t == null || t.expiresAt <= System.currentTimeMillis()) {
            return null;
        }
        Map<String, Object> u = userByName(t.username);
        return u != null && active("users", u) ? u : null;
    }

    private Map<String, Object> bindRequest(Req r) {
        Map<String, Object> p = r.params();
        Map<String, Object> d = p.get("data") instanceof Map ? asMap(p.get("data")) : p;
        String device = s(d.get("DeviceId")).trim();
        if (device.isEmpty() || s(d.get("Username")).isEmpty()) {
            return env(400, "DeviceId and Username are required");
        }
        Map<String, Object> rec = new LinkedHashMap<>(d);
        rec.put("received_at", now());
        rec.put("approved", autoApproveDevices ? 1 : 0);
        table("bind_requests").add(rec);
        if (autoApproveDevices) {
            devices.add(device);
        }
        return env(200, "Request recorded for device " + device);
    }

    // ============================================================================ master data

    private Map<String, Object> master(String table, String userParam, Map<String, Object> me, String lastupdate) {
        return env(200, download(table, subject(userParam, me), lastupdate));
    }

    /**
     * Rows of a table visible to the user's estate. Without lastupdate: the active rows. With it:
     * every row (active or not, status key included) changed at or after lastupdate; a
     * lastupdate that isn't a date ("null") returns every row.
     */
    private List<Map<String, Object>> download(String table, Map<String, Object> u, String lastupdate) {
        String since = lastupdate == null ? null : sinceOf(lastupdate);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (!inEstate(table, row, u)) {
                continue;
            }
            if (lastupdate == null ? !active(table, row) : since != null && s(row.get("updated_at")).compareTo(since) < 0) {
                continue;
            }
            out.add(table.equals("users") ? userOut(row) : wire(row));
        }
        if (lastupdate != null && LAST_ROW_DECIDES.contains(table)) {
            // the app applies the last row's status to every row: keep the active ones last
            final String t = table;
            out.sort(Comparator.comparing(m -> active(t, m)));
        }
        return out;
    }

    private Map<String, Object> fullList(String table, Map<String, Object> me) {
        List<Map<String, Object>> rows = download(table, me, null);
        return rows.isEmpty() ? env(200, "No Records Found") : env(200, rows);
    }

    private Map<String, Object> usersByEstate(Req r, Map<String, Object> me) {
        String estate = r.q("estate_id") == null || r.q("estate_id").isEmpty() ? s(me.get("EstateId")) : r.q("estate_id");
        Map<String, Object> scope = map("EstateId", estate, "CompanyId", me.get("CompanyId"));
        return env(200, download("users", scope, r.q("lastupdate")));
    }

    private Map<String, Object> devicesByStatus(Req r, Map<String, Object> me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table("division_devices")) {
            if (inEstate("division_devices", row, subject(r.q("user_id"), me)) && s(row.get("Status")).equals(s(r.q("status")))) {
                out.add(wire(row));
            }
        }
        return env(200, out);
    }

    private Map<String, Object> fieldsByDivision(Req r, Map<String, Object> me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : download("fields", me, null)) {
            if (s(row.get("DivisionId")).equals(s(r.q("divisionId")))) {
                out.add(row);
            }
        }
        return env(200, out);
    }

    private Map<String, Object> dbCount(Map<String, Object> u) {
        String uid = s(u.get("UserId"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("FieldCount", cnt(download("fields", u, null)));
        d.put("CompanyCount", cnt(download("companies", u, null)));
        d.put("DivisionDeviceCount", cnt(download("division_devices", u, null)));
        d.put("EmployeeCount", cnt(download("employees", u, null)));
        d.put("EstateCount", cnt(download("estates", u, null)));
        d.put("FeildGangeCount", cnt(download("field_gangs", u, null)));
        d.put("GangCount", cnt(download("gangs", u, null)));
        d.put("GangWorkersCount", cnt(download("gang_workers", u, null)));
        d.put("UsersCount", cnt(download("users", u, null)));
        d.put("JobsCount", cnt(download("jobs", u, null)));
        d.put("VersionNumber", String.valueOf(appVersion));
        d.put("CurrentUserSyncdWeightRecords", cnt(todays("weights", uid, "cur_date")));
        d.put("CurrentUserAttendanceRecords", cnt(todays("attendance", uid, "date")));
        d.put("CurrentUserSundryRecords", cnt(todays("assigned_tasks", uid, "date")));
        d.put("CurrentUserSessionRecords", cnt(todays("sessions", uid, "SessionStartDate")));
        return env(200, d);
    }

    private Map<String, Object> dashboard(Req r, Map<String, Object> me) {
        String uid = s(subject(r.q("user_id"), me).get("UserId"));
        String date = r.q("date") == null || r.q("date").isEmpty() ? LocalDate.now(ZONE).toString() : r.q("date");
        Map<String, Object> d = new LinkedHashMap<>();
        String[][] kinds = {{"weights", "PluckerWeight", "Noong"}, {"factory_weights", "FactoryWeight", "Noon"},
                {"field_weights", "FieldWeight", "Noon"}};
        for (String[] k : kinds) {
            // Despite the "Count" key names, DashboardActivity adds these values to its own kg
            // sums, so each is the session's net weight (the endpoint is ...SessionWeight).
            BigDecimal[] c = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (Map<String, Object> w : table(k[0])) {
                if (!s(w.get("_user")).equals(uid) || !day(s(w.get("cur_date"))).equals(day(date))) {
                    continue;
                }
                int sessionIndex = Arrays.asList("MORNING", "NOON", "EVENING").indexOf(s(w.get("SessionType")).toUpperCase());
                if (sessionIndex >= 0 && isNumber(w.get("Net_weight"))) {
                    c[sessionIndex] = c[sessionIndex].add(new BigDecimal(s(w.get("Net_weight")).trim()));
                }
            }
            d.put(k[1] + "MorningCount", c[0].toPlainString());
            d.put(k[1] + k[2] + "Count", c[1].toPlainString());
            d.put(k[1] + "EveningCount", c[2].toPlainString());
        }
        return env(200, d);
    }

    // =========================================================================== today's data

    private Map<String, Object> weightsToday(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : todays("weights", s(u.get("UserId")), "cur_date")) {
            out.add(map("EPF", s(w.get("EPF")), "Date", s(w.get("cur_date")), "FieldId", s(w.get("FieldId")),
                    "EstateId", s(w.get("EstateId")), "DivisionId", s(w.get("DivisionId")),
                    "net", s(w.get("Net_weight")), "deducted", s(w.get("Deducted_weight")),
                    "extra", s(w.get("Extra_weight")), "actual", s(w.get("Actual_weight")),
                    "weighingType", s(w.get("pluckingType")), "Name", s(w.get("Name")),
                    "card_no", s(w.get("cardNumber")), "SessionType", s(w.get("SessionType")),
                    "GangId", s(w.get("GangId")), "EmployeeId", s(w.get("EmpKey")),
                    "SubmitType", s(w.get("SubmitType")), "sn", s(w.get("serialNumber")),
                    "is_db_exist", i(w.get("isDbExist")), "deduction_mode", s(w.get("deductionMode")),
                    "pluckingMethod", s(w.get("pluckingMethod"))));
        }
        return env(200, out);
    }

    private Map<String, Object> attendanceToday(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : todays("attendance", s(u.get("UserId")), "date")) {
            out.add(map("att_id", s(a.get("att_id")), "emp_id", s(a.get("emp_id")), "IdEmployee", s(a.get("EmpKey")),
                    "name", s(a.get("name")), "emp_type", s(a.get("type")), "date", s(a.get("date")),
                    "check_in", s(a.get("check_in")), "check_out", s(a.get("check_out")),
                    "checked_user", s(a.get("checked_user")),
                    "estate_id", s(a.containsKey("estate_id") ? a.get("estate_id") : u.get("EstateId")),
                    "division_id", s(a.containsKey("division_id") ? a.get("division_id") : u.get("DivisionId"))));
        }
        return env(200, out);
    }

    private Map<String, Object> sessionsToday(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : todays("sessions", s(u.get("UserId")), "SessionStartDate")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : Arrays.asList("SessionType", "SessionStartTime", "SessionStartDate", "SessionWeightType",
                    "EstateId", "FeildId", "DivisionId", "GangId", "CompanyId", "StartBatteryMobile",
                    "StartBatteryScale", "EndBatteryMobile", "EndBatteryScale", "UserId", "pluckingType",
                    "SessionEndTime", "SessionEndDate")) {
                m.put(k, s(x.get(k)));
            }
            m.put("CurrentVersion", s(x.get("version")));
            m.put("ScaleSN", s(x.get("ScaleNumber")));
            out.add(m);
        }
        return env(200, out);
    }

    private Map<String, Object> scaleStatusDetails(Req r) {
        Map<String, Object> last = null;
        for (Map<String, Object> h : table("scale_status")) {
            if (eqIfGiven(h.get("companyId"), r.q("companyId")) && eqIfGiven(h.get("estateId"), r.q("estateId"))
                    && eqIfGiven(h.get("userId"), r.q("userId"))
                    && (r.q("date") == null || day(s(h.get("date"))).equals(day(r.q("date"))))) {
                last = h;
            }
        }
        if (last == null) {
            // Nothing reported for the day yet: the estate's scales, status 3 damaged, the rest on stand-by.
            int damaged = 0;
            int standby = 0;
            for (Map<String, Object> d : table("division_devices")) {
                if (eqIfGiven(d.get("CompanyId"), r.q("companyId")) && eqIfGiven(d.get("EstateId"), r.q("estateId"))) {
                    if (s(d.get("Status")).equals("3")) damaged++; else standby++;
                }
            }
            return env(200, map("active", 0, "standby", standby, "damadge", damaged));
        }
        return env(200, map("active", last == null ? 0 : i(last.get("active")),
                "standby", last == null ? 0 : i(last.get("standby")),
                "damadge", last == null ? 0 : i(last.get("damage"))));
    }

    private Map<String, Object> complaintsByStatus(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String from = r.q("startDate") == null ? "" : day(r.q("startDate"));
        String to = r.q("endDate") == null ? "99999999" : day(r.q("endDate"));
        for (Map<String, Object> c : table("complaints")) {
            String d = day(s(c.get("date")));
            if (eqIfGiven(c.get("user_id"), r.q("userId")) && eqIfGiven(c.get("status"), r.q("status"))
                    && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                Map<String, Object> m = wire(c);
                for (String k : Arrays.asList("id", "user_id", "company_id", "estate_id", "division_id",
                        "app_type", "issue_type", "status")) {
                    m.put(k, i(c.get(k)));
                }
                out.add(m);
            }
        }
        return env(200, out);
    }

    // ================================================================================ uploads

    private Map<String, Object> weightsBulk(Req r, Map<String, Object> me) {
        List<Map<String, Object>> items = items(r);
        if (items.isEmpty()) {
            return env(400, "No data");
        }
        List<Object> ok = new ArrayList<>();
        List<Object> bad = new ArrayList<>();
        for (Map<String, Object> w : items) {
            String epf = s(w.get("EPF"));
            if (epf.isEmpty() || s(w.get("cur_date")).isEmpty() || !isNumber(w.get("Net_weight"))) {
                bad.add(map("EPF", epf, "MESSAGE", "EPF, cur_date and numeric Net_weight are required"));
                continue;
            }
            Map<String, Object> rec = received(w, me);
            if (find("weights", rec, "EPF", "EmpKey", "cur_date", "SessionType", "Net_weight", "serialNumber") == null) {
                rec.put("weight_id", nextId++);
                table("weights").add(rec);
            }
            ok.add(map("EPF", epf));
        }
        return map("ID", 200, "RECORDS", map("success", ok, "error", bad));
    }

    private Map<String, Object> singleWeight(String table, Req r, Map<String, Object> me) {
        Map<String, Object> w = r.params();
        if (s(w.get("EPF")).isEmpty() || s(w.get("cur_date")).isEmpty()) {
            return env(400, "EPF and cur_date are required");
        }
        Map<String, Object> rec = received(w, me);
        rec.put("Name", Req.decode(s(w.get("Name"))));       // sent with spaces as %20
        rec.put("cur_date", Req.decode(s(w.get("cur_date"))));
        if (find(table, rec, "EPF", "cur_date", "SequenceId", "SessionType", "Net_weight") == null) {
            table(table).add(rec);
        }
        return env(200, "Saved");
    }

    private Map<String, Object> attendanceBulk(Req r, Map<String, Object> me) {
        List<Map<String, Object>> items = items(r);
        if (items.isEmpty()) {
            return env(400, "No data");
        }
        List<Object> ok = new ArrayList<>();
        List<Object> bad = new ArrayList<>();
        for (Map<String, Object> a : items) {
            String emp = s(a.get("emp_id"));
            if (emp.isEmpty() || s(a.get("date")).isEmpty()) {
                bad.add(map("emp_id", emp, "MESSAGE", "emp_id and date are required"));
                continue;
            }
            Map<String, Object> rec = received(a, me);
            Map<String, Object> old = null;
            for (Map<String, Object> x : table("attendance")) {
                if (s(x.get("emp_id")).equals(emp) && s(x.get("EmpKey")).equals(s(a.get("EmpKey")))
                        && day(s(x.get("date"))).equals(day(s(a.get("date"))))) {
                    old = x;
                }
            }
            if (old == null) {
                rec.put("att_id", String.valueOf(nextId++));
                table("attendance").add(rec);
            } else {
                rec.put("att_id", old.get("att_id"));
                old.putAll(rec);
            }
            ok.add(map("emp_id", emp));
        }
        return map("ID", 200, "RECORDS", map("success", ok, "error", bad));
    }

    private Map<String, Object> session(Req r, Map<String, Object> me) {
        Map<String, Object> rec = received(r.params(), me);
        if (s(rec.get("SessionType")).isEmpty() || s(rec.get("SessionStartDate")).isEmpty()) {
            return env(400, "SessionType and SessionStartDate are required");
        }
        Object field = rec.containsKey("FeildId") ? rec.get("FeildId") : rec.get("FieldId");
        rec.put("FeildId", s(field));
        rec.put("FieldId", s(field));
        if (!rec.containsKey("pluckingType")) {
            rec.put("pluckingType", "");
        }
        Map<String, Object> old = find("sessions", rec, "_user", "SessionType", "SessionStartDate",
                "SessionStartTime", "ScaleNumber");
        if (old == null) {
            rec.put("session_id", nextId++);
            table("sessions").add(rec);
        } else {
            rec.put("session_id", old.get("session_id"));
            old.putAll(rec);
        }
        return env(200, "Saved");
    }

    private Map<String, Object> assignedTasks(Req r, Map<String, Object> me) {
        List<Map<String, Object>> items = items(r);
        if (items.isEmpty()) {
            return env(400, "No data");
        }
        List<Object> ok = new ArrayList<>();
        for (Map<String, Object> t : items) {
            Map<String, Object> rec = received(t, me);
            boolean payment = !t.containsKey("uuid");   // leaf-collection payments carry no uuid
            String table = payment ? "collection_payments" : "assigned_tasks";
            Map<String, Object> old = payment ? find(table, rec, "EmpKey", "date", "account_ref_no")
                    : find(table, rec, "EmpKey", "uuid");
            boolean done = payment || "completed".equalsIgnoreCase(s(t.get("status")))
                    || (!s(t.get("task_checkout_time")).isEmpty() && !"null".equals(s(t.get("task_checkout_time"))));
            rec.put("checkIn_is_upload", 1);
            rec.put("checkOut_is_upload", done ? 1 : 0);
            if (old == null) {
                table(table).add(rec);
            } else {
                old.putAll(rec);
            }
            ok.add(map("EPF", s(t.get("employee_id")), "EmpKey", s(t.get("EmpKey")), "uuid", s(t.get("uuid")),
                    "checkIn_is_upload", 1, "checkOut_is_upload", done ? 1 : 0));
        }
        return map("ID", 200, "RECORDS", map("success", ok, "error", new ArrayList<>()), "success", ok);
    }

    private Map<String, Object> plucked(Req r, Map<String, Object> me) {
        Map<String, Object> rec = received(r.params(), me);
        if (s(rec.get("date")).isEmpty()) {
            return env(400, "date is required");
        }
        rec.put("date", Req.decode(s(rec.get("date"))));
        table("plucked_progress").add(rec);
        return env(200, "Saved");
    }

    private Map<String, Object> sessionImage(Req r, Map<String, Object> me) throws IOException {
        Map<String, Object> rec = received(r.params(), me);
        byte[] img = b64(rec.remove("Image"));
        if (img == null) {
            return env(400, "Image is required");
        }
        int id = nextId++;
        rec.put("image_id", id);
        rec.put("file", write("session_images", "session_" + id + ".jpg", img));
        table("session_images").add(rec);
        return env(200, "Saved");
    }

    private Map<String, Object> complaint(Req r, Map<String, Object> me) throws IOException {
        Map<String, Object> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        p.putAll(r.params());
        int id = nextId++;
        String photo = "";
        byte[] img = b64(p.get("image"));
        if (img != null) {
            photo = "complain_" + id + ".jpg";
            write("img/error_images", photo, img);
        }
        Map<String, Object> c = map("id", id, "date", s(p.get("date")),
                "user_id", p.containsKey("userId") ? s(p.get("userId")) : s(me.get("UserId")),
                "serial_number", s(p.get("serialNumber")), "photo", photo, "error_code", s(p.get("errorMessage")),
                "company_id", s(p.get("companyId")), "estate_id", s(p.get("estateId")),
                "division_id", s(p.get("divisionId")), "sync_date", now(), "name", s(p.get("name")),
                "contact_number", s(p.get("number")), "app_type", s(p.get("appType")),
                "issue_type", s(p.get("issueType")), "status", 0);
        table("complaints").add(c);
        return env(200, "Complaint " + id + " saved");
    }

    private Map<String, Object> profilePhoto(Req r, Map<String, Object> me) throws IOException {
        Map<String, Object> rec = received(r.params(), me);
        byte[] img = b64(rec.remove("photo"));
        String name = new File(s(rec.get("photoName"))).getName();
        Map<String, Object> emp = null;
        for (Map<String, Object> e : table("employees")) {
            if (s(e.get("id")).equals(s(rec.get("empKey")))) {
                emp = e;
            }
        }
        if (emp == null || img == null || name.isEmpty()) {
            return env(400, "Known empKey, photoName and photo are required");
        }
        rec.put("file", write("profile_photos", name, img));
        table("employee_photos").add(rec);
        emp.put("profilePic", name);
        emp.put("updated_at", now());
        return env(200, "Photo saved");
    }

    private Map<String, Object> scaleStatus(Req r, Map<String, Object> me) {
        Map<String, Object> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        p.putAll(r.params());
        if (s(p.get("date")).isEmpty()) {
            return env(400, "date is required");
        }
        Map<String, Object> h = map("date", s(p.get("date")), "companyId", s(p.get("companyId")),
                "estateId", s(p.get("estateId")),
                "userId", p.containsKey("userId") ? s(p.get("userId")) : me == null ? "" : s(me.get("UserId")),
                "active", i(p.get("active")), "standby", i(p.get("standby")),
                "damage", i(p.containsKey("damage") ? p.get("damage") : p.get("damadge")),
                "assignedScales", p.get("assignedScales") == null ? new ArrayList<>() : p.get("assignedScales"),
                "_received", now());
        table("scale_status").add(h);
        return env(200, "Saved");
    }

    private Map<String, Object> fcmToken(Req r, Map<String, Object> me) {
        String uid = r.q("user_id") == null || r.q("user_id").isEmpty() ? s(me.get("UserId")) : r.q("user_id");
        if (s(r.q("token")).isEmpty()) {
            return env(400, "token is required");
        }
        table("fcm_tokens").removeIf(t -> s(t.get("user_id")).equals(uid));
        table("fcm_tokens").add(map("user_id", uid, "token", r.q("token"), "updated_at", now()));
        return env(200, "Token saved");
    }

    private Map<String, Object> saveUpload(Req r, String table, String filePart, String folder) throws IOException {
        Map<String, Req.Part> parts = r.multipart();
        Req.Part f = parts.get(filePart);
        if (f == null || f.data.length == 0) {
            return env(400, "multipart part '" + filePart + "' is required");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        for (Req.Part p : parts.values()) {
            if (p != f) {
                rec.put(p.name, p.text());
            }
        }
        String name = f.filename == null || f.filename.isEmpty() ? filePart + "_" + nextId : new File(f.filename).getName();
        rec.put("filename", name);
        rec.put("size", f.data.length);
        rec.put("file", write(folder, (nextId++) + "_" + name, f.data));
        rec.put("_received", now());
        table(table).add(rec);
        return env(200, "Uploaded " + name);
    }

    /** Stores the body (or each element of its "data" array) as-is. */
    private Map<String, Object> storeEach(String table, Req r, Map<String, Object> me) {
        List<Map<String, Object>> items = items(r);
        if (items.isEmpty()) {
            return env(400, "No data");
        }
        for (Map<String, Object> x : items) {
            table(table).add(received(x, me));
        }
        return env(200, "Saved " + items.size());
    }

    // ================================================================================ helpers

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Map<String, Object> env(int id, Object data) {
        return map("ID", id, "DATA", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** The records of a bulk body {"data":[...]} ({"data":{..}}, a bare array or object also do). */
    private static List<Map<String, Object>> items(Req r) {
        Object j = r.json();
        Object d = j instanceof Map && asMap(j).containsKey("data") ? asMap(j).get("data") : j;
        List<Map<String, Object>> out = new ArrayList<>();
        if (d instanceof Map) {
            out.add(asMap(d));
        } else if (d instanceof List) {
            for (Object o : (List<?>) d) {
                if (o instanceof Map) {
                    out.add(asMap(o));
                }
            }
        } else if (j == null && !r.params().isEmpty()) {
            out.add(r.params());
        }
        return out;
    }

    private Map<String, Object> received(Map<String, Object> body, Map<String, Object> me) {
        Map<String, Object> rec = new LinkedHashMap<>(body);
        rec.put("_user", me == null ? "" : s(me.get("UserId")));
        rec.put("_received", now());
        return rec;
    }

    private Map<String, Object> find(String table, Map<String, Object> rec, String... keys) {
        for (Map<String, Object> x : table(table)) {
            boolean same = true;
            for (String k : keys) {
                same &= s(x.get(k)).equals(s(rec.get(k)));
            }
            if (same) {
                return x;
            }
        }
        return null;
    }

    private List<Map<String, Object>> todays(String table, String userId, String dateKey) {
        Set<String> today = new LinkedHashSet<>(Arrays.asList(day(LocalDate.now(ZONE).toString()),
                day(LocalDate.now().toString())));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : table(table)) {
            if (s(x.get("_user")).equals(userId) && today.contains(day(s(x.get(dateKey))))) {
                out.add(x);
            }
        }
        return out;
    }

    private List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Map<String, Object> userByName(String username) {
        for (Map<String, Object> u : table("users")) {
            if (s(u.get("Username")).equals(username)) {
                return u;
            }
        }
        return null;
    }

    /** The user named by a request's user-id parameter, else the token's user. */
    private Map<String, Object> subject(String userId, Map<String, Object> me) {
        if (userId != null) {
            for (Map<String, Object> u : table("users")) {
                if (s(u.get("UserId")).equals(userId.trim())) {
                    return u;
                }
            }
        }
        return me;
    }

    private static boolean active(String table, Map<String, Object> row) {
        String[] st = STATUS.get(table);
        if (st == null) {
            return true;
        }
        String v = s(row.get(st[0]));
        for (int k = 1; k < st.length; k++) {
            if (st[k].equals(v)) {
                return true;
            }
        }
        return false;
    }

    private boolean inEstate(String table, Map<String, Object> row, Map<String, Object> u) {
        String estate = s(u.get("EstateId"));
        switch (table) {
            case "jobs":
            case "roles":
                return true;
            case "companies":
                return s(row.get("CompanyId")).equals(s(u.get("CompanyId")));
            case "employees":
                return estate.equals(estateOfDivision(row.get("division_id")));
            case "scale_configs":
                return estate.equals(estateOfDivision(row.get("divisionid")));
            default:
                return s(row.get("EstateId")).equals(estate);
        }
    }

    private String estateOfDivision(Object divisionId) {
        for (Map<String, Object> d : table("divisions")) {
            if (s(d.get("DivisionId")).equals(s(divisionId))) {
                return s(d.get("EstateId"));
            }
        }
        return "";
    }

    private String nameOf(String table, String idKey, Object id, String nameKey) {
        for (Map<String, Object> x : table(table)) {
            if (s(x.get(idKey)).equals(s(id))) {
                return s(x.get(nameKey));
            }
        }
        return "";
    }

    private Map<String, Object> userOut(Map<String, Object> u) {
        Map<String, Object> m = wire(u);
        for (String k : Arrays.asList("CompanyId", "EstateId", "DivisionId", "RoleId")) {
            m.put(k, i(u.get(k)));
        }
        m.put("CompanyName", nameOf("companies", "CompanyId", u.get("CompanyId"), "CompanyName"));
        m.put("EstateName", nameOf("estates", "EstateId", u.get("EstateId"), "EstateName"));
        m.put("DivisionName", nameOf("divisions", "DivisionId", u.get("DivisionId"), "DivisionName"));
        m.put("role_name", nameOf("roles", "RoleId", u.get("RoleId"), "Role"));
        return m;
    }

    /** A row as sent: without the server's bookkeeping keys. */
    private static Map<String, Object> wire(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().equals("updated_at") && !e.getKey().startsWith("_")) {
                m.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return m;
    }

    /** "yyyy-MM-dd[ HH:mm[:ss]]" (a raw space may have cut the time off) or null = no lower bound. */
    private static String sinceOf(String lastupdate) {
        String t = lastupdate.trim().replace('T', ' ');
        return t.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?") ? t : null;
    }

    /** The yyyyMMdd of a date or date-time text ("2024-05-01 10:00:00", "2024/05/01", "20240501"). */
    private static String day(String d) {
        String digits = d.length() >= 10 ? d.substring(0, 10).replaceAll("\\D", "") : d.replaceAll("\\D", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : digits;
    }

    private static boolean eqIfGiven(Object value, String wanted) {
        return wanted == null || wanted.isEmpty() || s(value).equals(wanted.trim());
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int i(Object o) {
        try {
            return new BigDecimal(s(o).trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isNumber(Object o) {
        try {
            new BigDecimal(s(o).trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String cnt(List<?> l) {
        return String.valueOf(l.size());
    }

    private static String now() {
        return LocalDateTime.now(ZONE).format(TS);
    }

    private String randomHex() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static byte[] b64(Object o) {
        String t = s(o).trim();
        if (t.isEmpty()) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(t);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String write(String folder, String name, byte[] data) throws IOException {
        Path d = dir.resolve(folder);
        Files.createDirectories(d);
        Path f = d.resolve(new File(name).getName());
        Files.write(f, data);
        return f.toString();
    }

    private static void deleteTree(File f) {
        File[] kids = f.listFiles();
        if (kids != null) {
            for (File k : kids) {
                deleteTree(k);
            }
        }
        f.delete();
    }

    @SuppressWarnings("unchecked")
    private void loadSeed() throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)) {
            Map<String, Object> seed = GSON.fromJson(in, Map.class);
            appVersion = i(seed.get("app_version"));
            for (Object d : (List<Object>) seed.get("devices")) {
                devices.add(s(d));
            }
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                if (!(e.getValue() instanceof List) || e.getKey().equals("devices")) {
                    continue;
                }
                for (Object o : (List<Object>) e.getValue()) {
                    Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
                    row.putIfAbsent("updated_at", "2024-01-01 00:00:00");
                    table(e.getKey()).add(row);
                }
            }
        }
    }
}
