package app.shop;

import app.base.GameActivity;

import android.util.JsonReader;
import android.widget.Toast;

import com.telvero.colosseum2.model.TitleModel2;

import java.io.IOException;

import qb.d0_2;

import app.dialog.TypeFilter;

import y6.q_2;

import app.shop.g_2;

/**
 * The kind argument is ignored, so every instance behaves the same.
 */
public final class Request implements g_2.a_2, h2.d_2, h2.a_2, k9.d_2, k9.b_2 {

    @Override // k9.b_2
    public final void accept(Object response, Object error) {
        // Nothing to do once the request has finished.
    }

    @Override // h2.a_2
    public final void accept2(Object o) {
        d0_2 response = (d0_2) o;
        // A 204 response shows "ok". Any other status shows its number, for example "404".
        Toast toast = response.a.x == 204 ? Toast.makeText(GameActivity.instance, "ok", Toast.LENGTH_SHORT) :
                Toast.makeText(GameActivity.instance, response.a.x + "", Toast.LENGTH_SHORT);

        toast.show();
    }

    public Request(int kind) {
    }

    @Override // g_2.a_2
    public final Object b(JsonReader reader) throws IOException {
        // Fills the builder from "name", "frames" and "importance". Unknown keys are skipped, and
        // absent keys leave the matching builder fields unset.
        q_2.a_2 builder = new q_2.a_2();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "name":
                    // Only name is null-checked here.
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
    public final boolean a(Object o) {
        // A null value or a value that is not a TitleModel2 throws instead of returning false.
        TitleModel2 model = (TitleModel2) o;
        return model.isEquip();
    }

    @Override // k9.d_2
    public final Object apply(Object o) {
        d0_2 token = (d0_2) o;
        // A non-204 status becomes a RuntimeException whose message is the code.
        if (token.a.x != 204) {
            throw new RuntimeException(token.a.x + "");
        }
        return token;
    }
}
