// Stand-in for an internal piece of Firebase Crashlytics (its crash-report JSON reading) under the obfuscated name the first-commit code calls. Not the real library.
package app.shop;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the parts of a crash report from JSON.
 */
public final class g_2 {

    private g_2() {
    }

    /** Reads one part of a report. */
    public interface a_2 extends JsonParser.ValueReader {

        Object b(JsonReader reader) throws IOException;

        @Override
        default Object readJson(JsonReader reader) throws IOException {
            return b(reader);
        }
    }

    /** Reads one value of a report. */
    public static Object a(JsonReader reader) throws IOException {
        return JsonParser.parse(reader);
    }

    /** Reads one value of a report. */
    public static Object b(JsonReader reader) throws IOException {
        return JsonParser.parse(reader);
    }

    /** Reads an array whose elements the given reader reads. */
    public static List<Object> c(JsonReader reader, JsonParser.ValueReader elementReader) throws IOException {
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(elementReader.readJson(reader));
        }
        reader.endArray();
        return list;
    }

    /** Reads one value of a report. */
    public static Object d(JsonReader reader) throws IOException {
        return JsonParser.parse(reader);
    }
}
