// Part of the server stand-in (see StubServer): the JSON envelopes the app's response models parse.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Res {
    private Res() {
    }

    /** A map of the given keys and values, in order: Res.of("status", 1, "data", rows). */
    public static Map<String, Object> of(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** success = 1 and status = 1 (the models read one or the other), with a message and data. */
    public static Map<String, Object> ok(String message, Object data) {
        return of("success", 1, "status", 1, "message", message, "data", data);
    }

    public static Map<String, Object> fail(String message) {
        return of("success", 0, "status", 0, "message", message, "data", null);
    }

    /** An answer with another HTTP status than 200 (the app's error branches check the code). */
    public static Http http(int code, Object body) {
        return new Http(code, body);
    }

    public static final class Http {
        final int code;
        final Object body;

        Http(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }
}
