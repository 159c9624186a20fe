package app.shop;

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

import qb.d0_2;

import t4.k2_2;
import t4.x1_2;

import app.shop.g_2;

public final class PurchaseHandler implements g_2.a_2, h2.d_2, k9.c_2, k9.d_2 {
    public final int kind;

    public PurchaseHandler(int kind) {
        this.kind = kind;
    }

    @Override // g_2.a_2
    public final Object b(JsonReader reader) throws IOException {
        return g_2.b(reader);
    }

    @Override // h2.d_2
    public final boolean a(Object o) {
        switch (kind) {
            case 1:
                // Kind 1 matches Integer 1. Other kinds match item id 62, and null gives false.
                return ((Integer) o).intValue() == 1;
            default:
                return o != null && ((Item) o).getId() == 62L;
        }
    }

    @Override // k9.c_2
    public final void accept(Object ro2) {
        GameActivity activity = GameActivity.instance;

        final d0_2 el = (d0_2) ro2;

        TextView progressView = ShopFragment2.progressView;
        // The progress view is hidden before either dialog, so it is gone on both success and
        // failure.
        progressView.setVisibility(View.GONE);

        // Only HTTP status 204 counts as success. Any other code is shown in the dialog title.
        if (el.a.x != 204) {
            new AlertDialog.Builder(activity)
                    .setTitle("ERROR : " + el.a.x)
                    .setMessage("support@mail.example 메일 주세요.")
                    .setPositiveButton(R.string.ok, null).show();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.shop2)
                    .setMessage(R.string.auto_click)
                    .setPositiveButton(R.string.ok, null).show();
            // Sets needsRefresh only after a 204 response.
            PlayerState.instance.needsRefresh = true;

            Bundle params = new Bundle();
            params.putString("email", PlayerState.instance.email);
            k2_2 analytics = FirebaseAnalytics.getInstance(activity).a;
            // Logs a "purchase_auto_click" event carrying the player's email.
            analytics.b(new x1_2(analytics, null, "purchase_auto_click", params, false));
        }
    }

    @Override // k9.d_2
    public final Object apply(Object o) {
        d0_2 el = (d0_2) o;

        // A non-204 status becomes a RuntimeException whose message is just the code, for example
        // "500".
        if (el.a.x != 204) {
            throw new RuntimeException(el.a.x + "");
        }
        return el;
    }
}
