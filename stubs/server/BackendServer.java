/*
 * Serves JSON over HTTP from in-memory state that is loaded once from a data file: apps by app_id,
 * comment lists per app, per-account lists and install statuses. Each request goes through handle,
 * which is synchronized so that only one exchange at a time touches that state. Paths under file/
 * get generated bytes. For other paths, the POST body is parsed by the nested Json reader and
 * dispatched by answer. Any RuntimeException while parsing or answering becomes status "1" with
 * its message as data, still sent with HTTP 200. The rating summary is recomputed from the
 * comments on each call, and app/detail rewrites relative file/ links against the request's Host
 * header.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's back end (which cannot be had): a small HTTP server on the JDK's
 * com.sun.net.httpserver that keeps its state in memory, seeded from a JSON data file.
 * Run: java stubs/server/BackendServer.java PORT stubs/server/data.json
 * Every JSON answer is {"status":"0","data":...} on success, {"status":"1","data":"reason"} on failure.
 * Parameters come from the JSON body of a POST. Billing is not rebuilt:
 * every app is unpaid ("0") until a test's own call to test/paid marks it.
 */
public class BackendServer {

    public final Map<String, Map<String, Object>> apps = new LinkedHashMap<>();
    /** app_id -> comments, newest first */
    public final Map<String, List<Object>> comments = new HashMap<>();
    public final Map<String, Object> accounts;
    /** account + "/" + app_id -> install_status, set only by test/paid */
    public final Map<String, String> installStatus = new HashMap<>();
    public final List<Map<String, Object>> statusChanges = new ArrayList<>();
    public final List<Map<String, Object>> activations = new ArrayList<>();
    public HttpServer http;

