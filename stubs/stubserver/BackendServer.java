// Stand-in for the app's own HTTP backend (the server behind api/httpapi/*HttpApi), for local runs and tests.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts and captcha, shares, likes, daily recommends, web pages, samples, splash, upgrades,
 * devices, customer service, live and upload keys, all kept in one JSON document (in memory, and
 * in a file when one is given). Error codes follow the app's api.error.ErrorMsg.
 * Run: mvn -q compile exec:java -Dexec.mainClass=stubserver.BackendServer [-Dexec.args="port ossEndpoint dataFile"]
 */
public class BackendServer {

    static final int ACCOUNT_EXIST = 1000, ACCOUNT_NOT_EXIST = 1001, PASSWORD_ERROR = 1002,
            NOT_SIGNED_IN = 1003, CAPTCHA_INVALID = 1004, CLOUD_ACCOUNT_EXIST = 1005,
            DEVICE_NOT_FOUND = 3001, ALREADY_ACTIVATED = 3002, DEVICE_DISABLED = 3003,
            SHARE_NOT_FOUND = 4004, NOT_OWNER = 4003, BAD_REQUEST = 9000;
    static final String BUCKET = "works";
    static final String[] WEB_PAGES = {"about_upload_to_server", "about_daily_recommend", "camera_unconnected",
            "firmware_upgrade", "question_and_help", "service_agreement", "privacy_policy",
            "instruction_beginner", "instruction_advanced"};

    static class ApiError extends Exception {
        final int code;
        final JSONObject data;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, JSONObject data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final String ossEndpoint;
    private final File dataFile;
    private final JSONObject db;
    private final SecureRandom random = new SecureRandom();

