/*
 * Parses through g_2.d and matches by kind. It also reports RxJava errors in one of two dialog
 * styles chosen by kind. Both styles hide the shop progress view.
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

public final class ShopCallback implements g_2.a_2, app.util.ItemMatcher, Consumer {
    public final int kind;

    public ShopCallback(int kind) {
        this.kind = kind;
    }

    @Override // g_2.a_2
    public final Object b(JsonReader reader) throws IOException {
        return g_2.d(reader);
    }

    @Override // h2.d_2
    public final boolean matches(Object o) {
        // Kind 1 casts to Integer and matches 14; every other kind matches an Item with id 60, and
        // null gives false.
        switch (kind) {
            case 1:
                return ((Integer) o).intValue() == 14;
            default:
                return o != null && ((Item) o).getId() == 60L;
        }
    }

    @Override // Consumer
    public final void accept(Object o) {
        // Kind 2 titles the dialog with the raw error message and asks the user to reopen the
        // shop, hiding the progress view only after showing it. Other kinds prefix "ERROR " and
        // show the support-contact message, hiding the view first.
        switch (kind) {
            case 2:
                final Throwable error = (Throwable) o;

                TextView progressView = ShopFragment2.progressView;
                new AlertDialog.Builder(GameActivity.instance)
                        .setTitle(error.getMessage())
                        .setMessage(R.string.reopen_shop2)
                        .setPositiveButton(R.string.ok, null).show();
                progressView.setVisibility(View.INVISIBLE);
                break;
            default:
                final Throwable failure = (Throwable) o;

                TextView progressView2 = ShopFragment2.progressView;
                progressView2.setVisibility(View.INVISIBLE);
                new AlertDialog.Builder(GameActivity.instance)
                        .setTitle("ERROR " + failure.getMessage())
                        .setMessage("support@mail.example 메일 주세요.")
                        .setPositiveButton(R.string.ok, null).show();
                break;
        }
    }
}
