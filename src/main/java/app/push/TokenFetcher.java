/*
 * Bundles four callbacks that share one owner, whose type depends on the interface in use. The
 * Continuation turns a registration Bundle into a token string or an IOException, and the Function
 * is a retry policy over errors. The Callback reveals a timed button, and the ItemMatcher picks
 * one product by id.
 */
package app.push;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import com.android.billingclient.api.ProductDetails;
import app.util.Callback;
import app.util.ItemMatcher;
import app.listeners.ShopFragment2;
import app.listeners.TutorialRunnable;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvero.colosseum2.WorldBoss2MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TokenFetcher implements Continuation, ItemMatcher, Function, Callback {
    public final Object owner;

    @Override
    public final Object then(Task taskResult) {
        try {
            RegistrationHost registrationHost = (RegistrationHost) this.owner;
            registrationHost.getClass();
            // getResult rethrows an IOException from the task unchanged; keys are checked in
            // order, so registration_id wins over unregistered and error.
            Bundle bundle = (Bundle) taskResult.getResult(IOException.class);
            if (bundle != null) {
                String string = bundle.getString("registration_id");
                if (string != null) {
                    return string;
                }
                String string2 = bundle.getString("unregistered");
                if (string2 != null) {
                    return string2;
                }
                String string3 = bundle.getString("error");
                // An error of RST maps to INSTANCE_ID_RESET and any other error value becomes the
                // message; a bundle with none of the three keys, like a null bundle, gives
                // SERVICE_NOT_AVAILABLE.
                if ("RST".equals(string3)) {
                    throw new IOException("INSTANCE_ID_RESET");
                } else if (string3 != null) {
                    throw new IOException(string3);
                } else {
                    Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            } else {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public TokenFetcher(Object obj) {
        this.owner = obj;
    }

    @Override
    public final void onResult(Object obj) {
        WorldBoss2MainActivity activity = (WorldBoss2MainActivity) this.owner;
        List list = (List) obj;
        activity.butterflyButton.setVisibility(View.VISIBLE);
        activity.butterflyActive = true;
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread;
        // TutorialRunnable kind 3 runs 15 seconds later.
        new Handler().postDelayed(new TutorialRunnable(3, activity), 15000L);
    }

    @Override
    public final boolean matches(Object obj) {
        String str = "com.telvero.colosseum2r.beginnerpack";
        return ((ProductDetails) obj).getProductId().equals(str);
    }

    @Override
    public final Object apply(Object obj) {
        AtomicInteger atomicInteger = (AtomicInteger) this.owner;
        Throwable th = (Throwable) obj;
        TextView textView = ShopFragment2.progressView;

        // getAndIncrement returns the count before adding one, so with a counter starting at 0,
        // failures 1 to 4 each yield a one-second timer and the fifth yields the error itself.
        return atomicInteger.getAndIncrement() >= 4 ? Flowable.error(th) : Flowable.timer(1, TimeUnit.SECONDS);
    }

    // Lets a checked exception leave a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the Throwable is thrown as is; the return type only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }
}
