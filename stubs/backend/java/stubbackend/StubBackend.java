// Stand-in for the app's REST backend, whose server can't be had: a JDK HTTP server over an in-memory Store seeded
// from stubs/backend/data.json, answering only the routes the app calls, in the shapes the app's beans parse.
package stubbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {

    /** The prefix of every app route, as in the app's BaseUrl. */
    public static final String PREFIX = "/app-rest/";

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** What the backend holds; a test may put a fresh one in place. */
    public volatile Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public StubBackend(Store store) {
        this.store = store;
        PlayerRoutes.register(this); // first: its audio files come before the object store of CoreRoutes
        CoreRoutes.register(this);
        AccountRoutes.register(this);
        PartnerRoutes.register(this);
        NewsRoutes.register(this);
        PlanRoutes.register(this);
        MyRoutes.register(this);
        BabyRoutes.register(this);
        ShopRoutes.register(this);
        CourseRoutes.register(this);
    }

    /** Adds a route: method and a regular expression over the path after PREFIX; its groups reach Call.path(i). */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = Reply.error(500, 500, String.valueOf(e));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        // BaseUrl has a few addresses written with a doubled slash. A path outside PREFIX keeps its leading slash
        // (the OSS object store: /bucket/key).
        String rest = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).replaceAll("^/+", "") : path;
        String method = exchange.getRequestMethod();
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(rest);
            if (route.method.equals(method) && m.matches()) {
                byte[] raw = readAll(exchange.getRequestBody());
                Call call = new Call(this, method, m, parseQuery(exchange.getRequestURI().getRawQuery()),
                        raw, exchange.getRequestHeaders().getFirst("Authorization"));
                return route.handler.handle(call);
            }
        }
        return Reply.error(404, 404, "no route " + method + " " + rest);
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request as a route sees it. */
    public static class Call {
        public final StubBackend backend;
        public final Store store;
        public final String method;
        public final Map<String, String> query;
        public final String body;
        public final byte[] raw;
        private final Matcher path;
        private final String authorization;

        Call(StubBackend backend, String method, Matcher path, Map<String, String> query, byte[] raw, String authorization) {
            this.backend = backend;
            this.store = backend.store;
            this.method = method;
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.authorization = authorization;
        }

        public String path(int group) {
            return path.group(group);
        }

        public String query(String key) {
            return query.get(key);
        }

        public JSONObject json() throws JSONException {
            return body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(new JSONTokener(body));
        }

        public JSONArray jsonArray() throws JSONException {
            return new JSONArray(new JSONTokener(body));
        }

        /** The logged-in user's row, or null when the request carries no known token. */
        public JSONObject user() throws JSONException {
            if (authorization == null || !authorization.startsWith("Bearer ")) return null;
            String userId = store.tokens.get(authorization.substring(7));
            return userId == null ? null : store.find("users", "id", userId);
        }
    }

    /** One answer: status, JSON body (or none), headers. */
    public static class Reply {
        public final int status;
        public final String body;
        public byte[] bytes;
        public String contentType = "application/json;charset=UTF-8";
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(Object json) {
            return new Reply(200, String.valueOf(json));
        }

        public static Reply noContent() {
            return new Reply(204, null);
        }

        /** The app reads the error's code and message from the body: {"code":..,"message":..}. */
        public static Reply error(int status, int code, String message) {
            try {
                return new Reply(status, new JSONObject().put("code", code).put("message", message).toString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /** The envelope that some screens read: {"code":200,"message":"success","data":..}. */
        public static Reply data(Object data) throws JSONException {
            return ok(new JSONObject().put("code", 200).put("message", "success").put("data", data));
        }

        public static Reply unauthorized() {
            return error(401, 401, "请先登录");
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Starts the backend on its own: java stubbackend.StubBackend [port] (default 8080). */
    public static void main(String[] args) throws Exception {
        StubBackend backend = new StubBackend(Store.load(new File("stubs/backend/data.json")));
        String url = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub backend at " + url + " (run the app with -Deduapp.baseUrl=" + url + ")");
    }
}
