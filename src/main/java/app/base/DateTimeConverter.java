/*
 * Gson adapter that writes a Joda DateTime as its toString text and reads it back with
 * DateTime.parse, so both directions use one string form.
 */
package app.base;

import org.joda.time.DateTime;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class DateTimeConverter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
    @Override
    public JsonElement serialize(DateTime value, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(value.toString());
    }
    
    @Override
    public DateTime deserialize(JsonElement reader, Type type, JsonDeserializationContext context) {
        final String date = reader.getAsString();
        // Text that DateTime.parse cannot read makes it throw IllegalArgumentException, which
        // reaches whoever called Gson.
        return DateTime.parse(date);
    }
}
