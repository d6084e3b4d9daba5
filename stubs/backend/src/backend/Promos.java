/* Stand-in backend (the app maker's server cannot be had): dashboard, store campaigns and offers
 * with the user's likes, the user's vouchers, promo and invitation codes, sharing, and the
 * savings history (transactions and their totals by discount type). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import backend.Exchange.ApiError;

import static backend.Json.bool;
import static backend.Json.integer;
import static backend.Json.num;
import static backend.Json.str;

/**
 * Handles campaigns, offers, vouchers, promo and invitation codes, the dashboard and the savings
 * history, reading and changing the shared State and using Stations and Profile to render stations
 * and users. A campaign or voucher counts as running from its start date through its end date,
 * both included, compared with State.today(). redeem creates vouchers through give, and useVoucher
 * marks a voucher used and records a transaction with item_id -1. Those transactions feed the
 * dashboard total, aggregateResume and the paged history.
 */
final class Promos {

    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DAY_MONTH_YEAR_DASH = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final State s;
    private final Stations stations;
    private final Profile profile;

    Promos(State s, Stations stations, Profile profile) {
        this.s = s;
        this.stations = stations;
        this.profile = profile;
    }

    boolean route(Exchange x) {
        if (x.on("GET", "campaigns")) {
            x.ok(promotions(x, false));
        } else if (x.on("GET", "offers")) {
            x.ok(promotions(x, true));
        } else if (x.on("GET", "campaigns/{}")) {
            x.ok(promotion(x, campaign(x.arg(0)), x.user(), true));
        } else if (x.on("POST", "campaigns/{}/like")) {
            JsonObject u = x.needUser();
            JsonPrimitive id = new JsonPrimitive(str(campaign(x.arg(0)), "id"));
            if (!u.getAsJsonArray("likes").contains(id)) {
                u.getAsJsonArray("likes").add(id);
            }
            x.ok(new JsonObject());
        } else if (x.on("DELETE", "campaigns/{}/unlike")) {
            JsonObject u = x.needUser();
            u.getAsJsonArray("likes").remove(new JsonPrimitive(str(campaign(x.arg(0)), "id")));
            x.ok(new JsonObject());
        } else if (x.on("GET", "users/me/vouchers/all")) {
            JsonObject u = x.needUser();
            x.ok(Json.array(vouchers(u).stream().filter(this::valid).map(v -> voucher(x, v)).collect(Collectors.toList())));
        } else if (x.on("GET", "users/me/vouchers/social")) {
            JsonObject u = x.needUser();
            x.ok(Json.array(vouchers(u).stream().filter(v -> valid(v) && bool(v, "social"))
                    .map(v -> voucher(x, v)).collect(Collectors.toList())));
        } else if (x.on("GET", "users/me/vouchers/used")) {
            x.ok(usedVouchers(x, x.needUser()));
        } else if (x.on("PUT", "users/me/redeem/new")) {
            x.ok(redeem(x, x.needUser()));
        } else if (x.on("PUT", "users/me/redeem")) {
            JsonObject u = x.needUser();
            redeem(x, u);
            x.ok(profile.json(x, u, x.fields()));
        } else if (x.on("GET", "app/share")) {
            JsonObject o = new JsonObject();
            o.addProperty("message", String.format(str(s.settings(), "share_text"), str(x.needUser(), "invite_code")));
            x.ok(o);
        } else if (x.on("GET", "invite/friends")) {
            x.ok(invite(x.needUser()));
        } else if (x.on("GET", "dashboard")) {
            x.ok(dashboard(x));
        } else if (x.on("GET", "dashboard/aggregateResume")) {
            x.ok(resume(x.needUser()));
        } else if (x.on("GET", "dashboard/transactions")) {
            x.ok(transactions(x, x.needUser()));
        } else {
            return false;
        }
        return true;
    }

    // ---- campaigns and offers

    private JsonObject campaign(String id) {
        JsonObject c = s.byId("campaigns", id);
        if (c == null) {
            throw new ApiError(404, "Campaign not found.");
        }
        return c;
    }

