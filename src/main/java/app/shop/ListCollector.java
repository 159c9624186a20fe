/*
 * Plays three roles chosen per instance. It parses a JSON object with filename and Base64 contents
 * into a y6.f_2. It matches values in a different way for each kind code. It also turns a Flowable
 * into a flatMapped stream driven by TokenFetcher, with a fresh counter each time.
 */
package app.shop;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import android.util.Base64;
import android.util.JsonReader;

import com.telvero.colosseum2.model.TitleModel2;

import app.equipment.Item;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.push.TokenFetcher;

import app.shop.g_2;

public final class ListCollector implements g_2.a_2, app.util.ItemMatcher, Function {
    public final int kind;

    public ListCollector(int kind) {
        this.kind = kind;
    }

    @Override // g_2.a_2
    public final Object b(JsonReader reader) throws IOException {
        // Reads keys in any order and skips unknown ones, so only the filename and contents keys
        // matter; Base64.decode throws IllegalArgumentException on malformed text.
        reader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("filename")) {
                filename = reader.nextString();
                if (filename == null) {
                    throw new NullPointerException("Null filename");
                }
            } else if (name.equals("contents")) {
                contents = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                if (contents == null) {
                    throw new NullPointerException("Null contents");
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Collects every absent key before throwing. If both keys are absent, the message reads
        // "Missing required properties: filename contents".
        String missing = "";
        if (filename == null) {
            missing = " filename";
        }
        if (contents == null) {
            missing += " contents";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new y6.f_2(filename, contents);
    }

    @Override // h2.d_2
    public final boolean matches(Object o) {
        // Kind 1 casts to Integer and matches 15, and kind 2 casts to TitleModel2 and matches code
        // 102. Kind 4 matches only null. Other kinds match an Item with id 61, and null is
        // rejected there.
        switch (kind) {
            case 1:
                return ((Integer) o).intValue() == 15;
            case 2:
                return ((TitleModel2) o).getCode() == 102;
            case 4:
                return o == null;
            default:
                return o != null && ((Item) o).getId() == 61L;
        }
    }

    @Override // Function
    public final Object apply(Object o) {
        Flowable source = (Flowable) o;
        // A new counter is made per apply call, so each transformed stream gets its own count
        // shared with its TokenFetcher.
        final AtomicInteger remaining = new AtomicInteger();

        return source.flatMap(new TokenFetcher(remaining));
    }
}
