// Part of the server stand-in (see StubServer): one call's method, path, headers and parameters
// (query, url-encoded form, multipart text parts and files).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final StubServer server;
    public String method;
    public String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public String body = "";

    private Req(StubServer server) {
        this.server = server;
    }

    static Req read(StubServer server, HttpExchange exchange) throws IOException {
        Req req = new Req(server);
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        exchange.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        req.params.putAll(StubServer.parseQuery(exchange.getRequestURI().getRawQuery()));
        byte[] raw = StubServer.readAll(exchange.getRequestBody());
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            req.readMultipart(raw, type.substring(type.indexOf("boundary=") + 9));
        } else {
            req.body = new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) req.params.putAll(StubServer.parseQuery(req.body));
        }
        return req;
    }

    private void readMultipart(byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int nameAt = head.indexOf("name=\"");
            if (nameAt < 0) continue;
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) files.put(name, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The signed-in user's row, from the session token the app sends, or null. */
    public Map<String, Object> user() {
        String token = header("ss_token");
        return token == null ? null : server.store.table("users").findBy("token", token);
    }
}