    private boolean active(JsonObject c) {
        LocalDate today = s.today();
        return !today.isBefore(LocalDate.parse(str(c, "date_start"))) && !today.isAfter(LocalDate.parse(str(c, "date_end")));
    }

    /** The running store campaigns, or the running offers, with the caller's likes. */
    private JsonArray promotions(Exchange x, boolean offers) {
        JsonObject u = x.user();
        return Json.array(s.all("campaigns").stream().filter(c -> active(c) && bool(c, "offer") == offers)
                .map(c -> promotion(x, c, u, true)).collect(Collectors.toList()));
    }

    /** The running campaigns and offers that can be used at a station. */
    JsonArray forStation(Exchange x, String stationId) {
        JsonObject u = x.user();
        return Json.array(s.all("campaigns").stream()
                .filter(c -> active(c) && Json.strings(c, "stations").contains(stationId))
                .map(c -> promotion(x, c, u, false)).collect(Collectors.toList()));
    }

    /** A campaign as the app's Promotion, Offerts and Campaign models read it. */
    private JsonObject promotion(Exchange x, JsonObject c, JsonObject u, boolean withStations) {
        String id = str(c, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        Json.copy(c, o, "name", "description", "price", "points", "type", "date_start", "date_end", "hour_start", "hour_end");
        o.addProperty("link", State.link(x, str(c, "link")));
        JsonObject cover = new JsonObject();
        cover.addProperty("id", str(c, "cover"));
        cover.addProperty("image", State.image(x, str(c, "cover")));
        cover.addProperty("thumb", State.image(x, str(c, "cover")));
        o.add("cover", cover);
        o.addProperty("like", u != null && Json.strings(u, "likes").contains(id));
        List<String> ids = Json.strings(c, "stations");
        o.addProperty("has_stations", !ids.isEmpty());
        if (withStations) {
            o.add("stations", Json.array(ids.stream().map(i -> stations.json(x, s.byId("stations", i), Set.of()))
                    .collect(Collectors.toList())));
        }
        return o;
    }

    // ---- vouchers

    private List<JsonObject> vouchers(JsonObject u) {
        return s.where("vouchers", "user", str(u, "id")).stream()
                .sorted(Comparator.comparing((JsonObject v) -> str(v, "date_added")).reversed())
                .collect(Collectors.toList());
    }

    private JsonObject type(JsonObject voucher) {
        return s.byId("voucher_types", str(voucher, "type"));
    }

    /** Not used yet, and today within the voucher's dates. */
    private boolean valid(JsonObject v) {
        JsonObject t = type(v);
        LocalDate today = s.today();
        return !bool(v, "used") && !today.isBefore(LocalDate.parse(str(t, "date_start")))
                && !today.isAfter(LocalDate.parse(str(t, "date_end")));
    }

    private JsonObject voucher(Exchange x, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(v, "id"));
        Json.copy(v, o, "voucher_code", "date_added");
        if (bool(v, "used")) {
            Json.copy(v, o, "redeemed_date", "redeem_discount");
        }
        JsonObject t = type(v);
        JsonObject info = new JsonObject();
        info.addProperty("id", str(t, "id"));
        JsonObject seedBanner = t.getAsJsonObject("banner");
        JsonObject banner = new JsonObject();
        Json.copy(seedBanner, banner, "background_color", "banner_title", "banner_value");
        for (String k : new String[]{"banner_cover", "banner_logo"}) {
            JsonObject image = new JsonObject();
            image.addProperty("image", State.image(x, str(seedBanner, k)));
            banner.add(k, image);
        }
        info.add("banner", banner);
        Json.copy(t, info, "detail", "date_start", "date_end", "voucher_type", "label_message", "hasRoundMask");
        info.addProperty("url", x.base + "/app/vouchers/" + str(t, "id") + "/terms.html");
        JsonObject merged = new JsonObject();
        merged.addProperty("image", State.image(x, str(t, "merged_image")));
        info.add("merged_image", merged);
        o.add("voucher_info", info);
        return o;
    }

