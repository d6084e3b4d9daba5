/* Stand-in backend (the app maker's server cannot be had): stations (list, services filter, text
 * search, nearest, details with fuels, prices, services, schedule and campaigns), the filter
 * catalogue, the user's favourite stations, ratings and the fuel catalogue. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import backend.Exchange.ApiError;

import static backend.Json.bool;
import static backend.Json.integer;
import static backend.Json.num;
import static backend.Json.str;

final class Stations {

    private final State s;
    /** Set by Backend: the campaigns shown in a station's details. */
    Promos promos;

    Stations(State s) {
        this.s = s;
    }

    boolean route(Exchange x) {
        if (x.on("GET", "stations")) {
            x.ok(list(x, s.all("stations")));
        } else if (x.on("GET", "stations/query")) {
            List<String> wanted = new ArrayList<>();
            for (String p : new String[]{x.param("options"), x.param("services")}) {
                if (p != null && !p.isBlank()) {
                    Arrays.stream(p.split(",")).map(k -> k.trim().toLowerCase(Locale.ROOT)).forEach(wanted::add);
                }
            }
            x.ok(list(x, s.all("stations").stream().filter(st -> Json.strings(st, "services").stream()
                    .map(k -> k.toLowerCase(Locale.ROOT)).collect(Collectors.toSet()).containsAll(wanted))
                    .collect(Collectors.toList())));
        } else if (x.on("GET", "stations/filters")) {
            x.ok(filters(x.fields()));
        } else if (x.on("GET", "stations/nearbyStations")) {
            x.ok(nearby(x));
        } else if (x.on("GET", "stations/search/{}")) {
            x.ok(list(x, search(x.arg(0))));
        } else if (x.on("GET", "stations/{}")) {
            x.ok(json(x, station(x.arg(0)), x.fields()));
        } else if (x.on("POST", "stations/{}/fav")) {
            JsonObject u = x.needUser();
            String id = str(station(x.arg(0)), "id");
            if (Json.strings(u, "favs").contains(id)) {
                throw new ApiError(404, "This station is already one of your favourites.");
            }
            u.getAsJsonArray("favs").add(id);
            x.ok(new JsonObject());
        } else if (x.on("DELETE", "stations/{}/fav")) {
            JsonObject u = x.needUser();
            String id = str(station(x.arg(0)), "id");
            if (!u.getAsJsonArray("favs").remove(new JsonPrimitive(id))) {
                throw new ApiError(404, "This station is not one of your favourites.");
            }
            x.ok(new JsonObject());
        } else if (x.on("POST", "stations/{}/rating")) {
            x.ok(rate(x, x.needUser(), station(x.arg(0))));
        } else if (x.on("POST", "stations/{}/rating/feedback")) {
            JsonObject u = x.needUser();
            JsonObject r = rating(u, str(station(x.arg(0)), "id"));
            if (r == null) {
                throw new ApiError(404, "Rate the station first.");
            }
            r.addProperty("feedback", x.param("feedback"));
            JsonObject o = new JsonObject();
            o.addProperty("feedback", x.param("feedback"));
            o.addProperty("result", "OK");
            x.ok(o);
        } else if (x.on("GET", "favorites")) {
            x.ok(favourites(x, x.needUser()));
        } else if (x.on("PUT", "users/me/favs")) {
            JsonObject u = x.needUser();
            String favs = x.param("favs");
            if (favs != null) {
                addFavourites(s, u, favs);
            }
            x.ok(favourites(x, u));
        } else if (x.on("GET", "fuels")) {
            JsonArray a = new JsonArray();
            for (JsonObject p : s.all("fuel_pages")) {
                JsonObject o = new JsonObject();
                Json.copy(p, o, "key", "name");
                o.addProperty("url", x.base + "/evo/v3/fuels/info/" + str(p, "key"));
                a.add(o);
            }
            x.ok(a);
        } else {
            return false;
        }
        return true;
    }

    JsonObject station(String id) {
        JsonObject st = s.byId("stations", id);
        if (st == null) {
            throw new ApiError(404, "Station not found.");
        }
        return st;
    }

    private JsonArray list(Exchange x, List<JsonObject> stations) {
        Set<String> fields = x.fields();
        return Json.array(stations.stream().map(st -> json(x, st, fields)).collect(Collectors.toList()));
    }

    /** Adds the known station ids of a comma list ("12,40") to the user's favourites. */
    static void addFavourites(State s, JsonObject u, String csv) {
        JsonArray favs = u.getAsJsonArray("favs");
        for (String id : csv.split(",")) {
            id = id.trim();
            if (s.byId("stations", id) != null && !favs.contains(new JsonPrimitive(id))) {
                favs.add(id);
            }
        }
    }

    private JsonArray favourites(Exchange x, JsonObject u) {
        return list(x, Json.strings(u, "favs").stream().map(id -> s.byId("stations", id)).collect(Collectors.toList()));
    }

    /**
     * A station as the app's Station model reads it. The summary (position, names, address,
     * contacts, today's hours, open now, favourite and rated by the caller) is always there; the
     * details (fuels, services, schedule, campaigns) only when asked for in fields.
     */
    JsonObject json(Exchange x, JsonObject st, Set<String> fields) {
        JsonObject u = x.user();
        String id = str(st, "id");
        JsonObject o = new JsonObject();
        Json.copy(st, o, "id", "name", "friendly_name", "type", "address", "locality", "council",
                "zip_code", "comments", "phone", "lat", "lon");
        LocalDateTime now = localNow(x);
        boolean allDay = bool(st, "open_24hours");
        JsonObject today = allDay ? null : hoursOn(st, now.getDayOfWeek().getValue());
        o.addProperty("open_hour", str(today, "open"));
        o.addProperty("close_hour", str(today, "close"));
        o.addProperty("open_24hours", allDay);
        o.addProperty("open_now", allDay || (today != null && isOpen(today, now.getHour() * 60 + now.getMinute())));
        o.addProperty("fav", u != null && Json.strings(u, "favs").contains(id));
        o.addProperty("rating", u != null && rating(u, id) != null);
        if (fields == null || fields.contains("fuels")) {
            o.add("fuels", fuels(st));
            o.addProperty("fuels_last_update", str(st, "fuels_last_update"));
        }
        if (fields == null || fields.contains("available_services")) {
            JsonArray services = new JsonArray();
            for (String key : Json.strings(st, "services")) {
                JsonObject service = service(key);
                JsonObject item = new JsonObject();
                item.addProperty("title", str(service, "name"));
                item.addProperty("content", str(service, "description"));
                services.add(item);
            }
            o.add("available_services", services);
        }
        if (fields == null || fields.contains("opening_hours")) {
            JsonArray hours = new JsonArray();
            for (JsonObject h : Json.objects(st, "hours")) {
                JsonObject item = new JsonObject();
                Json.copy(h, item, "label", "text", "open", "close");
                hours.add(item);
            }
            o.add("opening_hours", hours);
        }
        if (fields == null || fields.contains("campaigns")) {
            o.add("campaigns", promos.forStation(x, id));
        }
        return o;
    }

    /** The caller's local time, from the time_offset it sends ("+01:00"), else the server's zone. */
    private LocalDateTime localNow(Exchange x) {
        String offset = x.param("time_offset");
        if (offset != null && !offset.isBlank()) {
            offset = offset.trim();
            // an unencoded "+" arrives as a space
            if (!offset.startsWith("-") && !offset.startsWith("+")) {
                offset = "+" + offset;
            }
            return LocalDateTime.ofInstant(s.now(), ZoneOffset.of(offset));
        }
        return LocalDateTime.ofInstant(s.now(), s.zone());
    }

    /** The schedule line that covers the day (1 = Monday), or null when closed all day. */
    private static JsonObject hoursOn(JsonObject st, int day) {
        for (JsonObject h : Json.objects(st, "hours")) {
            if (Json.strings(h, "days").contains(String.valueOf(day)) && h.has("open")) {
                return h;
            }
        }
        return null;
    }

    /** Opening hours "HH:mm"; a closing time before the opening one runs past midnight. */
    private static boolean isOpen(JsonObject h, int minute) {
        int open = minutes(str(h, "open"));
        int close = minutes(str(h, "close"));
        return close > open ? minute >= open && minute < close : minute >= open || minute < close;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** The station's fuels with its prices, in the catalogue's groups (one price card row each). */
    private JsonArray fuels(JsonObject st) {
        JsonObject prices = st.getAsJsonObject("prices");
        List<String> unavailable = Json.strings(st, "unavailable");
        Map<Integer, JsonArray> groups = new TreeMap<>();
        for (JsonObject f : s.all("fuels")) {
            String id = str(f, "id");
            if (!prices.has(id)) {
                continue;
            }
            JsonObject o = new JsonObject();
            Json.copy(f, o, "id", "key", "name", "caption", "text_color", "header");
            o.addProperty("price", str(prices, id));
            o.addProperty("available", !unavailable.contains(id));
            groups.computeIfAbsent(integer(f, "group"), g -> new JsonArray()).add(o);
        }
        JsonArray a = new JsonArray();
        for (JsonArray group : groups.values()) {
            JsonObject g = new JsonObject();
            g.add("fuel", group);
            a.add(g);
        }
        return a;
    }

    private JsonObject service(String key) {
        for (JsonObject filter : s.all("filters")) {
            for (JsonObject service : Json.objects(filter, "services")) {
                if (key.equalsIgnoreCase(str(service, "key"))) {
                    return service;
                }
            }
        }
        return new JsonObject();
    }

    private JsonArray filters(Set<String> fields) {
        JsonArray a = new JsonArray();
        for (JsonObject filter : s.all("filters")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", str(filter, "title"));
            if (fields == null || fields.contains("options")) {
                o.add("options", filter.has("options") ? filter.get("options").deepCopy() : new JsonArray());
            }
            if (fields == null || fields.contains("services")) {
                JsonArray services = new JsonArray();
                for (JsonObject service : Json.objects(filter, "services")) {
                    JsonObject item = new JsonObject();
                    Json.copy(service, item, "name", "key", "colors");
                    services.add(item);
                }
                o.add("services", services);
            }
            a.add(o);
        }
        return a;
    }

    /** The stations closest to the position, with their distance in metres; none for 0,0 (no fix). */
    private JsonArray nearby(Exchange x) {
        double lat = Double.parseDouble(x.param("latitude"));
        double lon = Double.parseDouble(x.param("longitude"));
        JsonArray a = new JsonArray();
        if (lat == 0 && lon == 0) {
            return a;
        }
        Set<String> fields = x.fields();
        s.all("stations").stream()
                .sorted(Comparator.comparingDouble(st -> distance(lat, lon, num(st, "lat"), num(st, "lon"))))
                .limit(integer(s.settings(), "nearby_count"))
                .forEach(st -> {
                    JsonObject o = json(x, st, fields);
                    o.addProperty("distance", (float) distance(lat, lon, num(st, "lat"), num(st, "lon")));
                    a.add(o);
                });
        return a;
    }

    /** The station nearest to a position, or null. */
    JsonObject nearest(double lat, double lon) {
        return s.all("stations").stream()
                .min(Comparator.comparingDouble(st -> distance(lat, lon, num(st, "lat"), num(st, "lon"))))
                .orElse(null);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Stations whose names, address, locality, council or postal code hold every word of the text. */
    private List<JsonObject> search(String text) {
        String[] words = plain(text).split("\\s+");
        return s.all("stations").stream().filter(st -> {
            String all = plain(String.join(" ", str(st, "name"), str(st, "friendly_name"), str(st, "address"),
                    str(st, "locality"), str(st, "council"), str(st, "zip_code")));
            return Arrays.stream(words).allMatch(all::contains);
        }).collect(Collectors.toList());
    }

    private static String plain(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private JsonObject rating(JsonObject u, String stationId) {
        for (JsonObject r : s.where("ratings", "user", str(u, "id"))) {
            if (stationId.equals(str(r, "station"))) {
                return r;
            }
        }
        return null;
    }

    /** Stores the user's marks (1 to 5) for the station; a mark of 2 or less asks for feedback. */
    private JsonObject rate(Exchange x, JsonObject u, JsonObject st) {
        JsonObject r = rating(u, str(st, "id"));
        if (r == null) {
            r = new JsonObject();
            r.addProperty("user", str(u, "id"));
            r.addProperty("station", str(st, "id"));
            s.add("ratings", r);
        }
        int lowest = 5;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"attendance", "cleanness", "security"}) {
            int mark = Integer.parseInt(x.param(k));
            r.addProperty(k, mark);
            o.addProperty(k, mark);
            lowest = Math.min(lowest, mark);
        }
        o.addProperty("result", lowest <= 2 ? "FEEDBACK" : "OK");
        r.addProperty("result", str(o, "result"));
        return o;
    }
}
