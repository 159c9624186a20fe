/*
 * Groups handlers that share one behavior however they are built, since the constructor drops its
 * kind argument. Each instance parses a JSON object into a q_2 record and matches TitleModel2
 * values that are equipped. It also passes through only 204 responses and shows a toast with the
 * result.
 */
package app.shop;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import retrofit2.Response;
import app.base.GameActivity;

import android.util.JsonReader;
import android.widget.Toast;

import com.telvero.colosseum2.model.TitleModel2;

import java.io.IOException;


import app.dialog.TypeFilter;

import y6.q_2;

import app.shop.g_2;

public final class Request implements g_2.a_2, app.util.ItemMatcher, app.util.Callback, Function, BiConsumer {

    @Override // BiConsumer
    public final void accept(Object response, Object error) {
        // Nothing to do once the request has finished.
    }

    @Override // h2.a_2
    public final void onResult(Object o) {
        Response response = (Response) o;
        // Shows "ok" for 204 and the bare status code, such as "404", for anything else.
        Toast toast = response.code() == 204 ? Toast.makeText(GameActivity.instance, "ok", Toast.LENGTH_SHORT) :
                Toast.makeText(GameActivity.instance, response.code() + "", Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * The kind argument is not stored, so every instance behaves the same.
     */
    public Request(int kind) {
    }

    @Override // g_2.a_2
    public final Object b(JsonReader reader) throws IOException {
        // Fills the builder key by key in any order. A name is required to be non-null, frames are
        // read through g_2.c with TypeFilter(1), and importance is read as an int. Unknown keys
        // are skipped, and builder.a() produces the result.
        q_2.a_2 builder = new q_2.a_2();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "name":
                    final String name = reader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    builder.a = name;
                    break;
                case "frames":
                    builder.c = g_2.c(reader, new TypeFilter(1));
                    break;
                case "importance":
                    builder.b = reader.nextInt();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return builder.a();
    }

    @Override // h2.d_2
    public final boolean matches(Object o) {
        // Argument must be a TitleModel2; a null or other type throws.
        TitleModel2 model = (TitleModel2) o;
        return model.isEquip();
    }

    @Override // Function
    public final Object apply(Object o) {
        Response token = (Response) o;
        // A non-204 response throws with its status code as the message; a 204 response is
        // returned unchanged.
        if (token.code() != 204) {
            throw new RuntimeException(token.code() + "");
        }
        return token;
    }
}