    private JsonObject usedVouchers(Exchange x, JsonObject u) {
        List<JsonObject> used = vouchers(u).stream().filter(v -> bool(v, "used"))
                .sorted(Comparator.comparing((JsonObject v) -> LocalDate.parse(str(v, "redeemed_date"), DAY_MONTH_YEAR_DASH)).reversed())
                .collect(Collectors.toList());
        int size = x.has("page_size") ? Integer.parseInt(x.param("page_size")) : Math.max(used.size(), 1);
        int page = x.has("page_number") ? Integer.parseInt(x.param("page_number")) : 1;
        JsonObject o = new JsonObject();
        o.addProperty("saved_total", round(used.stream().mapToDouble(v -> num(v, "redeem_discount")).sum()));
        o.addProperty("total_vouchers", used.size());
        o.add("used_vouchers", Json.array(used.stream().skip((long) (page - 1) * size).limit(size)
                .map(v -> voucher(x, v)).collect(Collectors.toList())));
        return o;
    }

    /** Creates vouchers of the given types for the user. */
    private List<JsonObject> give(JsonObject u, List<String> types, boolean social) {
        return types.stream().map(type -> {
            int id = s.nextId();
            JsonObject v = new JsonObject();
            v.addProperty("id", id);
            v.addProperty("user", integer(u, "id"));
            v.addProperty("type", type);
            v.addProperty("voucher_code", str(s.settings(), "voucher_code_prefix") + String.format("%09d", id));
            v.addProperty("date_added", s.today().toString());
            v.addProperty("used", false);
            v.addProperty("social", social);
            s.add("vouchers", v);
            return v;
        }).collect(Collectors.toList());
    }

