/* Stand-in backend (the app maker's server cannot be had): the web pages the app opens (terms,
 * privacy, about, fuel information, card and voucher terms, campaign pages), the images, the
 * identity sign-in and password reset pages, and the driving directions of the maps host. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.Exchange.ApiError;

import static backend.Exchange.esc;
import static backend.Json.str;

/**
 * Serves the HTML pages, images, sign-in form and route answers that sit outside the app's JSON
 * API, building each one from the shared State on request. routeApi and route test the method and
 * path in turn. Each either writes one answer through the Exchange or throws ApiError(404);
 * routeApi can also return false so that another router can try. The sign-in form keeps its
 * accounts and issued id tokens in State, where sessions/galpid reads them back. Unlike the real
 * maps directions service, directions never follows roads and never geocodes addresses: it joins
 * two "lat,lng" points with one straight step.
 */
final class Pages {

    /** Driving speed of the straight-line route, as the app's own estimate uses (50 km/h). */
    private static final double METRES_PER_SECOND = 50000 / 3600.0;

    private final State s;

    Pages(State s) {
        this.s = s;
    }

    /** Pages under the API base. */
    boolean routeApi(Exchange x) {
        if (x.on("GET", "pages/about")) {
            page(x, "about");
        } else if (x.on("GET", "fuels/info/{}")) {
            JsonObject p = s.find("fuel_pages", "key", x.arg(0));
            if (p == null) {
                throw new ApiError(404, "Page not found.");
            }
            x.html(str(p, "name"), paragraphs(str(p, "text")));
        } else {
            return false;
        }
        return true;
    }

    /** Everything outside the API base. */
    void route(Exchange x) {
        if (x.on("GET", "app/terms_and_policy/terms_conditions.html")) {
            page(x, "terms_conditions");
        } else if (x.on("GET", "app/terms_and_policy/privacy_policy.html")) {
            page(x, "privacy_policy");
        } else if (x.on("GET", "app/cards/{}/terms.html")) {
            JsonObject p = found(s.byId("card_programmes", x.arg(0)));
            x.html(str(p, "terms_title"), paragraphs(str(p, "terms")));
        } else if (x.on("GET", "app/vouchers/{}/terms.html")) {
            JsonObject t = found(s.byId("voucher_types", x.arg(0)));
            x.html(str(t.getAsJsonObject("banner"), "banner_title"), paragraphs(str(t, "terms")));
        } else if (x.on("GET", "app/campaigns/{}.html")) {
            JsonObject c = found(s.byId("campaigns", x.arg(0)));
            x.html(str(c, "name"), "<img src=\"" + State.image(x, str(c, "cover")) + "\" width=\"100%\">"
                    + paragraphs(str(c, "description")));
        } else if (x.method.equals("GET") && x.path.startsWith("app/images/")) {
            image(x, x.path.substring("app/images/".length()));
        } else if (x.on("GET", "maps/api/directions/json")) {
            x.send(200, "application/json; charset=utf-8", directions(x).toString().getBytes(StandardCharsets.UTF_8));
        } else if (x.path.endsWith("/oauth2/v2.0/authorize") && x.path.split("/").length == 4) {
            signIn(x);
        } else if (x.on("GET", "")) {
            x.html("Stand-in backend", "<p>The app's API is served under /evo/v3/.</p>");
        } else {
            throw new ApiError(404, "Not found.");
        }
    }

    private static JsonObject found(JsonObject o) {
        if (o == null) {
            throw new ApiError(404, "Page not found.");
        }
        return o;
    }

    private void page(Exchange x, String name) {
        JsonObject p = found(s.db.getAsJsonObject("pages").getAsJsonObject(name));
        x.html(str(p, "title"), paragraphs(str(p, "text")));
    }

    /** Text with blank-line separated paragraphs as HTML. */
    private static String paragraphs(String text) {
        StringBuilder b = new StringBuilder();
        for (String p : (text == null ? "" : text).split("\n\n")) {
            b.append("<p>").append(esc(p)).append("</p>");
        }
        return b.toString();
    }

