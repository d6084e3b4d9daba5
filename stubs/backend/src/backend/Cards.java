/* Stand-in backend (the app maker's server cannot be had): the user's discount cards, checked
 * against the register of issued cards: list, add (with the "replace" case of a card held by
 * another account), favourite card (one per user), delete, terms. */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.stream.Collectors;

import backend.Exchange.ApiError;

import static backend.Json.bool;
import static backend.Json.str;

final class Cards {

    private final State s;

    Cards(State s) {
        this.s = s;
    }

    boolean route(Exchange x) {
        if (x.on("GET", "discountCards/list")) {
            JsonObject u = x.needUser();
            x.ok(Json.array(s.where("cards", "owner", str(u, "id")).stream().map(c -> json(x, c))
                    .collect(Collectors.toList())));
        } else if (x.on("POST", "discountCards/new")) {
            x.ok(add(x, x.needUser()));
        } else if (x.on("POST", "discountCards/Favorite")) {
            JsonObject u = x.needUser();
            JsonObject card = own(u, x.param("card_number"));
            s.where("cards", "owner", str(u, "id")).forEach(c -> c.addProperty("favorite", c == card));
            x.ok(favourite(card));
        } else if (x.on("DELETE", "discountCards/Favorite")) {
            JsonObject card = own(x.needUser(), x.param("card_number"));
            card.addProperty("favorite", false);
            x.ok(favourite(card));
        } else if (x.on("DELETE", "discountCards/delete")) {
            JsonObject card = own(x.needUser(), x.param("card_number"));
            card.add("owner", JsonNull.INSTANCE);
            card.addProperty("favorite", false);
            JsonObject o = new JsonObject();
            o.addProperty("card_number", str(card, "card_number"));
            x.ok(o);
        } else if (x.on("GET", "discountCards/termsAndConditions")) {
            x.needUser();
            JsonObject card = s.find("cards", "card_number", digits(x.param("card_number")));
            if (card == null) {
                throw new ApiError(404, "Card not found.");
            }
            JsonObject programme = programme(card);
            JsonObject o = new JsonObject();
            o.addProperty("title", str(programme, "terms_title"));
            o.addProperty("terms_and_conditions", str(programme, "terms"));
            x.ok(o);
        } else {
            return false;
        }
        return true;
    }

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("[\\s-]", "");
    }

    JsonObject programme(JsonObject card) {
        return s.byId("card_programmes", str(card, "programme"));
    }

    private JsonObject own(JsonObject u, String number) {
        JsonObject card = s.find("cards", "card_number", digits(number));
        if (card == null || !str(u, "id").equals(str(card, "owner"))) {
            throw new ApiError(404, "This card is not in your account.");
        }
        return card;
    }

    private static JsonObject favourite(JsonObject card) {
        JsonObject o = new JsonObject();
        o.addProperty("card_number", str(card, "card_number"));
        o.addProperty("favorite", bool(card, "favorite"));
        return o;
    }

    /** A card as the app's Cards model reads it; a card that is not active carries why. */
    private JsonObject json(Exchange x, JsonObject card) {
        JsonObject programme = programme(card);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(card, "id"));
        o.addProperty("card_number", str(card, "card_number"));
        o.addProperty("barcode", str(card, "card_number"));
        o.addProperty("expiration_date", str(card, "expiration_date"));
        o.addProperty("card_name", str(programme, "name"));
        o.addProperty("favorite", bool(card, "favorite"));
        JsonObject logo = new JsonObject();
        logo.addProperty("image", State.image(x, str(programme, "logo")));
        o.add("logo", logo);
        boolean active = "active".equals(str(card, "status"));
        o.addProperty("active", active);
        if (!active) {
            JsonObject status = s.settings().getAsJsonObject("card_statuses").getAsJsonObject(str(card, "status"));
            o.addProperty("card_status_message", str(status, "title"));
            o.addProperty("error_message", str(status, "message"));
        }
        o.addProperty("email_support", str(s.settings(), "support_email"));
        o.addProperty("discount_card_id", str(programme, "id"));
        o.addProperty("url", x.base + "/app/cards/" + str(programme, "id") + "/terms.html");
        return o;
    }

    /**
     * The number must be 16 digits of an issued card. An active card joins the account (the
     * account's first card becomes its favourite); a card held by another account needs
     * replace_card (error code 8100 otherwise) and then moves. A suspended or closed card is
     * answered with active false and is not added.
     */
    private JsonObject add(Exchange x, JsonObject u) {
        String number = digits(x.param("card_number"));
        if (!number.matches("\\d{16}")) {
            throw new ApiError(400, "8000", "The card number is not valid.", null);
        }
        JsonObject card = s.find("cards", "card_number", number);
        if (card == null) {
            throw new ApiError(404, "8200", "This card was not found. Please check the number.", null);
        }
        String owner = str(card, "owner");
        String me = str(u, "id");
        if (me.equals(owner)) {
            throw new ApiError(400, "8101", "This card is already in your account.", null);
        }
        if (!"active".equals(str(card, "status"))) {
            return json(x, card);
        }
        if (owner != null && !bool(x.body, "replace_card")) {
            throw new ApiError(409, "8100", "This card is associated with another account.", null);
        }
        card.addProperty("owner", Integer.parseInt(me));
        card.addProperty("favorite", s.where("cards", "owner", me).size() == 1);
        return json(x, card);
    }
}
