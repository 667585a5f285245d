/*
 * Stand-in for the app's backend HTTP API (the host the app names http://backend.example): a small
 * HTTP server on loopback answering every endpoint the app calls (unnamed/ApiService.kt), from the
 * data file it is given (backend-data.json beside this file: home tabs, app lists, upgrade, UI
 * config, agreements, cast settings) and from what it was sent: the cast sessions it created, the
 * files phones sent to them, the acknowledgements and LAN reports it recorded. It draws each
 * session's QR code and the detect screen's QR code (zxing) and serves each session's event stream.
 *
 * The phone side (what a phone that scanned the QR code does; tests play the phone):
 *   POST /api/v1/cast/join?code=CASTCODE            binds the phone to the session
 *   POST /api/v1/cast/sessions/{id}/files?name=N    sends a file (the request body)
 *
 * Run alone: java standin.backend.BackendServer [port] [data file]; in the same process:
 * BackendServer.start(port, dataFile), then point the app at it with the system property
 * cast.api.baseUrl (unnamed.AppUrls).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer implements Closeable {
    public static final String DEFAULT_DATA = "stubs/standin/backend/backend-data.json";
    static final int PAGE_SIZE = 20;
    static final String TOKEN_HEADER = "X-Device-Token";

    private static final Pattern SESSION = Pattern.compile("/api/v1/cast/sessions/([^/]+)(/.*)?");
    private static final Pattern FILE = Pattern.compile("/files/([^/]+)(/ack)?");
    private static final Pattern APK = Pattern.compile("/downloads/apps/([^/]+)\\.apk");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private volatile boolean closed;

    /** A session the TV created, and what was sent to it since. */
    static final class Session {
        final String id;
        final String castCode;
        final String token;
        final String deviceName;
        final long expiresAt;
        volatile String boundAt;
        volatile JsonObject lan;
        final Map<String, SentFile> files = new LinkedHashMap<>();
        final List<String> acknowledged = new CopyOnWriteArrayList<>();
        final List<BlockingQueue<String>> listeners = new CopyOnWriteArrayList<>();

        Session(String id, String castCode, String token, String deviceName, long expiresAt) {
            this.id = id;
            this.castCode = castCode;
            this.token = token;
            this.deviceName = deviceName;
            this.expiresAt = expiresAt;
        }
    }

    static final class SentFile {
        final String id;
        final String name;
        final byte[] bytes;
        volatile boolean acknowledged;

        SentFile(String id, String name, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.bytes = bytes;
        }
    }

    private BackendServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on loopback; port 0 takes a free port. */
    public static BackendServer start(int port, File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new BackendServer(port, JsonParser.parseString(text).getAsJsonObject());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        BackendServer backend = start(port, dataFile);
        System.out.println("backend stand-in at " + backend.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The file ids the TV acknowledged in the session, in order. */
    public List<String> acknowledged(String sessionId) {
        Session session = sessions.get(sessionId);
        return session == null ? new ArrayList<>() : new ArrayList<>(session.acknowledged);
    }

    /** The LAN report the TV last sent for the session, as JSON, or null. */
    public String lanReport(String sessionId) {
        Session session = sessions.get(sessionId);
        return session == null || session.lan == null ? null : session.lan.toString();
    }

    @Override
    public void close() {
        closed = true;
        for (Session session : sessions.values()) {
            for (BlockingQueue<String> queue : session.listeners) {
                queue.offer("");
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            fail(ex, 500, null, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex);
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        switch (path) {
            case "/api/v1/home/tabs":
                if (get) { ok(ex, section("home")); return; }
                break;
            case "/api/v1/app/upgrade":
                if (get) { ok(ex, upgradeFor(ex)); return; }
                break;
            case "/api/v1/ui/config":
                if (get) { ok(ex, uiConfig(ex)); return; }
                break;
            case "/api/v1/detect/qr.png":
                if (get) {
                    // The detect QR: the stand-in's own address, which a phone on the network opens.
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    send(ex, 200, qrPng(origin(ex) + "/"));
                    return;
                }
                break;
            case "/api/v1/agreements/user":
            case "/api/v1/agreements/privacy":
                if (get) {
                    String kind = path.substring(path.lastIndexOf('/') + 1);
                    ok(ex, section("agreements").isJsonObject() ? section("agreements").getAsJsonObject().get(kind) : JsonNull.INSTANCE);
                    return;
                }
                break;
            case "/api/v1/apps":
                if (get) { ok(ex, apps(query.get("category"))); return; }
                break;
            case "/api/v1/cast/sessions":
                if (post) { createSession(ex, query.get("deviceName")); return; }
                break;
            case "/api/v1/cast/join":
                if (post) { join(ex, query.get("code")); return; }
                break;
            default:
                break;
        }
        Matcher apk = APK.matcher(path);
        if (get && apk.matches()) {
            sendApk(ex, apk.group(1));
            return;
        }
        Matcher session = SESSION.matcher(path);
        if (session.matches()) {
            sessionCall(ex, method, session.group(1), session.group(2) == null ? "" : session.group(2), query);
            return;
        }
        fail(ex, 404, null, "no such endpoint: " + method + " " + path);
    }

    // ---- content from the data file ----

    private JsonElement section(String name) {
        JsonElement value = data.get(name);
        return value == null ? JsonNull.INSTANCE : value;
    }

    /** The data file's UI config, a detectQrUrl path made a full address on this server. */
    private JsonElement uiConfig(HttpExchange ex) {
        JsonElement config = section("uiConfig");
        if (!config.isJsonObject() || !config.getAsJsonObject().has("detectQrUrl")) {
            return config;
        }
        JsonObject out = config.getAsJsonObject().deepCopy();
        String url = out.get("detectQrUrl").getAsString();
        if (url.startsWith("/")) {
            out.addProperty("detectQrUrl", origin(ex) + url);
        }
        return out;
    }

    /** The data file's upgrade, offered only to builds older than it (header X-App-Version-Code). */
    private JsonElement upgradeFor(HttpExchange ex) {
        JsonElement upgrade = section("upgrade");
        if (!upgrade.isJsonObject()) {
            return JsonNull.INSTANCE;
        }
        JsonObject offer = upgrade.getAsJsonObject().deepCopy();
        long current = parseLong(ex.getRequestHeaders().getFirst("X-App-Version-Code"), 0L);
        long offered = offer.has("versionCode") ? offer.get("versionCode").getAsLong() : 0L;
        if (offered <= current) {
            return JsonNull.INSTANCE;
        }
        String appId = offer.has("appId") ? offer.get("appId").getAsString() : "upgrade";
        offer.addProperty("appPath", "/downloads/apps/" + appId + ".apk");
        offer.addProperty("size", apkBytes(appId).length);
        return offer;
    }

    private JsonArray apps(String category) {
        JsonArray out = new JsonArray();
        JsonElement lists = section("apps");
        if (category == null || !lists.isJsonObject()) {
            return out;
        }
        JsonElement list = lists.getAsJsonObject().get(category.trim().toUpperCase(Locale.ROOT));
        if (list == null || !list.isJsonArray()) {
            return out;
        }
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            String id = app.get("id").getAsString();
            if (!app.has("downloadUrl")) {
                app.addProperty("downloadUrl", "/downloads/apps/" + id + ".apk");
            }
            app.addProperty("size", apkBytes(id).length);
            out.add(app);
        }
        return out;
    }

    /** An APK-shaped file (a zip holding a manifest) made from the app's id, with Range support. */
    private void sendApk(HttpExchange ex, String id) throws IOException {
        byte[] bytes = apkBytes(id);
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, bytes);
            return;
        }
        String spec = range.substring(6);
        int dash = spec.indexOf('-');
        long start = parseLong(spec.substring(0, Math.max(dash, 0)), -1L);
        long end = dash >= 0 && dash + 1 < spec.length() ? parseLong(spec.substring(dash + 1), -1L) : bytes.length - 1;
        if (start < 0 || start >= bytes.length || end < start) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(ex, 416, new byte[0]);
            return;
        }
        end = Math.min(end, bytes.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(bytes, (int) start, part, 0, part.length);
        send(ex, 206, part);
    }

    static byte[] apkBytes(String id) {
        try {
            StringBuilder manifest = new StringBuilder();
            while (manifest.length() < 2048) {
                manifest.append("<manifest package=\"").append(id).append("\"/>\n");
            }
            byte[] content = manifest.toString().getBytes(StandardCharsets.UTF_8);
            ZipEntry entry = new ZipEntry("AndroidManifest.xml");
            entry.setMethod(ZipEntry.STORED);
            entry.setTime(0L);
            entry.setSize(content.length);
            CRC32 crc = new CRC32();
            crc.update(content);
            entry.setCrc(crc.getValue());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(entry);
                zip.write(content);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- cast sessions ----

    private boolean castEnabled() {
        JsonElement cast = section("cast");
        return !cast.isJsonObject() || !cast.getAsJsonObject().has("enabled")
                || cast.getAsJsonObject().get("enabled").getAsBoolean();
    }

    private String castSetting(String name, String fallback) {
        JsonElement cast = section("cast");
        if (cast.isJsonObject() && cast.getAsJsonObject().has(name)) {
            return cast.getAsJsonObject().get(name).getAsString();
        }
        return fallback;
    }

    private void createSession(HttpExchange ex, String deviceName) throws IOException {
        if (!castEnabled()) {
            fail(ex, 403, "feature_disabled", "feature_disabled");
            return;
        }
        String code;
        do {
            code = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        } while (byCode(code) != null);
        long ttl = parseLong(castSetting("sessionTtlSeconds", "604800"), 604800L);
        Session session = new Session(hex(8), code, hex(16), deviceName,
                System.currentTimeMillis() + ttl * 1000L);
        sessions.put(session.id, session);
        ok(ex, describe(ex, session));
    }

    private JsonObject describe(HttpExchange ex, Session session) {
        JsonObject out = new JsonObject();
        out.addProperty("sessionId", session.id);
        out.addProperty("title", castSetting("title", ""));
        out.addProperty("hint", castSetting("hint", ""));
        out.addProperty("castCode", session.castCode);
        out.addProperty("qrImageUrl", "/api/v1/cast/sessions/" + session.id + "/qr.png");
        out.addProperty("qrContent", origin(ex) + "/api/v1/cast/join?code=" + session.castCode);
        out.addProperty("deviceToken", session.token);
        out.addProperty("expiresAt", timestamp(session.expiresAt));
        out.addProperty("supportsEvents", true);
        return out;
    }

    private Session byCode(String code) {
        for (Session session : sessions.values()) {
            if (session.castCode.equals(code)) {
                return session;
            }
        }
        return null;
    }

    private void join(HttpExchange ex, String code) throws IOException {
        Session session = code == null ? null : byCode(code.trim());
        if (session == null || expired(session)) {
            fail(ex, 404, "session_missing", "session_missing");
            return;
        }
        session.boundAt = timestamp(System.currentTimeMillis());
        notify(session);
        JsonObject out = new JsonObject();
        out.addProperty("sessionId", session.id);
        out.addProperty("deviceName", session.deviceName);
        out.add("lan", session.lan == null ? JsonNull.INSTANCE : session.lan);
        ok(ex, out);
    }

    private void sessionCall(HttpExchange ex, String method, String id, String rest, Map<String, String> query)
            throws IOException {
        if (!castEnabled()) {
            fail(ex, 403, "feature_disabled", "feature_disabled");
            return;
        }
        Session session = sessions.get(id);
        if (session == null) {
            fail(ex, 404, "session_missing", "session_missing");
            return;
        }
        if (rest.equals("/qr.png") && method.equals("GET")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            send(ex, 200, qrPng(describe(ex, session).get("qrContent").getAsString()));
            return;
        }
        if (rest.equals("/files") && method.equals("POST")) {
            receiveFromPhone(ex, session, query.get("name"));
            return;
        }
        // Everything else is the TV's, and needs the session's token.
        if (!session.token.equals(ex.getRequestHeaders().getFirst(TOKEN_HEADER))) {
            fail(ex, 401, null, "bad device token");
            return;
        }
        if (expired(session)) {
            fail(ex, 410, null, "session expired");
            return;
        }
        boolean get = method.equals("GET");
        if (get && (rest.equals("/poll") || rest.equals("/files"))) {
            ok(ex, poll(session));
            return;
        }
        if (get && rest.equals("/events")) {
            events(ex, session);
            return;
        }
        if (method.equals("PUT") && rest.equals("/lan")) {
            session.lan = JsonParser.parseString(body(ex)).getAsJsonObject();
            ok(ex, JsonNull.INSTANCE);
            return;
        }
        Matcher file = FILE.matcher(rest);
        if (file.matches()) {
            SentFile sent;
            synchronized (session.files) {
                sent = session.files.get(file.group(1));
            }
            if (sent == null) {
                fail(ex, 404, null, "no such file");
            } else if (get && file.group(2) == null) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(ex, 200, sent.bytes);
            } else if (method.equals("POST") && file.group(2) != null) {
                if (!sent.acknowledged) {
                    sent.acknowledged = true;
                    session.acknowledged.add(sent.id);
                }
                ok(ex, JsonNull.INSTANCE);
            } else {
                fail(ex, 405, null, "method not allowed");
            }
            return;
        }
        fail(ex, 404, null, "no such endpoint: " + method + " " + rest);
    }

    private void receiveFromPhone(HttpExchange ex, Session session, String name) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        SentFile sent = new SentFile(hex(8), name == null || name.isEmpty() ? "file" : name, bytes);
        synchronized (session.files) {
            session.files.put(sent.id, sent);
        }
        notify(session);
        JsonObject out = new JsonObject();
        out.addProperty("id", sent.id);
        ok(ex, out);
    }

    /** The session's state and its first page of files not yet acknowledged. */
    private JsonObject poll(Session session) {
        JsonObject out = new JsonObject();
        out.addProperty("clientBound", session.boundAt != null);
        out.addProperty("boundAt", session.boundAt);
        JsonArray files = new JsonArray();
        synchronized (session.files) {
            for (SentFile sent : session.files.values()) {
                if (!sent.acknowledged && files.size() < PAGE_SIZE) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", sent.id);
                    item.addProperty("name", sent.name);
                    item.addProperty("size", sent.bytes.length);
                    files.add(item);
                }
            }
        }
        out.add("files", files);
        return out;
    }

    private void notify(Session session) {
        for (BlockingQueue<String> queue : session.listeners) {
            queue.offer("event: sync\ndata: " + session.id + "\n\n");
        }
    }

    /** Server-sent events: a sync at once and on each change, a comment every 5 s in between. */
    private void events(HttpExchange ex, Session session) throws IOException {
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        session.listeners.add(queue);
        OutputStream out = ex.getResponseBody();
        try {
            String next = "event: sync\ndata: " + session.id + "\n\n";
            while (!closed && !expired(session)) {
                out.write((next == null ? ": ping\n\n" : next).getBytes(StandardCharsets.UTF_8));
                out.flush();
                next = queue.poll(5, TimeUnit.SECONDS);
                if (next != null && next.isEmpty()) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the TV went away
        } finally {
            session.listeners.remove(queue);
        }
    }

    private static boolean expired(Session session) {
        return System.currentTimeMillis() >= session.expiresAt;
    }

    // ---- QR code as PNG ----

    static byte[] qrPng(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 256, 256);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    deflate.write(0);
                    for (int x = 0; x < width; x++) {
                        deflate.write(matrix.get(x, y) ? 0 : 255);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] {8, 0, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }

    // ---- HTTP plumbing ----

    private void ok(HttpExchange ex, JsonElement payload) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "ok");
        result.add("data", payload == null ? JsonNull.INSTANCE : payload);
        json(ex, 200, result);
    }

    private void fail(HttpExchange ex, int status, String castError, String message) throws IOException {
        if (castError != null) {
            ex.getResponseHeaders().set("X-Cast-Error", castError);
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", status);
        result.addProperty("msg", message);
        result.add("data", JsonNull.INSTANCE);
        json(ex, status, result);
    }

    private void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String origin(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> out = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private String hex(int bytes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            out.append(String.format(Locale.ROOT, "%02x", random.nextInt(256)));
        }
        return out.toString();
    }

    private static String timestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
