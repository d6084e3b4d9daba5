/* Stand-in backend (the app maker's server cannot be had): one HTTP request as the handlers see
 * it (path, query, body, calling user) and the answers they give: {"data": ...} on success,
 * {"error": {...}} on failure. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Exchange {

    /** A failed call: the status and the error object the app reads (code, message, type). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;
        final String type;

        ApiError(int status, String code, String message, String type) {
            super(message);
            this.status = status;
            this.code = code;
            this.type = type;
        }

        ApiError(int status, String message) {
            this(status, String.valueOf(status), message, null);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange http;
    final String method;
    /** The decoded path without its leading "/"; the API prefix is cut off by Backend. */
    String path;
    final Map<String, String> query = new LinkedHashMap<>();
    /** The JSON body, or the fields of a form body as texts; empty when there is none. */
    final JsonObject body;
    /** "http://host:port" as the caller addressed this server, for the links in the answers. */
    final String base;
    private final List<String> args = new ArrayList<>();
    private final State state;

    Exchange(HttpExchange http, State state) throws IOException {
        this.http = http;
        this.state = state;
        this.method = http.getRequestMethod();
        this.path = http.getRequestURI().getPath().substring(1);
        this.base = "http://" + http.getRequestHeaders().getFirst("Host");
        parseForm(http.getRequestURI().getRawQuery(), query);
        String text = new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = http.getRequestHeaders().getFirst("Content-Type");
        JsonObject b = new JsonObject();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(text, form);
            form.forEach(b::addProperty);
        } else if (!text.isBlank()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    b = e.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // not JSON: read as no body
            }
        }
        this.body = b;
    }

    /** Repeated names keep their first value (GET calls carry time_offset twice). */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    /**
     * True when the request has this method and its path matches the pattern, whose "{}" segments
     * match any one segment ("{}.html": any one ending in ".html"); their "{}" parts are then read
     * with arg(i).
     */
    boolean on(String m, String pattern) {
        if (!method.equals(m)) {
            return false;
        }
        String[] p = pattern.split("/", -1);
        String[] s = path.split("/", -1);
        if (p.length != s.length) {
            return false;
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            String rest = p[i].startsWith("{}") ? p[i].substring(2) : null;
            if (rest != null && s[i].endsWith(rest)) {
                found.add(s[i].substring(0, s[i].length() - rest.length()));
            } else if (!p[i].equals(s[i])) {
                return false;
            }
        }
        args.clear();
        args.addAll(found);
        return true;
    }

    String arg(int i) {
        return args.get(i);
    }

    /** A query parameter, else a member of the body (JSON or form), else null. */
    String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        return Json.str(body, name);
    }

    boolean has(String name) {
        return query.containsKey(name) || (body.has(name) && !body.get(name).isJsonNull());
    }

    /** The comma list of the "fields" parameter, or null when it was not sent. */
    Set<String> fields() {
        String f = param("fields");
        return f == null ? null : new HashSet<>(Arrays.asList(f.split("\\s*,\\s*")));
    }

    /** The session token: the raw token of "Authorization: Basic <token>", else access_token. */
    String token() {
        String h = http.getRequestHeaders().getFirst("Authorization");
        if (h != null && h.startsWith("Basic ")) {
            String t = h.substring(6).trim();
            if (!t.isEmpty() && !t.equals("null")) {
                return t;
            }
        }
        return param("access_token");
    }

    /** The signed-in user, or null. */
    JsonObject user() {
        return state.userByToken(token());
    }

    /** The signed-in user; a missing or unknown token answers 401. */
    JsonObject needUser() {
        JsonObject u = user();
        if (u == null) {
            throw new ApiError(401, "Your session has expired. Please sign in again.");
        }
        return u;
    }

    void ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        send(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    void fail(ApiError e) {
        JsonObject err = new JsonObject();
        err.addProperty("code", e.code);
        err.addProperty("message", e.getMessage());
        if (e.type != null) {
            err.addProperty("type", e.type);
        }
        JsonObject o = new JsonObject();
        o.add("error", err);
        send(e.status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    void html(String title, String content) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>"
                + content + "</body></html>";
        send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void redirect(String location) {
        http.getResponseHeaders().set("Location", location);
        send(302, "text/plain; charset=utf-8", new byte[0]);
    }

    void send(int status, String contentType, byte[] bytes) {
        try (OutputStream out = http.getResponseBody()) {
            http.getResponseHeaders().set("Content-Type", contentType);
            http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                out.write(bytes);
            }
        } catch (IOException e) {
            // the caller went away; nothing left to answer
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
