// Stand-in for the app's REST server (the `/swiftSpar/` API that ApiInterface calls): a small in-memory
// replacement on the JDK's HttpServer and Gson, listening on 127.0.0.1 on a free port, for the start command
// and the tests. It stores what is posted and lists, filters, pages and counts it; each part registers the
// paths that its jobs call in its own *Routes class (see register()). It also answers the Maps web service's paths
// (MapsRoutes) and serves the uploaded files it keeps, each at its own address here (upload()).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** Answers one call; the returned object is sent as JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final String API_PATH = "/swiftSpar/";
    private static final String UPLOADS_PATH = "/uploads/";

    public final Store store = new Store();
    /** The socket.io side (chat, calls, group discussion), on a port of its own. */
    public SocketServer socket;
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Starts a server with every part's paths registered. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.register();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext(API_PATH, server::serve);
        server.http.createContext(MapsRoutes.PATH, server::serve);
        server.http.createContext(UPLOADS_PATH, server::serveUpload);
        server.http.start();
        server.socket = SocketServer.start();
        ChatSocketEvents.register(server.socket.io, server);
        return server;
    }

    /** The address the app's one base-URL setting takes (the app appends API_PATH itself), and its Maps setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Keeps an uploaded file (table "uploads") and returns its address here, which the app loads as it is. */
    String upload(String name, byte[] bytes) {
        String address = baseUrl() + UPLOADS_PATH + name;
        store.table("uploads").insert(Res.of("name", address, "bytes", bytes));
        return address;
    }

    public void stop() {
        http.stop(0);
        socket.stop();
    }

    /** Adds or replaces the answer to "METHOD path", the path as in ApiInterface (e.g. "POST user_auth/login"; a Maps path
     *  after MapsRoutes.PATH). */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The answer now given to "METHOD path" (a test that has it answered otherwise for a while puts it back). */
    public Handler route(String method, String path) {
        return routes.get(method + " " + path);
    }

    private void register() {
        // one line a part
        ProfileRoutes.register(this);
        AccountRoutes.register(this);
        CoachRoutes.register(this);
        EventRoutes.register(this);
        MatchingRoutes.register(this);
        SettingsRoutes.register(this);
        ChatRoutes.register(this);
        LinkupRoutes.register(this);
        BoostRoutes.register(this);
        GroupRoutes.register(this);
        MapsRoutes.register(this);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object result;
        int code = 200;
        try {
            Req req = Req.read(this, exchange);
            Handler handler = routes.get(req.method + " " + req.path);
            if (handler == null) {
                code = 404;
                result = Res.fail("no such path: " + req.method + " " + req.path);
            } else {
                result = handler.handle(req);
            }
            if (result instanceof Res.Http) {
                code = ((Res.Http) result).code;
                result = ((Res.Http) result).body;
            }
        } catch (Exception e) {
            code = 500;
            result = Res.fail(String.valueOf(e));
        }
        byte[] body = (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An uploaded file by its address, as upload() kept it. */
    private void serveUpload(HttpExchange exchange) throws IOException {
        Map<String, Object> row = store.table("uploads").findBy("name", baseUrl() + exchange.getRequestURI().getPath());
        byte[] body = row == null ? new byte[0] : (byte[]) row.get("bytes");
        exchange.sendResponseHeaders(row == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.merge(key, value, (a, b) -> a + "," + b);
        }
        return map;
    }
}
