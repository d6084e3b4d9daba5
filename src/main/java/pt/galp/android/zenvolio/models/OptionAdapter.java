/*
 * Gson serializer and deserializer for polymorphic values: serialize writes an object whose type
 * member holds the runtime class's simple name and whose data member holds that class's serialized
 * fields, and deserialize reverses it by resolving the name to a class in this package. The two
 * methods must be registered together, since each expects the other's envelope.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class OptionAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
    // Wraps the value with its simple class name so the concrete type can be restored when reading
    @Override public final JsonElement serialize(final T src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject result = new JsonObject();
        result.add("type", new JsonPrimitive(src.getClass().getSimpleName()));
        result.add("data", context.serialize(src, src.getClass()));

        return result;
    }

    @Override public final T deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();
        final String typeName = jsonObject.get("type").getAsString();
        final JsonElement element = jsonObject.get("data");

        try {
            // The simple name is prefixed with this package, so only top-level classes here
            // resolve; a nested class's simple name would not be found and ends in the
            // JsonParseException below.
            return context.deserialize(element, Class.forName("pt.galp.android.zenvolio.models." + typeName));
        } catch (ClassNotFoundException cnfe) {
            throw new JsonParseException("Unknown element type: " + typeName, cnfe);
        }
    }
}
