/*
 * Uses one kind code to drive three roles. It is a JSON reader hook that hands parsing to g_2.a,
 * and an item matcher whose test depends on kind. It is also an RxJava error consumer that hides
 * the shop progress view and shows an error dialog.
 */
package app.shop;

import io.reactivex.functions.Consumer;
import app.base.GameActivity;
import app.listeners.ShopFragment2;

import android.app.AlertDialog;
import android.util.JsonReader;
import android.view.View;
import android.widget.TextView;

import com.telvero.colosseum2.R;

import app.equipment.Item;

import java.io.IOException;

import app.shop.g_2;

public final class AccessoryFilter implements g_2.a_2, app.util.ItemMatcher, Consumer {
    public final int kind;

    public AccessoryFilter(int kind) {
        this.kind = kind;
    }

    @Override // g_2.a_2
    public final Object b(JsonReader reader) throws IOException {
        return g_2.a(reader);
    }

    @Override // h2.d_2
    public final boolean matches(Object o) {
        // Kind 1 expects an Integer and matches 6, so other argument types throw
        // ClassCastException. Kind 3 matches an Item with id 8, and every other kind matches ids
        // 80 or 81; null gives false in those two branches.
        switch (kind) {
            case 1:
                return ((Integer) o).intValue() == 6;
            case 3:
                return o != null && ((Item) o).getId() == 8L;
            default:
                return o != null && (((Item) o).getId() == 80L || ((Item) o).getId() == 81L);
        }
    }

    @Override // Consumer
    public final void accept(Object o) {
        // The argument must be a Throwable; its message is appended to the dialog title. INVISIBLE
        // hides the progress view but keeps its layout space.
        final Throwable error = (Throwable) o;

        TextView progressView = ShopFragment2.progressView;
        progressView.setVisibility(View.INVISIBLE);
        new AlertDialog.Builder(GameActivity.instance)
                .setTitle("ERROR " + error.getMessage())
                .setMessage("support@mail.example 메일 주세요.")
                .setPositiveButton(R.string.ok, null).show();
    }
}
