/*
 * Bundles several handlers and uses the kind code only for matching. Parsing hands off to g_2.b,
 * and failures show an error dialog after hiding the shop progress view. The completion callback
 * does nothing. As a Function it flatMaps a Flowable through a WorldBossResponseHandler with its
 * own counter.
 */
package app.shop;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import app.base.GameActivity;
import app.listeners.ShopFragment2;
import app.listeners.WorldBossResponseHandler;

import android.app.AlertDialog;
import android.util.JsonReader;
import android.view.View;
import android.widget.TextView;

import com.telvero.colosseum2.R;

import app.equipment.SocketableItem;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.shop.g_2;

public final class RetryHandler implements g_2.a_2, app.util.ItemMatcher, Consumer, BiConsumer, Function {
    public final int kind;

    public RetryHandler(int kind) {
        this.kind = kind;
    }

    @Override // g_2.a_2
    public final Object b(JsonReader reader) throws IOException {
        return g_2.b(reader);
    }

    @Override // h2.d_2
    public final boolean matches(Object o) {
        // Kind 1 matches Integer 2, and kind 2 matches only null. Other kinds match an equipped
        // SocketableItem with an id from 100 up to but not including 200. For example, id 150
        // equipped gives true, and id 200 gives false.
        switch (kind) {
            case 1:
                return ((Integer) o).intValue() == 2;
            case 2:
                return o == null;
            default:
                return o instanceof SocketableItem &&
                        ((SocketableItem) o).getId() >= 100L &&
                        ((SocketableItem) o).getId() < 200L &&
                        ((SocketableItem) o).equipped;
        }
    }

    @Override // Consumer
    public final void accept(Object o) {
        final Throwable error = (Throwable) o;

        TextView progressView = ShopFragment2.progressView;
        progressView.setVisibility(View.INVISIBLE);

        new AlertDialog.Builder(GameActivity.instance)
                .setTitle("ERROR " + error.getMessage())
                .setMessage("support@mail.example 메일 주세요.")
                .setPositiveButton(R.string.ok, null).show();
    }

    @Override // BiConsumer
    public final void accept(Object response, Object error) {
        // Nothing to do once the request has finished.
    }

    @Override // Function
    public final Object apply(Object o) {
        Flowable source = (Flowable) o;

        // A new counter per call keeps the count for each flatMapped stream separate.
        final AtomicInteger counter = new AtomicInteger();
        final WorldBossResponseHandler pl = new WorldBossResponseHandler(counter);

        return source.flatMap(pl);
    }
}
