package app.callbacks;

import android.view.View;
import android.widget.Toast;

import app.base.GameActivity;
import app.listeners.ShopFragment2;

import io.reactivex.functions.Consumer;

/**
 * Error side of a shop request (kind 2: the purchase verification): the error is shown and the
 * shop's progress view is hidden so the shop can be used again.
 */
public final class MultiErrorHandler implements Consumer {

    public final int kind;

    public MultiErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object error) {
        Throwable throwable = (Throwable) error;
        // The empty-string prefix turns a null message into the text "null" instead of failing.
        Toast.makeText(GameActivity.instance, "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        // The progress view is static and may be unset when the shop is not shown.
        if (ShopFragment2.progressView != null) {
            ShopFragment2.progressView.setVisibility(View.INVISIBLE);
        }
    }
}
