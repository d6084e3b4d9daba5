/*
 * Turns a station JSON object into a Station and accepts its fuels either as an array or as a
 * single object, which Gson's default field mapping cannot handle on its own.
 */
package pt.galp.android.zenvolio.favorites.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.models.Fuels;
import pt.galp.android.zenvolio.models.Station;

public class StationDeserializer implements JsonDeserializer<Station> {


    @Override
    public Station deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        Gson gson = new Gson();
        // Taken out first so the plain Gson parse below never meets fuels in a shape it cannot
        // map. This Gson has no custom adapter registered, so it does not call back into this
        // class.
        JsonElement fuelsElement = jsonObject.remove("fuels");
        Station station = gson.fromJson(jsonObject, Station.class);
        // Put back so the input object is left as it came and the checks below can read it.
        if (fuelsElement != null) {
            jsonObject.add("fuels", fuelsElement);
        }
        // Missing or JSON-null fuels leave the station's fuels as the plain parse set them.
        if(jsonObject.get("fuels") != null && !jsonObject.get("fuels").isJsonNull()) {
            ArrayList<Fuels> fuels;
            if (jsonObject.get("fuels").isJsonArray()) {
                fuels = gson.fromJson(jsonObject.get("fuels"), new TypeToken<List<Fuels>>() {
                }.getType());
            } else {
                // A single object becomes a list of one, so setFuels always receives a list.
                Fuels fuel = gson.fromJson(jsonObject.get("fuels"), Fuels.class);
                fuels = new ArrayList<>();
                fuels.add(fuel);
            }
            station.setFuels(fuels);
        }
        return station;
    }
}