    /** An uploaded photo, or a picture drawn for an image name of the seed (one colour per name). */
    private void image(Exchange x, String name) {
        byte[] upload = s.uploads.get(name);
        if (upload != null) {
            x.send(200, "image/jpeg", upload);
            return;
        }
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int i = 0; i < img.getWidth(); i++) {
                img.setRGB(i, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        x.send(200, "image/png", out.toByteArray());
    }

    // ---- identity pages

    /**
     * The sign-in page (e-mail and password; an unknown e-mail signs up) and, for the reset
     * policy (p=...PasswordReset), the password reset page. A successful submit redirects to the
     * redirect_uri with "#id_token=<token>", a token that sessions/galpid takes for the account.
     * The "forgot password" and "cancel" links redirect there with the identity service's error
     * codes (AADB2C90118, AADB2C90091).
     */
    private void signIn(Exchange x) {
        String redirect = x.query.get("redirect_uri");
        if (redirect == null) {
            throw new ApiError(400, "redirect_uri is missing.");
        }
        boolean reset = String.valueOf(x.query.get("p")).toLowerCase(Locale.ROOT).contains("passwordreset");
        String error = null;
        if (x.method.equals("POST")) {
            String email = Json.str(x.body, "email") == null ? "" : Json.str(x.body, "email").trim();
            String password = Json.str(x.body, "password") == null ? "" : Json.str(x.body, "password");
            JsonObject identity = s.find("identities", "email", email);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty()) {
                error = "Please enter your e-mail address and a password.";
            } else if (reset && identity == null) {
                error = "No account was found for this e-mail address.";
            } else if (!reset && identity != null && !password.equals(str(identity, "password"))) {
                error = "The e-mail address or the password is not correct.";
            } else {
                if (identity == null) {
                    identity = new JsonObject();
                    identity.addProperty("email", email);
                    s.add("identities", identity);
                }
                if (reset || !identity.has("password")) {
                    identity.addProperty("password", password);
                }
                // The id_token is an opaque string from State.newToken that only this backend can
                // look up in id_tokens, not a signed JWT as an OpenID Connect provider returns.
                String idToken = s.newToken("idt-");
                s.db.getAsJsonObject("id_tokens").addProperty(idToken, str(identity, "email"));
                x.redirect(redirect + "#id_token=" + idToken);
                return;
            }
        }
        String action = "/" + x.path + "?" + x.http.getRequestURI().getRawQuery();
        StringBuilder b = new StringBuilder();
        if (error != null) {
            b.append("<p id=\"error\" style=\"color:#c00\">").append(esc(error)).append("</p>");
        }
        b.append("<form method=\"post\" action=\"").append(esc(action)).append("\">")
                .append("<p><label>E-mail<br><input type=\"email\" id=\"email\" name=\"email\"></label></p>")
                .append("<p><label>").append(reset ? "New password" : "Password")
                .append("<br><input type=\"password\" id=\"password\" name=\"password\"></label></p>")
                .append("<p><button type=\"submit\" id=\"next\">").append(reset ? "Change password" : "Sign in")
                .append("</button></p></form>");
        if (!reset) {
            b.append("<p><a id=\"forgotPassword\" href=\"").append(esc(redirect + "#error=access_denied&error_description="
                    + URLEncoder.encode("AADB2C90118: The user has forgotten their password.", StandardCharsets.UTF_8)))
                    .append("\">Forgot your password?</a></p>");
        }
        b.append("<p><a id=\"cancel\" href=\"").append(esc(redirect + "#error=access_denied&error_description="
                + URLEncoder.encode("AADB2C90091: The user has cancelled entering self-asserted information.", StandardCharsets.UTF_8)))
                .append("\">Cancel</a></p>");
        x.html(reset ? "Reset your password" : "Sign in", b.toString());
    }

    // ---- directions

    /** A straight driving route between two "lat,lng" points, in the Directions API's shape. */
    private JsonObject directions(Exchange x) {
        double[] from = point(x.query.get("origin"));
        double[] to = point(x.query.get("destination"));
        JsonObject o = new JsonObject();
        JsonArray routes = new JsonArray();
        o.add("geocoded_waypoints", new JsonArray());
        o.add("routes", routes);
        // Unlike the real service, origins given as addresses or place names are not geocoded;
        // anything other than two decimal numbers gives an empty routes list with status
        // NOT_FOUND.
        if (from == null || to == null) {
            o.addProperty("status", "NOT_FOUND");
            return o;
        }
        // The distance is the straight-line one from Stations.distance, and the time assumes a
        // fixed 50 km/h with no road network, so 10000 m gives 10000 / 13.89 = 720 s, shown as "12
        // min".
        double metres = Stations.distance(from[0], from[1], to[0], to[1]);
        long seconds = Math.round(metres / METRES_PER_SECOND);
        JsonObject leg = new JsonObject();
        leg.add("distance", value(String.format(Locale.ROOT, "%.1f km", metres / 1000), Math.round(metres)));
        leg.add("duration", value(Math.max(1, Math.round(seconds / 60.0)) + " min", seconds));
        leg.add("start_location", location(from));
        leg.add("end_location", location(to));
        leg.addProperty("start_address", x.query.get("origin"));
        leg.addProperty("end_address", x.query.get("destination"));
        JsonObject step = new JsonObject();
        step.add("distance", leg.get("distance"));
        step.add("duration", leg.get("duration"));
        step.add("start_location", location(from));
        step.add("end_location", location(to));
        step.addProperty("html_instructions", "Drive to the destination");
        step.addProperty("travel_mode", "DRIVING");
        String line = encode(from, to);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", line);
        step.add("polyline", polyline);
        JsonArray steps = new JsonArray();
        steps.add(step);
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", location(new double[]{Math.max(from[0], to[0]), Math.max(from[1], to[1])}));
        bounds.add("southwest", location(new double[]{Math.min(from[0], to[0]), Math.min(from[1], to[1])}));
        JsonObject route = new JsonObject();
        route.add("bounds", bounds);
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        route.addProperty("summary", "");
        route.add("warnings", new JsonArray());
        route.add("waypoint_order", new JsonArray());
        routes.add(route);
        o.addProperty("status", "OK");
        return o;
    }

    private static double[] point(String text) {
        if (text == null || !text.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*")) {
            return null;
        }
        String[] p = text.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    private static JsonObject value(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject location(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    /** The encoded polyline format of the maps services. */
    private static String encode(double[]... points) {
        StringBuilder b = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            for (long d : new long[]{lat - lastLat, lng - lastLng}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                while (v >= 0x20) {
                    b.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                b.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return b.toString();
    }
}