    @SuppressWarnings("unchecked")
    public BackendServer(String dataPath) throws IOException {
        Map<String, Object> data = (Map<String, Object>) new Json(Files.readString(Paths.get(dataPath))).value();
        for (Object app : (List<Object>) data.get("apps")) {
            apps.put(str((Map<String, Object>) app, "app_id"), (Map<String, Object>) app);
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get("comments")).entrySet()) {
            comments.put(e.getKey(), new ArrayList<>((List<Object>) e.getValue()));
        }
        accounts = (Map<String, Object>) data.get("accounts");
    }

    /** Starts a server on the port (0: a free one); its port is http.getAddress().getPort(). */
    public static BackendServer start(int port, String dataPath) throws IOException {
        BackendServer server = new BackendServer(dataPath);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("back-end stand-in on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    public void stop() {
        http.stop(0);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("file/")) {
            send(ex, file(path.substring(5)));
            return;
        }
        Map<String, Object> p = new HashMap<>();
        Object answer;
        String status = "0";
        try {
            if (body.length > 0) {
                p.putAll(Json.object(new Json(new String(body, StandardCharsets.UTF_8)).value()));
            }
            answer = answer(path, p, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
        } catch (RuntimeException e) {
            status = "1";
            answer = String.valueOf(e.getMessage());
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, Json.write(map("status", status, "data", answer)).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data of a successful answer; a RuntimeException's message is the reason of a failure. */
    @SuppressWarnings("unchecked")
    Object answer(String path, Map<String, Object> p, String base) {
        String account = str(p, "account"), appId = str(p, "app_id");
        switch (path) {
            case "comment/summary":
                return summary(appId);
            case "comment/list": {
                List<Object> all = comments(appId);
                int page = Math.max(1, num(p, "page", 1)), size = Math.max(1, num(p, "pageSize", 10));
                int from = Math.min(all.size(), (page - 1) * size);
                return map("total", all.size(), "page", page, "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            }
            case "comment/add": {
                List<Object> list = comments(appId);
                int grade = num(p, "grade", 0);
                if (grade < 1 || grade > 5) {
                    throw new IllegalArgumentException("grade must be 1 to 5");
                }
                Map<String, Object> c = map("content", or(str(p, "content"), ""), "grade", String.valueOf(grade),
                        "isanonymous", or(str(p, "isanonymous"), "0"), "mobile", account, "app_version", str(p, "app_version"),
                        "create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                list.add(0, c);
                return c;
            }
            case "app/detail": {
                // the data file names files relative to this server; the answer gives full addresses
                Map<String, Object> app = Json.object(new Json(Json.write(app(appId)).replace("\"file/", "\"" + base + "file/")).value());
                app.put("install_status", status(account, appId));
                Map<String, Object> summary = summary(appId);
                app.put("grade", (int) summary.get("totalCount") > 0 ? summary.get("averageGrade") : "");
                return app;
            }
            case "app/status": {
                app(appId);
                statusChanges.add(record(p));
                if ("0".equals(status(account, appId))) {
                    throw new IllegalStateException("unpaid");
                }
                return status(account, appId);
            }
            case "app/download": {
                Map<String, Object> app = app(appId);
                String times = String.valueOf(num(app, "download_times", 0) + 1);
                app.put("download_times", times);
                return times;
            }
            case "app/activate":
                app(appId);
                activations.add(record(p));
                return String.valueOf(activations.size());
            case "test/paid": {
                app(appId);
                String value = or(str(p, "install_status"), "1");
                installStatus.put(account + "/" + appId, value);
                return value;
            }
            default:
                if (path.startsWith("account/")) {
                    Map<String, Object> lists = (Map<String, Object>) accounts.get(account);
                    if (lists == null || !lists.containsKey(path.substring(8))) {
                        throw new IllegalArgumentException("no such account or list");
                    }
                    return lists.get(path.substring(8));
                }
                throw new IllegalArgumentException("no such path: " + path);
        }
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> summary(String appId) {
        int[] stars = new int[6];
        int sum = 0;
        for (Object c : comments(appId)) {
            int grade = num((Map<String, Object>) c, "grade", 0);
            stars[grade]++;
            sum += grade;
        }
        int total = stars[1] + stars[2] + stars[3] + stars[4] + stars[5];
        return map("averageGrade", String.format(Locale.US, "%.1f", total == 0 ? 0.0 : (double) sum / total), "totalCount", total,
                "oneStarCount", stars[1], "twoStarCount", stars[2], "threeStarCount", stars[3], "fourStarCount", stars[4], "fiveStarCount", stars[5]);
    }

    Map<String, Object> app(String appId) {
        Map<String, Object> app = apps.get(appId);
        if (app == null) {
            throw new IllegalArgumentException("no such app: " + appId);
        }
        return app;
    }

    List<Object> comments(String appId) {
        app(appId);
        return comments.computeIfAbsent(appId, k -> new ArrayList<>());
    }

    String status(String account, String appId) {
        return installStatus.getOrDefault(account + "/" + appId, "0");
    }

    static Map<String, Object> record(Map<String, Object> p) {
        Map<String, Object> r = new LinkedHashMap<>(p);
        r.put("time", System.currentTimeMillis());
        return r;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static String or(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /** A file built for download: a solid PNG for images, a page for .html, else a small zip archive (an .apk is one). */
    static byte[] file(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".html")) {
            out.write(("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(0x3F7FBF));
            g.fillRect(0, 0, 40, 60);
            ImageIO.write(image, "png", out);
        } else {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                byte[] content = new byte[24 * 1024];
                new Random(name.hashCode()).nextBytes(content);
                zip.putNextEntry(new ZipEntry("assets/" + name + ".bin"));
                zip.write(content);
            }
        }
        return out.toByteArray();
    }

    static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? null : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }

    static int num(Map<String, Object> p, String key, int def) {
        String v = str(p, key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** The smallest JSON reader and writer: objects, arrays, strings, numbers (as Double), true, false, null. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(Object v) {
            if (!(v instanceof Map)) {
                throw new IllegalArgumentException("a JSON object is expected");
            }
            return (Map<String, Object>) v;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                while (!next('}')) {
                    skip();
                    String key = (String) value();
                    expect(':');
                    m.put(key, value());
                    next(',');
                }
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                while (!next(']')) {
                    l.add(value());
                    next(',');
                }
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i += 4), 16);
                        } else {
                            c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                        }
                    }
                    b.append(c);
                }
                return b.toString();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            if (start == i) {
                throw new IllegalArgumentException("bad JSON at " + i);
            }
            return Double.valueOf(s.substring(start, i));
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        boolean next(char c) {
            skip();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!next(c)) {
                throw new IllegalArgumentException("'" + c + "' expected at " + i);
            }
        }

        static String write(Object v) {
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    b.append(b.length() > 1 ? "," : "").append(write(o));
                }
                return b.append(']').toString();
            }
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                return b.append('"').toString();
            }
            if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
                return String.valueOf(((Double) v).longValue());
            }
            return String.valueOf(v);
        }
    }
}
