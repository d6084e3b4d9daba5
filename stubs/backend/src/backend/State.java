/* Stand-in backend (the app maker's server cannot be had): the in-memory state, a working copy of
 * seed.json (users and sessions, stations, campaigns, vouchers, cards, transactions, ...), with
 * the lookups the handlers share and the server's clock. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static backend.Json.str;

final class State {

    /**
     * Where the seed is read from: the file named by -Dgalp.backend.seed, else
     * stubs/backend/seed.json under the working directory, else the class path resource
     * /backend/seed.json.
     */
    static final String SEED_PROPERTY = "galp.backend.seed";
    private static final String SEED_FILE = "stubs/backend/seed.json";

    JsonObject db;
    /** Uploaded profile photos by their name under /app/images/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Set by the tests to freeze the clock; null means the real time. */
    Instant fixedNow;
    private int lastId;
    private final Random random = new Random();

    State() {
        load();
    }

    void load() {
        db = readSeed();
        uploads.clear();
        fixedNow = null;
        lastId = 1000;
    }

    private static JsonObject readSeed() {
        try {
            String file = System.getProperty(SEED_PROPERTY);
            Path path = Path.of(file != null ? file : SEED_FILE);
            if (file != null || Files.exists(path)) {
                try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
            try (InputStream in = State.class.getResourceAsStream("/backend/seed.json")) {
                if (in == null) {
                    throw new IllegalStateException("seed.json not found (set -D" + SEED_PROPERTY + ")");
                }
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
    }

    JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    List<JsonObject> all(String table) {
        return Json.objects(db, table);
    }

    /** The rows whose member equals the value, compared as texts ignoring case. */
    List<JsonObject> where(String table, String key, String value) {
        return all(table).stream().filter(o -> value != null && value.equalsIgnoreCase(str(o, key)))
                .collect(Collectors.toList());
    }

    JsonObject find(String table, String key, String value) {
        List<JsonObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    void add(String table, JsonObject row) {
        db.getAsJsonArray(table).add(row);
    }

    JsonObject userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (JsonObject u : all("users")) {
            for (JsonElement t : u.getAsJsonArray("tokens")) {
                if (t.getAsString().equals(token)) {
                    return u;
                }
            }
        }
        return null;
    }

    String newToken(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    int nextId() {
        return ++lastId;
    }

    Instant now() {
        return fixedNow != null ? fixedNow : Instant.now();
    }

    ZoneId zone() {
        return ZoneId.of(str(settings(), "timezone"));
    }

    LocalDate today() {
        return LocalDate.ofInstant(now(), zone());
    }

    /** The URL of an image named in the seed (or uploaded), served under /app/images/. */
    static String image(Exchange x, String name) {
        return name == null ? null : x.base + "/app/images/" + name;
    }

    /** Links of the seed that start with "/" are pages of this server; others are kept. */
    static String link(Exchange x, String link) {
        return link != null && link.startsWith("/") ? x.base + link : link;
    }
}
