// Stand-in for the app's back end, which is not part of this project: a small HTTP server on
// 127.0.0.1 (JDK HttpServer + gson). Its state is loaded from a JSON data file, kept in memory and
// changed by requests; it prints one line per request (method, path, outcome). Each group of
// endpoints is a class of this package that registers its routes here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One endpoint: answers a request with the JSON body to send. */
    public interface Route {
        JsonElement handle(Request request) throws Exception;
    }

    /** Thrown by a route to answer with an HTTP error status. */
    public static class HttpError extends RuntimeException {
        final int status;
        /** The body to answer with; null for the usual {"success":false,"message":...}. */
        JsonElement body;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }

        public HttpError(int status, JsonElement body) {
            this(status, String.valueOf(body));
            this.body = body;
        }
    }

    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new HashMap<>();
        /** The path segments that stood at a pattern's {} places, in order. */
        public List<String> params = new ArrayList<>();
        public JsonObject body = new JsonObject();
        public byte[] raw;
        public String contentType;
        public String token;
    }

    private static class Entry {
        final String method;
        final String[] pattern;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.route = route;
        }
    }

    public final JsonObject data;
    /** The billing stand-in: declines every card until a test calls cardTokens.accept(). */
    public final CardTokenService cardTokens;
    private final List<Entry> routes = new ArrayList<>();
    private HttpServer http;

    public StubServer(JsonObject data) {
        this.data = data;
        SignInRoutes.register(this);
        SignUpRoutes.register(this);
        SettingsFeesRoutes.register(this);
        cardTokens = new CardTokenService(this);
        PersonnelRoutes.register(this);
        VisitRoutes.register(this);
        VisitTabRoutes.register(this);
        ScheduleRoutes.register(this);
        VideoCallRoutes.register(this);
        SettingsUserRoutes.register(this);
        SettingsTabRoutes.register(this);
    }

    public static StubServer fromFile(File file) throws IOException {
        return new StubServer(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Registers a route; a {} segment of the pattern matches any one path segment. */
    public void on(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    /** Registers a route ahead of the others, so that a test can answer a request its own way
     *  (JsonNull.INSTANCE answers a 200 with an empty body). */
    public void override(String method, String pattern, Route route) {
        routes.add(0, new Entry(method, pattern, route));
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- helpers for the routes ----

    public static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    /** A route's answer that is a file: the server sends these bytes with this content type. */
    public static JsonObject file(String contentType, byte[] bytes) {
        JsonObject o = new JsonObject();
        o.addProperty("$file", java.util.Base64.getEncoder().encodeToString(bytes));
        o.addProperty("$type", contentType);
        return o;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The account whose token the request carries; 401 without one. */
    public JsonObject account(Request request) {
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (request.token != null && request.token.equals(str(a, "token"))) return a;
        }
        throw new HttpError(401, "Your session has ended. Please sign in again.");
    }

    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- serving ----

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.query = decode(exchange.getRequestURI().getRawQuery());
        request.token = exchange.getRequestHeaders().getFirst("Authorization");
        request.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        request.raw = exchange.getRequestBody().readAllBytes();
        String text = new String(request.raw, StandardCharsets.UTF_8);
        if (request.contentType.startsWith("application/json") && !text.isEmpty()) {
            request.body = JsonParser.parseString(text).getAsJsonObject();
        } else if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            request.form = decode(text);
        }
        int status = 200;
        JsonElement answer;
        try {
            Route route = match(request);
            if (route == null) throw new HttpError(404, "Not found");
            synchronized (this) {
                answer = route.handle(request);
            }
        } catch (HttpError e) {
            status = e.status;
            answer = e.body != null ? e.body : result(false, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = result(false, String.valueOf(e));
        }
        String outcome = answer.isJsonObject() && answer.getAsJsonObject().has("success")
                ? "success=" + answer.getAsJsonObject().get("success") : "ok";
        System.out.println("[server] " + request.method + " " + request.path + " -> " + status + " " + outcome);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        if (answer.isJsonObject() && answer.getAsJsonObject().has("$file")) {
            bytes = java.util.Base64.getDecoder().decode(str(answer.getAsJsonObject(), "$file"));
            type = str(answer.getAsJsonObject(), "$type");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route match(Request request) {
        String[] parts = request.path.split("/");
        for (Entry entry : routes) {
            if (!entry.method.equals(request.method) || entry.pattern.length != parts.length) continue;
            List<String> params = new ArrayList<>();
            boolean same = true;
            for (int i = 0; i < parts.length && same; i++) {
                if (entry.pattern[i].equals("{}")) params.add(parts[i]);
                else same = entry.pattern[i].equals(parts[i]);
            }
            if (same) {
                request.params = params;
                return entry.route;
            }
        }
        return null;
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Runs the server as its own process: StubServer PORT DATA_FILE */
    public static void main(String[] args) throws IOException {
        StubServer server = fromFile(new File(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("[server] listening on " + server.getUrl() + " with " + args[1]);
    }
}
