/*
 * Handles the shop purchase response and uses the kind code only for matching. The parsing hook
 * hands off to g_2.b. As a Function it rejects any non-204 Response by throwing, with the status
 * code as the message. As a Consumer it shows a success or error dialog, and on success it marks
 * player state for refresh and logs an analytics event.
 */
package app.shop;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import retrofit2.Response;
import app.base.GameActivity;
import app.listeners.ShopFragment2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvero.colosseum2.R;

import app.battle2.PlayerState;

import app.equipment.Item;

import java.io.IOException;



import app.shop.g_2;

public final class PurchaseHandler implements g_2.a_2, app.util.ItemMatcher, Consumer, Function {
    public final int kind;

    public PurchaseHandler(int kind) {
        this.kind = kind;
    }

    @Override // g_2.a_2
    public final Object b(JsonReader reader) throws IOException {
        return g_2.b(reader);
    }

    @Override // h2.d_2
    public final boolean matches(Object o) {
        // Kind 1 casts to Integer and matches 1; every other kind matches an Item with id 62, and
        // null gives false.
        switch (kind) {
            case 1:
                return ((Integer) o).intValue() == 1;
            default:
                return o != null && ((Item) o).getId() == 62L;
        }
    }

    @Override // Consumer
    public final void accept(Object ro2) {
        GameActivity activity = GameActivity.instance;

        final Response el = (Response) ro2;

        TextView progressView = ShopFragment2.progressView;
        // GONE, unlike the INVISIBLE used by the error consumers, also releases the view's layout
        // space.
        progressView.setVisibility(View.GONE);

        // Only 204 counts as success, so a 200 response still takes the error branch and shows
        // "ERROR : 200".
        if (el.code() != 204) {
            new AlertDialog.Builder(activity)
                    .setTitle("ERROR : " + el.code())
                    .setMessage("support@mail.example 메일 주세요.")
                    .setPositiveButton(R.string.ok, null).show();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.shop2)
                    .setMessage(R.string.auto_click)
                    .setPositiveButton(R.string.ok, null).show();
            // Set only on success, together with the event logged below, which carries the
            // player's email.
            PlayerState.instance.needsRefresh = true;

            Bundle params = new Bundle();
            params.putString("email", PlayerState.instance.email);
            FirebaseAnalytics.getInstance(activity).logEvent("purchase_auto_click", params);
        }
    }

    @Override // Function
    public final Object apply(Object o) {
        Response el = (Response) o;

        // A 500 response throws RuntimeException("500"); a 204 passes through unchanged.
        if (el.code() != 204) {
            throw new RuntimeException(el.code() + "");
        }
        return el;
    }
}