    /**
     * A promo code gives its vouchers once to each user. Another user's invitation code
     * gives the welcome vouchers to the caller, once per user, and credits the inviter: one more
     * friend, and a social voucher while under the maximum.
     */
    private JsonObject redeem(Exchange x, JsonObject u) {
        String code = x.param("code") == null ? "" : x.param("code").trim();
        if (code.isEmpty()) {
            throw redeemError(400, "Please enter a code.");
        }
        List<JsonObject> given;
        String message;
        JsonObject inviter = s.find("users", "invite_code", code);
        if (inviter != null) {
            if (inviter == u) {
                throw redeemError(400, "You cannot use your own invitation code.");
            }
            if (str(u, "redeemed_code") != null) {
                throw redeemError(400, "You have already used an invitation code.");
            }
            u.addProperty("redeemed_code", str(inviter, "invite_code"));
            given = give(u, Json.strings(s.settings(), "invite_vouchers"), false);
            int friends = integer(inviter, "invites_used") + 1;
            inviter.addProperty("invites_used", friends);
            if (friends <= integer(s.settings(), "invite_max_vouchers")) {
                give(inviter, List.of(str(s.settings(), "social_voucher")), true);
            }
            String name = str(inviter, "full_name");
            message = String.format(str(s.settings(), "invite_message"), name == null ? "a friend" : name);
        } else {
            JsonObject promo = s.find("promo_codes", "code", code);
            if (promo == null) {
                throw redeemError(404, "This code is not valid.");
            }
            if (Json.strings(promo, "used_by").contains(str(u, "id"))) {
                throw redeemError(400, "This code has already been used.");
            }
            promo.getAsJsonArray("used_by").add(integer(u, "id"));
            given = give(u, Json.strings(promo, "vouchers"), false);
            message = str(promo, "message");
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("vouchers", Json.array(given.stream().map(v -> voucher(x, v)).collect(Collectors.toList())));
        o.addProperty("message", message);
        return o;
    }

    private static ApiError redeemError(int status, String message) {
        return new ApiError(status, String.valueOf(status), message, "redeem_error");
    }

    private JsonObject invite(JsonObject u) {
        JsonObject set = s.settings();
        JsonObject o = new JsonObject();
        o.addProperty("title", str(set, "invite_title"));
        o.addProperty("description", str(set, "invite_description"));
        o.addProperty("hashtags", str(set, "invite_hashtags"));
        o.addProperty("url", str(set, "invite_url"));
        o.addProperty("invitePromocode", str(u, "invite_code"));
        o.addProperty("invitedPromocode", str(u, "redeemed_code"));
        o.addProperty("maxVouchers", integer(set, "invite_max_vouchers"));
        o.addProperty("earnedVouchers", Math.min(integer(u, "invites_used"), integer(set, "invite_max_vouchers")));
        return o;
    }

    // ---- dashboard

    /**
     * For the caller (when signed in) and the position (when sent): total saved, the best
     * discount among the valid vouchers and active cards, the running dashboard campaigns, the
     * notices and the nearest station.
     */
    private JsonObject dashboard(Exchange x) {
        JsonObject u = x.user();
        JsonObject o = new JsonObject();
        JsonObject topVoucher = null;
        JsonObject topDiscount = null;
        double best = 0;
        if (u != null) {
            for (JsonObject v : vouchers(u)) {
                if (valid(v) && (topVoucher == null || num(type(v), "cent_per_litre") > best)) {
                    topVoucher = v;
                    best = num(type(v), "cent_per_litre");
                }
            }
            if (topVoucher != null && best > 0) {
                topDiscount = discount(integer(topVoucher, "id"), best, false);
            }
            for (JsonObject card : s.where("cards", "owner", str(u, "id"))) {
                double cents = num(s.byId("card_programmes", str(card, "programme")), "cent_per_litre");
                if ("active".equals(str(card, "status")) && cents > best) {
                    best = cents;
                    topDiscount = discount(integer(card, "id"), cents, true);
                }
            }
            o.addProperty("saved_total", (float) s.where("transactions", "user", str(u, "id")).stream()
                    .mapToDouble(t -> num(t, "discount")).sum());
            o.addProperty("fast_card", bool(u, "has_fast_card"));
        } else {
            o.addProperty("saved_total", 0f);
            o.addProperty("fast_card", false);
        }
        if (topVoucher != null) {
            JsonObject v = voucher(x, topVoucher);
            v.remove("date_added");
            o.add("top_voucher", v);
        }
        if (topDiscount != null) {
            o.add("top_discount", topDiscount);
        }
        o.add("campaigns", Json.array(s.all("campaigns").stream().filter(c -> active(c) && bool(c, "dashboard")).map(c -> {
            JsonObject campaign = promotion(x, c, u, false);
            campaign.addProperty("id", integer(c, "id"));
            return campaign;
        }).collect(Collectors.toList())));
        JsonArray notices = new JsonArray();
        for (JsonObject n : s.all("notifications")) {
            JsonObject notice = new JsonObject();
            Json.copy(n, notice, "title", "message");
            JsonObject image = new JsonObject();
            image.addProperty("image", State.image(x, str(n, "image")));
            image.addProperty("thumb", State.image(x, str(n, "image")));
            notice.add("image", image);
            notices.add(notice);
        }
        o.add("notifications", notices);
        if (x.has("latitude") && x.has("longitude")) {
            double lat = Double.parseDouble(x.param("latitude"));
            double lon = Double.parseDouble(x.param("longitude"));
            if (lat != 0 || lon != 0) {
                o.add("nearest_station", stations.json(x, stations.nearest(lat, lon), Set.of()));
            }
        }
        return o;
    }

    private static JsonObject discount(int id, double value, boolean card) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("discount_value", value);
        d.addProperty("is_card", card);
        return d;
    }

    // ---- savings history

    private List<JsonObject> transactionsOf(JsonObject u) {
        return s.where("transactions", "user", str(u, "id")).stream()
                .sorted(Comparator.comparing((JsonObject t) -> str(t, "date")).thenComparing(t -> integer(t, "id")).reversed())
                .collect(Collectors.toList());
    }

