/* Stand-in backend (the app maker's server cannot be had): a small HTTP server on 127.0.0.1 that
 * answers the paths of the app's Retrofit interfaces under /evo/v3/, the app's pages under /app/,
 * the identity sign-in page and the maps directions, working on an in-memory state seeded from
 * seed.json. Started by the tests and the start command in their JVM. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import backend.Exchange.ApiError;

public final class Backend {

    private static final String API = "/evo/v3/";

    private final State state = new State();
    private final Profile profile = new Profile(state);
    private final Stations stations = new Stations(state);
    private final Promos promos = new Promos(state, stations, profile);
    private final Cards cards = new Cards(state);
    private final Pages pages = new Pages(state);
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });

    private Backend() throws IOException {
        stations.promos = promos;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1 on a free port. */
    public static Backend start() {
        try {
            return new Backend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the value of -Dgalp.backend. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Back to the seed: data, settings, sessions, uploads, and the real clock. */
    public void reset() {
        synchronized (state) {
            state.load();
        }
    }

    /** The minimum app version (version code) that status answers. */
    public void setMinimalVersion(int versionCode) {
        synchronized (state) {
            state.settings().addProperty("minimal_version", versionCode);
        }
    }

    /** Maintenance on (every API call answers 503 with this message, "<b>Title</b><br>Text"). */
    public void setMaintenance(String message) {
        synchronized (state) {
            state.settings().addProperty("maintenance", true);
            state.settings().addProperty("maintenance_message", message);
        }
    }

    /** Maintenance on, with the seed's message. */
    public void setMaintenance(boolean on) {
        synchronized (state) {
            state.settings().addProperty("maintenance", on);
        }
    }

    /** Freezes the server's clock (opening hours, validity dates); null goes back to real time. */
    public void setNow(Instant now) {
        synchronized (state) {
            state.fixedNow = now;
        }
    }

    /** Ends a session on the server side, as when it expires. */
    public void expireToken(String accessToken) {
        synchronized (state) {
            JsonObject u = state.userByToken(accessToken);
            if (u != null) {
                u.getAsJsonArray("tokens").remove(new JsonPrimitive(accessToken));
            }
        }
    }

    /** The ids of the favourite stations the server keeps for the user of a session. */
    public List<String> favourites(String accessToken) {
        synchronized (state) {
            return Json.strings(state.userByToken(accessToken), "favs");
        }
    }

    /** The till scans a voucher's barcode at a station: the voucher is used and its saving recorded. */
    public void useVoucher(String voucherCode, String stationId, double refuelValue) {
        synchronized (state) {
            promos.useVoucher(voucherCode, stationId, refuelValue);
        }
    }

    /** The usage log batches received so far, as JSON texts. */
    public List<String> receivedLogs() {
        synchronized (state) {
            return state.all("logs").stream().map(JsonObject::toString).collect(Collectors.toList());
        }
    }

    private void handle(HttpExchange http) throws IOException {
        Exchange x = null;
        try {
            synchronized (state) {
                x = new Exchange(http, state);
                route(x);
            }
        } catch (ApiError e) {
            x.fail(e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (x != null) {
                x.fail(new ApiError(500, "Unexpected error: " + e));
            }
        } finally {
            http.close();
        }
    }

    private void route(Exchange x) {
        if (!x.path.startsWith(API.substring(1))) {
            pages.route(x);
            return;
        }
        if (Json.bool(state.settings(), "maintenance")) {
            throw new ApiError(503, Json.str(state.settings(), "maintenance_message"));
        }
        x.path = x.path.substring(API.length() - 1);
        if (!(profile.route(x) || stations.route(x) || promos.route(x) || cards.route(x) || pages.routeApi(x))) {
            throw new ApiError(404, "Not found.");
        }
    }
}
