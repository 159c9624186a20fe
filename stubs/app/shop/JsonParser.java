// Stand-in for an internal piece of Firebase (Crashlytics and Analytics wiring) under the name the first-commit code calls. Not the real library.
package app.shop;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON values of crash reports.
 */
public final class JsonParser {

    private JsonParser() {
    }

    /** Reads one value from a reader. */
    public interface ValueReader {
        Object readJson(JsonReader reader) throws IOException;
    }

    /**
     * Reads the next value: objects become maps, arrays lists, and the rest strings, numbers,
     * booleans or null.
     */
    public static Object parse(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_OBJECT: {
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    map.put(reader.nextName(), parse(reader));
                }
                reader.endObject();
                return map;
            }
            case BEGIN_ARRAY: {
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(parse(reader));
                }
                reader.endArray();
                return list;
            }
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER:
                return reader.nextDouble();
            case NULL:
                reader.nextNull();
                return null;
            default:
                return reader.nextString();
        }
    }
}