    public BackendServer(int port, String ossEndpoint, File dataFile) throws IOException {
        this.ossEndpoint = ossEndpoint;
        this.dataFile = dataFile;
        db = dataFile != null && dataFile.exists()
                ? JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        if (table("live_codes").isEmpty()) {
            table("live_codes").put(newCode(8), true);
        }
        System.out.println("[backend] live invitation codes: " + table("live_codes").keySet());
        // The server binds to the loopback address, so only clients on this machine can reach it,
        // whereas the app's real backend serves phones over the network.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The captcha last sent to an account, as printed on the console.
     */
    public synchronized String captchaFor(String username, String type) {
        JSONObject captcha = table("captchas").getJSONObject(type + ":" + username);
        return captcha == null ? null : captcha.getString("code");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18360;
        String oss = args.length > 1 ? args[1] : "http://127.0.0.1:18361";
        File data = new File(args.length > 2 ? args[2] : "target/backend-data.json");
        BackendServer backend = new BackendServer(port, oss, data);
        System.out.println("[backend] listening on http://127.0.0.1:" + backend.getPort() + "/");
        int ossPort = Integer.parseInt(oss.replaceAll(".*:(\\d+).*", "$1"));
        new OssServer(ossPort, new File(data.getParentFile(), "oss-data"));
        System.out.println("[oss] listening on " + oss);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.equals("sample/video.mp4")) {
                sendSampleVideo(ex);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && !path.startsWith("nanolive/")) {
                String html;
                synchronized (this) {
                    html = page(path, query(ex), base(ex));
                }
                reply(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "Not found" : html);
                return;
            }
            JSONObject body = path.startsWith("nanolive/") ? query(ex) : readBody(ex);
            JSONObject reply = new JSONObject();
            try {
                JSONObject data;
                synchronized (this) {
                    data = handle(path, body, ex.getRequestHeaders().getFirst("X-User-Token"), ex);
                    save();
                }
                if (data == null) {
                    reply(ex, 404, "text/plain", "No such endpoint: " + path);
                    return;
                }
                // the live calls answer without the envelope
                reply = path.startsWith("nanolive/") ? data : reply.fluentPut("code", 0).fluentPut("data", data);
            } catch (ApiError e) {
                reply.put("code", e.code);
                reply.put("errorMsg", e.getMessage());
                reply.put("data", e.data);
            }
            reply(ex, 200, "application/json; charset=utf-8", reply.toJSONString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * The bundled sample's video: a small clip kept beside this file (the server runs from the
     * project's root). A resumed download asks for the rest after the bytes it has.
     */
    private static void sendSampleVideo(HttpExchange ex) throws IOException {
        byte[] video = Files.readAllBytes(new File("stubs/stubserver/sample.mp4").toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Math.min(video.length, Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1")));
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, video.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(video, from, video.length - from);
        }
    }

    private static JSONObject readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        String text = out.toString("UTF-8");
        return text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
    }

    private static JSONObject query(HttpExchange ex) throws IOException {
        JSONObject query = new JSONObject();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Links handed out point at the address the client used.
     */
    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1") + "/";
    }

    private JSONObject table(String name) {
        JSONObject table = db.getJSONObject(name);
        if (table == null) {
            table = new JSONObject(true);
            db.put(name, table);
        }
        return table;
    }

    private synchronized void save() {
        if (dataFile != null) {
            try {
                dataFile.getAbsoluteFile().getParentFile().mkdirs();
                Files.write(dataFile.toPath(), db.toJSONString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String nextId(String kind) {
        JSONObject counters = table("counters");
        int id = counters.getIntValue(kind) + 1;
        counters.put(kind, id);
        return String.valueOf(id);
    }

    private String newCode(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private static String require(JSONObject body, String key) throws ApiError {
        String value = body.getString(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "missing " + key);
        }
        return value;
    }

    private static String hash(String username, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((username + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    // ---- endpoints ----

    private JSONObject handle(String path, JSONObject body, String token, HttpExchange ex) throws ApiError {
        String base = base(ex);
        switch (path) {
            case "user/v1/account/signup":
                return signup(body, false);
            case "user/v1/account/signupWithCloud":
                return signup(body, true);
            case "user/v1/account/signin":
                return signin(body);
            case "user/v1/account/resetPassword":
                return resetPassword(body);
            case "user/v1/captcha/send":
                return sendCaptcha(body);
            case "work/v1/upload/generateKey":
                return generateKey(body);
            case "share/v1/post/createPost":
            case "share/v1/album/createAlbum":
                return createShare(body, token, path.contains("album"), base);
            case "share/v1/userShare/listPage":
                return listUserShares(body, token, base);
            case "share/v1/userShare/setShareSelectedFlag":
                share(require(body, "id")).put("select_flag", body.getIntValue("select_flag"));
                return new JSONObject();
            case "share/v1/userShare/isMyShare": {
                String owner = share(require(body, "id")).getString("owner");
                String user = body.getString("token") == null ? null : table("tokens").getString(body.getString("token"));
                return new JSONObject().fluentPut("self_share", owner != null && owner.equals(user));
            }
            case "share/v1/userShare/download":
                return download(share(require(body, "id")));
            case "share/v1/userShare/deleteUserShare": {
                JSONObject share = share(require(body, "id"));
                String owner = share.getString("owner");
                if (owner == null || !owner.equals(user(token))) {
                    throw new ApiError(NOT_OWNER, "not your share");
                }
                table("shares").remove(share.getString("id"));
                return new JSONObject();
            }
            case "share/v1/interaction/dig":
            case "share/v1/interaction/cancelDig": {
                JSONObject share = share(require(body, "share_id"));
                int count = Math.max(0, share.getIntValue("dig_count") + (path.endsWith("cancelDig") ? -1 : 1));
                share.put("dig_count", count);
                return new JSONObject().fluentPut("count", count);
            }
            case "community/v1/recommend/daily":
                return dailyRecommends(body, base);
            case "device/v1/air/findUUIDBySerial": {
                String serial = require(body, "serial");
                JSONObject devices = table("devices");
                if (!devices.containsKey(serial)) {
                    devices.put(serial, UUID.randomUUID().toString());
                }
                return new JSONObject().fluentPut("uuid", devices.getString(serial));
            }
            case "device/v1/air/findSerialByUUID": {
                String uuid = require(body, "uuid");
                for (Map.Entry<String, Object> device : table("devices").entrySet()) {
                    if (uuid.equals(device.getValue())) {
                        return new JSONObject().fluentPut("serial", device.getKey());
                    }
                }
                throw new ApiError(DEVICE_NOT_FOUND, "no camera with this uuid");
            }
            case "device/v1/air/requestBackupSerial": {
                String serial = String.format("BK%06d", Integer.parseInt(nextId("backup_serial")));
                table("devices").put(serial, UUID.randomUUID().toString());
                return new JSONObject().fluentPut("serial", serial);
            }
            case "device/v1/air/isActivated":
                return new JSONObject().fluentPut("activated", table("activations").containsKey(require(body, "serial")));
            case "device/v1/air/activate":
                return activate(body);
            case "dev/v1/firmware/air": {
                JSONArray versions = new JSONArray();
                for (Object release : releases("air_firmware")) {
                    versions.add(((JSONObject) release).getString("version"));
                }
                return new JSONObject().fluentPut("firmware_versions", versions);
            }
            case "dev/v1/upgrade/air":
                return upgrade("air", require(body, "version"));
            case "dev/v1/upgrade/air_firmware":
                return upgrade("air_firmware", require(body, "version"));
            case "dev/v1/webPage/air": {
                JSONObject pages = new JSONObject();
                for (String key : WEB_PAGES) {
                    pages.put(key, base + "page/" + key);
                    pages.put(key + "_en", base + "page/" + key + "_en");
                }
                return new JSONObject().fluentPut("refresh_code", Math.max(1, table("counters").getIntValue("web_pages")))
                        .fluentPut("pages", pages);
            }
            case "dev/v1/sample/air": {
                JSONArray samples = db.getJSONArray("samples");
                return new JSONObject().fluentPut("sample", samples == null || samples.isEmpty()
                        ? new JSONObject().fluentPut("id", 0).fluentPut("duration", 0).fluentPut("size", 0).fluentPut("create_timestamp", 0)
                        : samples.getJSONObject(samples.size() - 1));
            }
            case "dev/v1/splash/air": {
                JSONArray splashes = db.getJSONArray("splashes");
                return splashes == null || splashes.isEmpty() ? new JSONObject()
                        : new JSONObject().fluentPut("splash", splashes.getJSONObject(splashes.size() - 1));
            }
            case "dev/v1/publish":
                return publish(body);
            case "dev/v1/util/fetchIP":
                return new JSONObject().fluentPut("ip", ex.getRemoteAddress().getAddress().getHostAddress());
            case "dev/v1/util/fetchLocation": {
                // No geo database here: only addresses of this machine or its network are placed.
                InetAddress address = ex.getRemoteAddress().getAddress();
                JSONObject location = new JSONObject().fluentPut("ip", address.getHostAddress());
                if (address.isLoopbackAddress() || address.isSiteLocalAddress()) {
                    location.put("country", "Local network");
                }
                return location;
            }
            case "customer/v1/customerService/getLink": {
                String ticket = nextId("ticket");
                table("tickets").put(ticket, body.fluentPut("account", user(token)).fluentPut("create_time", now()));
                return new JSONObject().fluentPut("url", base + "customer?ticket=" + ticket);
            }
            case "statistics/v1/behavior/recordBehavior": {
                body.put("remote_ip", ex.getRemoteAddress().getAddress().getHostAddress());
                list("behaviors").add(body);
                return new JSONObject().fluentPut("ok", true);
            }
            case "nanolive/auth":
                return new JSONObject().fluentPut("success", table("live_codes").containsKey(body.getString("token")));
            case "nanolive/requestLive": {
                String stream = require(body, "stream_name");
                JSONObject streams = table("live_streams");
                if (!streams.containsKey(stream)) {
                    streams.put(stream, newCode(12));
                }
                String rtmp = "rtmp://" + base.substring(7).replaceAll(":\\d+/$", "/") + "live/" + stream;
                return new JSONObject().fluentPut("push", rtmp + "?key=" + streams.getString(stream)).fluentPut("rtmp", rtmp)
                        .fluentPut("watch", base + "live/" + stream).fluentPut("desktop", base + "live/" + stream)
                        .fluentPut("mobile", base + "live/" + stream + "?m=1").fluentPut("hls", base + "live/" + stream + ".m3u8");
            }
            default:
                return null;
        }
    }

    private JSONArray list(String name) {
        JSONArray list = db.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            db.put(name, list);
        }
        return list;
    }

    private String user(String token) {
        return token == null ? null : table("tokens").getString(token);
    }

    private String newToken(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        table("tokens").put(token, username);
        return token;
    }

    private JSONObject signup(JSONObject body, boolean cloud) throws ApiError {
        String username = require(body, "username");
        String password = require(body, "password");
        JSONObject accounts = table("accounts");
        if (accounts.containsKey(username)) {
            throw new ApiError(cloud ? CLOUD_ACCOUNT_EXIST : ACCOUNT_EXIST, "account exists");
        }
        accounts.put(username, new JSONObject().fluentPut("password", hash(username, password))
                .fluentPut("cloud", cloud).fluentPut("create_time", now()));
        return new JSONObject().fluentPut("token", newToken(username));
    }

    private JSONObject signin(JSONObject body) throws ApiError {
        String username = require(body, "username");
        JSONObject account = table("accounts").getJSONObject(username);
        if (account == null) {
            throw new ApiError(ACCOUNT_NOT_EXIST, "account does not exist");
        }
        if (!account.getString("password").equals(hash(username, body.getString("password")))) {
            throw new ApiError(PASSWORD_ERROR, "wrong password");
        }
        return new JSONObject().fluentPut("token", newToken(username));
    }

    private JSONObject sendCaptcha(JSONObject body) throws ApiError {
        String username = require(body, "username");
        String type = require(body, "type");
        if ("forgetAccountPassword".equals(type) && !table("accounts").containsKey(username)) {
            throw new ApiError(ACCOUNT_NOT_EXIST, "account does not exist");
        }
        String code = newCode(6);
        table("captchas").put(type + ":" + username, new JSONObject().fluentPut("code", code)
                .fluentPut("expires", System.currentTimeMillis() + 10 * 60 * 1000));
        // stands in for the mail: the operator reads the code here
        System.out.println("[backend] captcha for " + username + " (" + type + "): " + code);
        return new JSONObject();
    }

    private JSONObject resetPassword(JSONObject body) throws ApiError {
        String username = require(body, "username");
        JSONObject account = table("accounts").getJSONObject(username);
        if (account == null) {
            throw new ApiError(ACCOUNT_NOT_EXIST, "account does not exist");
        }
        String key = "forgetAccountPassword:" + username;
        JSONObject captcha = table("captchas").getJSONObject(key);
        if (captcha == null || captcha.getLongValue("expires") < System.currentTimeMillis()
                || !captcha.getString("code").equals(body.getString("captcha"))) {
            throw new ApiError(CAPTCHA_INVALID, "captcha invalid");
        }
        table("captchas").remove(key);
        account.put("password", hash(username, require(body, "password")));
        return new JSONObject().fluentPut("token", newToken(username));
    }

    private JSONObject activate(JSONObject body) throws ApiError {
        String serial = body.getString("serial");
        if (serial == null || serial.trim().isEmpty()) {
            throw new ApiError(DEVICE_DISABLED, "camera has no serial");
        }
        JSONObject activations = table("activations");
        if (activations.containsKey(serial)) {
            throw new ApiError(ALREADY_ACTIVATED, "already activated",
                    new JSONObject().fluentPut("activation", activations.getJSONObject(serial)));
        }
        JSONObject activation = new JSONObject().fluentPut("serial", serial)
                .fluentPut("create_timestamp", System.currentTimeMillis());
        activations.put(serial, activation);
        return new JSONObject().fluentPut("activation", activation);
    }

    // ---- upgrades, samples, splash: published by the operator through dev/v1/publish ----

    private JSONArray releases(String app) {
        JSONArray releases = table("releases").getJSONArray(app);
        return releases == null ? new JSONArray() : releases;
    }

    /**
     * body: kind (air, air_firmware, sample or splash) and the fields the app reads for it.
     */
    private JSONObject publish(JSONObject body) throws ApiError {
        String kind = require(body, "kind");
        body.remove("kind");
        body.put("id", Integer.parseInt(nextId(kind)));
        body.put("create_time", now());
        body.put("create_timestamp", System.currentTimeMillis());
        if ("sample".equals(kind) || "splash".equals(kind)) {
            list(kind + "s").add(body);
        } else {
            require(body, "version");
            body.put("app", kind);
            JSONArray releases = releases(kind);
            releases.add(body);
            table("releases").put(kind, releases);
        }
        return body;
    }

    private JSONObject upgrade(String app, String version) {
        JSONObject latest = new JSONObject().fluentPut("app", app).fluentPut("version", version)
                .fluentPut("forced", false).fluentPut("important_tag", false);
        for (Object release : releases(app)) {
            JSONObject r = (JSONObject) release;
            String v = r.getString("version"), current = latest.getString("version");
            if (("air_firmware".equals(app) ? Long.compare(firmwareCode(v), firmwareCode(current)) : compareVersions(v, current)) > 0) {
                latest = r;
            }
        }
        return new JSONObject().fluentPut("appVersion", latest);
    }

    /**
     * A firmware version as the camera reports it, from its name (a1_2_8) or its code:
     * major * 10000 + minor * 100 + patch.
     */
    static long firmwareCode(String version) {
        long code = 0;
        for (String part : ("0" + version.replaceAll("[^0-9_]", "")).split("_")) {
            code = code * 100 + (part.isEmpty() ? 0 : Long.parseLong(part));
        }
        return code;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    // ---- works and shares ----

    private String ossUrl(String key) {
        return ossEndpoint + "/" + BUCKET + "/" + key;
    }

    private static JSONObject uploadKeys(String md5) {
        String dir = "works/" + md5 + "/";
        return new JSONObject().fluentPut("star_image", dir + "star_image.jpg")
                .fluentPut("little_star_image", dir + "little_star_image.jpg")
                .fluentPut("origin_image", dir + "origin_image.jpg")
                .fluentPut("video_preview", dir + "video_preview.jpg")
                .fluentPut("origin_video", dir + "origin_video.mp4");
    }

    private JSONObject generateKey(JSONObject body) {
        JSONObject results = new JSONObject(true);
        for (Object md5 : body.getJSONArray("md5s")) {
            results.put((String) md5, new JSONObject().fluentPut("exist", table("works").containsKey(md5))
                    .fluentPut("identifier", md5).fluentPut("upload_keys", uploadKeys((String) md5)));
        }
        JSONObject storage = new JSONObject().fluentPut("storageType", "oss").fluentPut("baseUrl", ossUrl(""))
                .fluentPut("bucket", BUCKET).fluentPut("region", "local").fluentPut("storageName", "local")
                .fluentPut("appKey", "local").fluentPut("secretKey", "local");
        return new JSONObject().fluentPut("storage", storage).fluentPut("results", results);
    }

    private JSONObject share(String id) throws ApiError {
        JSONObject share = table("shares").getJSONObject(id);
        if (share == null) {
            throw new ApiError(SHARE_NOT_FOUND, "no such share");
        }
        return share;
    }

    /**
     * Without a token the share is anonymous: it has no owner, so no one lists or deletes it.
     */
    private JSONObject createShare(JSONObject body, String token, boolean album, String base) throws ApiError {
        String owner = user(token);
        if (token != null && owner == null) {
            throw new ApiError(NOT_SIGNED_IN, "sign in first");
        }
        JSONArray works = album ? body.getJSONArray("works") : new JSONArray().fluentAdd(body.getJSONObject("work"));
        if (works == null || works.isEmpty() || works.contains(null)) {
            throw new ApiError(BAD_REQUEST, "missing works");
        }
        for (Object work : works) {
            table("works").put(((JSONObject) work).getString("md5"), work);
        }
        String id = nextId("share");
        String title = body.getString("title");
        JSONObject share = new JSONObject().fluentPut("id", id).fluentPut("type", album ? "album" : "post")
                .fluentPut("owner", owner).fluentPut("title", title).fluentPut("works", works)
                .fluentPut("select_flag", body.getBooleanValue("select") ? 1 : 0).fluentPut("bgm", body.get("bgm"))
                .fluentPut("gps", body.get("gps")).fluentPut("create_time", now())
                .fluentPut("dig_count", 0).fluentPut("view_count", 0);
        table("shares").put(id, share);
        JSONObject view = view(share, base);
        JSONObject reply = new JSONObject().fluentPut("url", view.get("url")).fluentPut("thumb", view.get("thumb"));
        reply.put(album ? "album" : "post", new JSONObject().fluentPut("id", id).fluentPut("title", title)
                .fluentPut("title_en", title).fluentPut("work_id", works.getJSONObject(0).getString("identifier")));
        return reply;
    }

    /**
     * A share as the app lists it; images point at the object storage keys handed out for it.
     */
    private JSONObject view(JSONObject share, String base) {
        JSONObject first = share.getJSONArray("works").getJSONObject(0);
        JSONObject keys = uploadKeys(first.getString("md5"));
        return new JSONObject().fluentPut("id", share.get("id")).fluentPut("type", share.get("type"))
                .fluentPut("work_type", first.get("type")).fluentPut("title", share.get("title"))
                .fluentPut("url", base + "share/" + share.get("id"))
                .fluentPut("thumb", ossUrl(keys.getString("star_image")))
                .fluentPut("thumb_star", ossUrl(keys.getString("little_star_image")))
                .fluentPut("create_time", share.get("create_time")).fluentPut("dig_count", share.get("dig_count"))
                .fluentPut("view_count", share.get("view_count")).fluentPut("select_flag", share.get("select_flag"))
                .fluentPut("photo_count", share.getJSONArray("works").size());
    }

    private JSONObject listUserShares(JSONObject body, String token, String base) throws ApiError {
        String owner = user(token);
        if (owner == null) {
            throw new ApiError(NOT_SIGNED_IN, "sign in first");
        }
        String before = body.getString("last_create_time");
        int limit = body.getIntValue("limit") > 0 ? body.getIntValue("limit") : 10;
        List<JSONObject> shares = new ArrayList<>();
        for (Object value : table("shares").values()) {
            JSONObject share = (JSONObject) value;
            if (owner.equals(share.getString("owner"))
                    && (before == null || share.getString("create_time").compareTo(before) < 0)) {
                shares.add(share);
            }
        }
        shares.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        JSONArray page = new JSONArray();
        for (JSONObject share : shares.subList(0, Math.min(limit, shares.size()))) {
            page.add(view(share, base));
        }
        return new JSONObject().fluentPut("userShares", page);
    }

    private JSONObject download(JSONObject share) {
        JSONObject info = new JSONObject(true);
        JSONArray works = share.getJSONArray("works");
        for (int i = 0; i < works.size(); i++) {
            JSONObject work = works.getJSONObject(i);
            JSONObject keys = uploadKeys(work.getString("md5"));
            info.put(String.valueOf(i), ossUrl(keys.getString("video".equals(work.getString("type")) ? "origin_video" : "origin_image")));
        }
        return new JSONObject().fluentPut("downloadInfo", info);
    }

    /**
     * The shares their owners offered for recommendation, grouped by the day they were made.
     */
    private JSONObject dailyRecommends(JSONObject body, String base) throws ApiError {
        int days = Math.max(1, body.getIntValue("days"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar to = Calendar.getInstance();
        try {
            to.setTime(day.parse(require(body, "to_date")));
        } catch (java.text.ParseException e) {
            throw new ApiError(BAD_REQUEST, "bad to_date");
        }
        Map<String, JSONArray> byDay = new HashMap<>();
        for (int i = 0; i < days; i++) {
            byDay.put(day.format(to.getTime()), new JSONArray());
            to.add(Calendar.DAY_OF_MONTH, -1);
        }
        for (Object value : table("shares").values()) {
            JSONObject share = (JSONObject) value;
            JSONArray items = byDay.get(share.getString("create_time").substring(0, 10));
            if (items != null && share.getIntValue("select_flag") == 1) {
                JSONObject view = view(share, base);
                boolean video = "video".equals(view.getString("work_type"));
                items.add(new JSONObject().fluentPut("id", Long.parseLong(share.getString("id")))
                        .fluentPut("share_id", share.get("id")).fluentPut("share_type", view.get("type"))
                        .fluentPut("type", view.get("work_type")).fluentPut("shape", video ? "shape_16_9" : "shape_3_1")
                        .fluentPut("order_index", items.size()).fluentPut("date", share.get("create_time"))
                        .fluentPut("create_time", share.get("create_time")).fluentPut("dig_count", share.get("dig_count"))
                        .fluentPut("view_count", share.get("view_count")).fluentPut("has_dig", false)
                        .fluentPut("url", view.get("url")).fluentPut("cover", view.get("thumb_star"))
                        .fluentPut("thumb", view.get("thumb")).fluentPut("thumb_star", view.get("thumb_star"))
                        .fluentPut("title_cn", share.get("title")).fluentPut("title_en", share.get("title")));
            }
        }
        return new JSONObject().fluentPut("recommends", byDay);
    }

    // ---- pages the links lead to ----

    private String page(String path, JSONObject query, String base) {
        if (path.startsWith("page/")) {
            String key = path.substring(5);
            String name = key.replace("_en", "").replace('_', ' ');
            return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>";
        }
        if (path.startsWith("share/")) {
            JSONObject share = table("shares").getJSONObject(path.substring(6));
            if (share == null) {
                return null;
            }
            share.put("view_count", share.getIntValue("view_count") + 1);
            save();
            StringBuilder html = new StringBuilder("<html><head><title>" + share.getString("title")
                    + "</title></head><body><h1>" + share.getString("title") + "</h1>");
            for (Object url : download(share).getJSONObject("downloadInfo").values()) {
                html.append("<p><a href=\"").append(url).append("\">").append(url).append("</a></p>");
            }
            return html.append("</body></html>").toString();
        }
        if (path.equals("customer")) {
            JSONObject ticket = table("tickets").getJSONObject(query.getString("ticket"));
            return ticket == null ? null : "<html><body><h1>Customer service</h1><pre>"
                    + ticket.toJSONString() + "</pre></body></html>";
        }
        if (path.startsWith("live/")) {
            return "<html><body><h1>Live " + path.substring(5) + "</h1></body></html>";
        }
        return null;
    }

}
