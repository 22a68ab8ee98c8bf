// Stand-in for the app's REST backend, for tests and local runs: small HTTP helpers
// (request, response, routing, errors) used by BackendStub.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Http() {
    }

    /** One incoming request, with the path already split and the path parameters filled in. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;
        final HttpExchange exchange;

        Req(HttpExchange ex, byte[] body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = normalize(ex.getRequestURI().getRawPath());
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.body = body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        /** The body as a JSON object; an empty body is an empty object, anything else not an object is a 400. */
        JsonObject json() {
            if (body.length == 0) {
                return new JsonObject();
            }
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // falls through to the error below
            }
            throw new HttpError(400, 400, "Bad Request", "request body must be a JSON object");
        }
    }

    /** A response: a status and a JSON body, or raw bytes with a content type. */
    static final class Resp {
        final int status;
        final JsonElement json;
        final byte[] raw;
        final String contentType;

        private Resp(int status, JsonElement json, byte[] raw, String contentType) {
            this.status = status;
            this.json = json;
            this.raw = raw;
            this.contentType = contentType;
        }

        static Resp json(int status, JsonElement body) {
            return new Resp(status, body == null ? JsonNull.INSTANCE : body, null, "application/json; charset=utf-8");
        }

        static Resp ok(JsonElement body) {
            return json(200, body);
        }

        /** 200 with an empty JSON object, for calls whose answer the app reads as Unit/Void. */
        static Resp done() {
            return json(200, new JsonObject());
        }

        static Resp bytes(byte[] data, String contentType) {
            return new Resp(200, null, data, contentType);
        }
    }

    /** Thrown by handlers; becomes a JSON error body of the shape the app's error DTOs read. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int errorCode;
        final String error;

        HttpError(int status, int errorCode, String error, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
            this.error = error;
        }

        HttpError(int status, String message) {
            this(status, status, reason(status), message);
        }

        JsonObject body(String correlationId) {
            // Union of LoginRequestErrorResponseDto, ApiErrorResponse and GenericErrorDto.
            JsonObject o = new JsonObject();
            o.addProperty("message", getMessage());
            o.addProperty("errorCode", errorCode);
            o.addProperty("error", error);
            JsonObject desc = new JsonObject();
            desc.addProperty("title", error);
            desc.add("details", GSON.toJsonTree(List.of(getMessage())));
            o.add("errorDescription", desc);
            o.addProperty("statusCode", status);
            o.addProperty("correlationId", correlationId);
            return o;
        }

        static String reason(int status) {
            switch (status) {
                case 400: return "Bad Request";
                case 401: return "Unauthorized";
                case 403: return "Forbidden";
                case 404: return "Not Found";
                case 405: return "Method Not Allowed";
                case 409: return "Conflict";
                case 422: return "Unprocessable Entity";
                default: return "Error";
            }
        }
    }

    interface Handler {
        Resp handle(Req req);
    }

    /** Method + path pattern; segments starting with ':' are parameters. */
    static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(normalize(pattern));
            this.handler = handler;
        }

        boolean pathMatches(String path, Map<String, String> into) {
            String[] seg = split(path);
            if (seg.length != parts.length) {
                return false;
            }
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < seg.length; i++) {
                if (parts[i].startsWith(":")) {
                    found.put(parts[i].substring(1), decode(seg[i]));
                } else if (!parts[i].equals(seg[i])) {
                    return false;
                }
            }
            into.putAll(found);
            return true;
        }
    }

    /** "/v4//users/preferences/" and "v4/users/preferences" both become "/v4/users/preferences". */
    static String normalize(String path) {
        if (path == null) {
            return "/";
        }
        String p = "/" + path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return p.equals("/") ? "/" : p.replaceAll("/$", "");
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.putIfAbsent(k, v);
        }
        return q;
    }

    static void send(HttpExchange ex, Resp r) throws IOException {
        byte[] data = r.raw != null ? r.raw : GSON.toJson(r.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        boolean noBody = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(r.status, noBody ? -1 : data.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }
}
