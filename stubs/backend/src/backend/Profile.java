/* Stand-in backend (the app maker's server cannot be had): status and version check, sign-in
 * sessions (Facebook, Google, identity page) and logout, the user's profile and consent, cities
 * and postal codes, usage logs. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import backend.Exchange.ApiError;

import static backend.Json.bool;
import static backend.Json.integer;
import static backend.Json.str;

/**
 * Handles the account calls of the API: route matches the method and path, answers through the
 * Exchange and returns false for any call it does not own. Users, consent and uploaded photos live
 * in the shared State. login finds or creates a user by the provider token, or for sessions/galpid
 * by the e-mail the sign-in page stored under the id token, then appends a new access token to the
 * user's tokens.
 */
final class Profile {

    static final String[] CONSENT_KEYS = {"news", "surveys", "offers", "all_purposes",
            "notification_contact", "email_contact", "sms_contact"};
    private static final String[] TEXT_FIELDS = {"email", "full_name", "phone", "tax_number",
            "postal_code", "license_plate_car", "license_plate_motorbike"};

    private final State s;

    Profile(State s) {
        this.s = s;
    }

    boolean route(Exchange x) {
        if (x.on("GET", "status")) {
            JsonObject u = x.user();
            JsonObject o = new JsonObject();
            o.addProperty("result", true);
            o.addProperty("minimal_version", integer(s.settings(), "minimal_version"));
            o.addProperty("has_user_consent", u != null && consented(u));
            x.ok(o);
        } else if (x.on("POST", "sessions/facebook")) {
            x.ok(login(x, "facebook_token"));
        } else if (x.on("POST", "sessions/google")) {
            x.ok(login(x, "google_token"));
        } else if (x.on("POST", "sessions/galpid")) {
            x.ok(login(x, "id_token"));
        } else if (x.on("DELETE", "sessions/logout")) {
            JsonObject u = x.needUser();
            JsonArray tokens = u.getAsJsonArray("tokens");
            tokens.remove(new JsonPrimitive(x.token()));
            x.ok(new JsonObject());
        } else if (x.on("GET", "users/me")) {
            x.ok(json(x, x.needUser(), x.fields()));
        } else if (x.on("PUT", "users/me")) {
            JsonObject u = x.needUser();
            update(x, u);
            x.ok(json(x, u, x.fields()));
        } else if (x.on("PUT", "users/me/consent")) {
            x.ok(consent(x, x.needUser()));
        } else if (x.on("GET", "geo/cities")) {
            String country = x.param("country_code");
            JsonArray cities = new JsonArray();
            for (String name : Json.strings(s.db.getAsJsonObject("cities"), country == null ? "pt" : country.toLowerCase())) {
                JsonObject c = new JsonObject();
                c.addProperty("name", name);
                cities.add(c);
            }
            x.ok(cities);
        } else if (x.on("GET", "geo/locationByPostalCode")) {
            String city = cityOf(x.param("postal_code"));
            if (city == null) {
                throw new ApiError(404, "Postal code not found.");
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", city);
            x.ok(o);
        } else if (x.on("POST", "applicationLog/createApplicationLog")) {
            JsonObject log = new JsonObject();
            // The batch belongs to the user of the token it carries, else to the caller's session.
            JsonObject u = s.userByToken(str(x.body, "access_token"));
            if (u == null) {
                u = x.user();
            }
            log.addProperty("user", u == null ? null : str(u, "id"));
            Json.copy(x.body, log, "device_model", "device_id", "logs");
            s.add("logs", log);
            x.ok(log);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Finds the user by the provider's token (for the identity page, by the e-mail its id token
     * was issued for) or creates one, merges the favourites the app kept while logged out, and
     * opens a session with a fresh access token.
     */
    private JsonObject login(Exchange x, String tokenKey) {
        String token = x.param(tokenKey);
        if (token == null || token.isEmpty()) {
            throw new ApiError(400, "The sign-in could not be completed.");
        }
        String key = tokenKey;
        if (tokenKey.equals("id_token")) {
            token = str(s.db.getAsJsonObject("id_tokens"), token);
            key = "email";
            if (token == null) {
                throw new ApiError(401, "The sign-in has expired. Please sign in again.");
            }
        }
        JsonObject u = s.find("users", key, token);
        boolean created = u == null;
        if (created) {
            u = newUser();
            u.addProperty(key, token);
            s.add("users", u);
        }
        String favs = x.param("favs");
        if (favs != null) {
            Stations.addFavourites(s, u, favs);
        }
        String access = s.newToken("tok-");
        u.getAsJsonArray("tokens").add(access);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.add("user", json(x, u, x.fields()));
        o.addProperty("account_created", created);
        return o;
    }

    private JsonObject newUser() {
        int id = s.nextId();
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("gender", 0);
        u.add("consent", JsonNull.INSTANCE);
        u.addProperty("invite_code", "FRIEND" + id);
        u.add("redeemed_code", JsonNull.INSTANCE);
        u.addProperty("invites_used", 0);
        u.add("favs", new JsonArray());
        u.add("likes", new JsonArray());
        u.add("tokens", new JsonArray());
        return u;
    }

    /** The user has chosen the contact preferences (PUT users/me/consent). */
    static boolean consented(JsonObject u) {
        return u.has("consent") && u.get("consent").isJsonObject();
    }

    /** Complete: name, e-mail, birth date and gender are filled in. */
    static boolean complete(JsonObject u) {
        for (String k : new String[]{"full_name", "email", "birthday"}) {
            if (str(u, k) == null || str(u, k).isEmpty()) {
                return false;
            }
        }
        return integer(u, "gender") >= 1 && integer(u, "gender") <= 3;
    }

    /**
     * The user as the app's User model reads it, limited to the fields asked for (id always; the
     * consent flag comes with the consent, as the contact preferences screen asks only for
     * user_consent and reads both).
     */
    JsonObject json(Exchange x, JsonObject u, Set<String> fields) {
        JsonObject o = new JsonObject();
        o.addProperty("id", integer(u, "id"));
        Json.copy(u, o, "full_name", "email", "phone", "birthday", "city", "postal_code", "tax_number",
                "license_plate_car", "license_plate_motorbike", "fast_card_email");
        o.addProperty("gender", integer(u, "gender"));
        o.addProperty("has_car", bool(u, "has_car"));
        o.addProperty("has_motorbike", bool(u, "has_motorbike"));
        JsonObject profile = new JsonObject();
        profile.addProperty("image", State.image(x, str(u, "image")));
        o.add("profile", profile);
        JsonObject consent = consented(u) ? u.getAsJsonObject("consent") : new JsonObject();
        JsonObject c = new JsonObject();
        for (String k : CONSENT_KEYS) {
            c.addProperty(k, bool(consent, k));
        }
        Json.copy(consent, c, "device");
        o.addProperty("has_user_consent", consented(u));
        o.add("user_consent", c);
        o.addProperty("has_complete", complete(u));
        o.addProperty("has_fast_card", bool(u, "has_fast_card"));
        int max = integer(s.settings(), "invite_max_vouchers");
        int used = integer(u, "invites_used");
        JsonObject social = new JsonObject();
        social.addProperty("total", Math.min(used, max));
        social.addProperty("used", used);
        social.addProperty("max", max);
        JsonObject info = new JsonObject();
        info.add("social", social);
        o.add("vouchers_info", info);
        JsonObject codes = new JsonObject();
        codes.addProperty("invite", str(u, "invite_code"));
        codes.addProperty("redeemed", str(u, "redeemed_code"));
        o.add("promo_codes", codes);
        if (fields != null) {
            for (String k : List.copyOf(o.keySet())) {
                if (!k.equals("id") && !fields.contains(k)
                        && !(k.equals("has_user_consent") && fields.contains("user_consent"))) {
                    o.remove(k);
                }
            }
        }
        return o;
    }

    /**
     * Stores the editable fields that were sent (absent ones are kept): texts, birth date
     * (yyyy-MM-dd, or dd-MM-yyyy as the edit screen shows it, "" clears), gender (1 to 3, other
     * values clear it), vehicles, photo (base64 JPEG replaces, "" removes). The city follows the
     * postal code.
     */
    private void update(Exchange x, JsonObject u) {
        JsonObject b = x.body;
        String email = str(b, "email");
        if (email != null && !email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(400, "The e-mail address is not valid.");
            }
            JsonObject other = s.find("users", "email", email);
            if (other != null && other != u) {
                throw new ApiError(400, "This e-mail address is already used by another account.");
            }
        }
        String birthday = str(b, "birthday");
        if (birthday != null && !birthday.isEmpty()) {
            try {
                birthday = birthday.matches("\\d{2}-\\d{2}-\\d{4}")
                        ? LocalDate.parse(birthday, DateTimeFormatter.ofPattern("dd-MM-yyyy")).toString()
                        : LocalDate.parse(birthday).toString();
            } catch (DateTimeParseException e) {
                throw new ApiError(400, "The birth date is not valid.");
            }
        }
        for (String k : TEXT_FIELDS) {
            if (b.has(k) && !b.get(k).isJsonNull()) {
                u.addProperty(k, str(b, k));
            }
        }
        if (b.has("city") && !b.get("city").isJsonNull()) {
            u.addProperty("city", str(b, "city"));
        }
        if (b.has("postal_code") && cityOf(str(b, "postal_code")) != null) {
            u.addProperty("city", cityOf(str(b, "postal_code")));
        }
        if (birthday != null) {
            u.addProperty("birthday", birthday);
        }
        if (b.has("gender")) {
            String g = str(b, "gender");
            int gender = g == null || g.isEmpty() ? 0 : Integer.parseInt(g);
            u.addProperty("gender", gender >= 1 && gender <= 3 ? gender : 0);
        }
        for (String k : new String[]{"has_car", "has_motorbike"}) {
            if (b.has(k)) {
                u.addProperty(k, bool(b, k));
            }
        }
        String image = b.has("profile_image") ? str(b, "profile_image") : str(b, "profile_image[base64]");
        if (image != null) {
            if (image.isEmpty()) {
                u.add("image", JsonNull.INSTANCE);
            } else {
                String name = "users/" + str(u, "id") + "-" + s.nextId() + ".jpg";
                s.uploads.put(name, Base64.getMimeDecoder().decode(image));
                u.addProperty("image", name);
            }
        }
    }

    private JsonObject consent(Exchange x, JsonObject u) {
        JsonObject c = new JsonObject();
        for (String k : CONSENT_KEYS) {
            c.addProperty(k, bool(x.body, k));
        }
        c.addProperty("device", x.param("device"));
        u.add("consent", c);
        JsonObject o = c.deepCopy();
        o.addProperty("id", String.valueOf(s.nextId()));
        o.addProperty("user_id", integer(u, "id"));
        o.addProperty("ip", x.http.getRemoteAddress().getAddress().getHostAddress());
        o.addProperty("terms_conditions", true);
        o.addProperty("privacy_policy", true);
        return o;
    }

    /** The city of a postal code ("1250-142" or "1250"), from the ranges of its first 4 digits. */
    String cityOf(String postalCode) {
        if (postalCode == null || !postalCode.trim().matches("\\d{4}(-\\d{3})?")) {
            return null;
        }
        int prefix = Integer.parseInt(postalCode.trim().substring(0, 4));
        for (JsonObject r : s.all("postal_codes")) {
            if (prefix >= integer(r, "from") && prefix <= integer(r, "to")) {
                return str(r, "city");
            }
        }
        return null;
    }
}
