// Stub back end: a stand-in for the app's REST server, used by the tests and for local runs.
// It is no part of the app. This file is its HTTP side: start and stop, request parsing, files.
package apps.medicine.medquicker.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub back end on 127.0.0.1. Tests use {@link #start(int)}, {@link #store()} and {@link #stop()};
 * {@link #main(String[])} serves on port 8089 (or args[0]) until the process ends.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9._-]+");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Path dataDir;
    private Api api;

    private StubServer(HttpServer http, Store store, Path dataDir) {
        this.http = http;
        this.store = store;
        this.dataDir = dataDir;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts a server with fresh state from the data folder (see {@link Seed#dataDir()}); port 0 picks a free port. */
    public static StubServer start(int port) {
        return start(port, Seed.dataDir());
    }

    public static StubServer start(int port, Path dataDir) {
        Store store = Seed.load(dataDir);
        // Without TCP_NODELAY each keep-alive answer waits about 40 ms for a delayed ACK.
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot listen on 127.0.0.1:" + port, e);
        }
        StubServer server = new StubServer(http, store, dataDir);
        server.api = new Api(store, server.baseUrl());
        http.createContext("/", server::handle);
        http.setExecutor(server.pool);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The live state, for tests to read (lock it while reading if the app may be calling). */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stub] stub back end serving " + server.baseUrl() + " from " + server.dataDir.toAbsolutePath());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 500;
        try {
            // The raw target, not URI.getRawPath(): "//api/..." would otherwise read as a host name.
            URI uri = ex.getRequestURI();
            String target = uri.isAbsolute() ? uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) : uri.toString();
            int q = target.indexOf('?');
            String rawQuery = q < 0 ? null : target.substring(q + 1);
            String path = decode((q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/"));
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            byte[] body = ex.getRequestBody().readAllBytes();

            if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
                code = serveFile(ex, path);
                return;
            }
            Api.Req req = parse(ex, path, rawQuery, body);
            Api.Reply reply = api.handle(req);
            code = reply.code;
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        } catch (JsonParseException e) {
            code = 400;
            send(ex, 400, "application/json; charset=utf-8",
                    GSON.toJson(Api.obj("status", "false", "msg", "Malformed JSON body")).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(Api.obj("status", "false", "msg", "Stub server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
            ex.close();
        }
    }

    private int serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] data = null;
        String type = "image/png";
        if (SAFE_NAME.matcher(name).matches()) {
            if (path.startsWith("/images/")) {
                Path file = dataDir.resolve("images").resolve(name);
                if (Files.isRegularFile(file)) data = Files.readAllBytes(file);
            } else {
                synchronized (store) {
                    Store.Prescription p = store.prescriptionByFile(name);
                    if (p != null) {
                        data = p.file;
                        type = p.fileType;
                    }
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return 404;
        }
        send(ex, 200, type, data);
        return 200;
    }

    /** Query parameters, then the body (JSON, form or multipart) on top, and the bearer token. */
    private static Api.Req parse(HttpExchange ex, String path, String rawQuery, byte[] body) {
        Api.Req r = new Api.Req();
        r.path = path;
        Api.parseForm(rawQuery, r.params);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            auth = auth.trim();
            r.token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length == 0) return r;
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("x-www-form-urlencoded") || !(text.startsWith("{") || text.startsWith("["))) {
            Api.parseForm(text, r.params);
            return r;
        }
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject()) {
            r.json = json.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return r;
    }

    private static void parseMultipart(byte[] body, String contentType, Api.Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        String delimiter = "--" + bm.group(1);
        // ISO-8859-1 maps each byte to one char, so indexes in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            start = text.indexOf("\r\n", start) + 2;
            int end = text.indexOf("\r\n" + delimiter, start);
            if (start < 2 || end < 0) break;
            int headerEnd = text.indexOf("\r\n\r\n", start);
            if (headerEnd < 0 || headerEnd > end) break;
            String headers = text.substring(start, headerEnd);
            byte[] data = text.substring(headerEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher ctype = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    Api.Part part = new Api.Part();
                    part.contentType = ctype.find() ? ctype.group(1).trim() : null;
                    part.data = data;
                    r.files.put(name.group(1), part);
                } else {
                    r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return raw;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