    /** The name of a discount type: a card programme, or -1 for vouchers. */
    private String typeName(int itemId) {
        return itemId == -1 ? str(s.settings(), "coupons_name") : str(s.byId("card_programmes", String.valueOf(itemId)), "name");
    }

    private String typeColor(int itemId) {
        return itemId == -1 ? str(s.settings(), "coupons_color") : str(s.byId("card_programmes", String.valueOf(itemId)), "color");
    }

    private JsonObject resume(JsonObject u) {
        List<JsonObject> all = transactionsOf(u);
        Map<Integer, String> types = new LinkedHashMap<>();
        all.forEach(t -> types.putIfAbsent(integer(t, "item_id"), typeName(integer(t, "item_id"))));
        JsonArray items = new JsonArray();
        types.forEach((id, name) -> {
            JsonObject item = new JsonObject();
            item.addProperty("item_id", id);
            item.addProperty("description_name", name);
            items.add(item);
        });
        JsonObject o = new JsonObject();
        o.addProperty("aggregate_total_value", round(all.stream().mapToDouble(t -> num(t, "discount")).sum()));
        o.add("items", items);
        return o;
    }

    /** One page (1-based, 10 by default) of the user's transactions of a type (0 or none: all). */
    private JsonObject transactions(Exchange x, JsonObject u) {
        int type = x.has("item_id") ? Integer.parseInt(x.param("item_id")) : 0;
        int page = x.has("page_number") ? Integer.parseInt(x.param("page_number")) : 1;
        int size = x.has("page_size") ? Integer.parseInt(x.param("page_size")) : 10;
        List<JsonObject> list = transactionsOf(u).stream().filter(t -> type == 0 || integer(t, "item_id") == type)
                .collect(Collectors.toList());
        JsonArray rows = new JsonArray();
        list.stream().skip((long) (page - 1) * size).limit(size).forEach(t -> {
            JsonObject r = new JsonObject();
            r.addProperty("redeem_date", LocalDate.parse(str(t, "date")).format(DAY_MONTH_YEAR));
            r.addProperty("station", str(s.byId("stations", str(t, "station")), "friendly_name"));
            Json.copy(t, r, "quantity", "product", "refuel_value", "discount");
            r.addProperty("item_description", typeName(integer(t, "item_id")));
            r.addProperty("solid", typeColor(integer(t, "item_id")));
            rows.add(r);
        });
        JsonObject o = new JsonObject();
        o.addProperty("total_value", round(list.stream().mapToDouble(t -> num(t, "discount")).sum()));
        o.addProperty("transactions_total", list.size());
        o.add("transactions", rows);
        return o;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * What happens at the till, which no app call does: the voucher is used at the station on a
     * refuel of the given value; it leaves the valid vouchers and its discount joins the savings.
     */
    void useVoucher(String voucherCode, String stationId, double refuelValue) {
        JsonObject v = s.find("vouchers", "voucher_code", voucherCode);
        if (v == null || !valid(v) || s.byId("stations", stationId) == null) {
            throw new IllegalArgumentException("no valid voucher " + voucherCode + " or station " + stationId);
        }
        double discount = num(type(v), "value");
        v.addProperty("used", true);
        v.addProperty("redeemed_date", s.today().format(DAY_MONTH_YEAR_DASH));
        v.addProperty("redeem_discount", discount);
        JsonObject t = new JsonObject();
        t.addProperty("id", s.nextId());
        t.addProperty("user", integer(v, "user"));
        t.addProperty("date", s.today().toString());
        t.addProperty("station", stationId);
        t.addProperty("product", str(type(v).getAsJsonObject("banner"), "banner_title"));
        t.addProperty("quantity", "");
        t.addProperty("refuel_value", String.format(Locale.ROOT, "%.2f", refuelValue));
        t.addProperty("discount", String.format(Locale.ROOT, "%.2f", discount));
        t.addProperty("item_id", -1);
        s.add("transactions", t);
    }
}
