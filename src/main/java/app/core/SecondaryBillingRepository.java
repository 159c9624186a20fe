/*
 * A purchase repository built on a purchase service obtained from a provider. init registers a
 * GuildJoinAction, whose onProvided attaches a PurchaseResultDispatcher to the service. query asks
 * the cached service for products and delivers the session token through ActionHandler.onSuccess.
 * While cachedClient is empty, query delivers null at once.
 */
package app.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.atomic.AtomicReference;

import app.billing.BillingClientBuilder;
import app.dialog.CallbackDispatcher;
import app.dialog.EventCallback;
import app.provider.ServiceProvider;
import app.purchase.PurchaseRepository;
import app.purchase.PurchaseResultCallback;
import app.purchaseservice.PurchaseService;
import app.registry.ServiceRegistry;

public final class SecondaryBillingRepository
    implements PurchaseRepository {

    public final ServiceProvider<PurchaseService> provider;
    public final AtomicReference<PurchaseService> cachedClient;

    public SecondaryBillingRepository(
        ServiceProvider<PurchaseService> provider) {

        this.provider = provider;
        this.cachedClient = new AtomicReference<>();

        ((ServiceRegistry) provider).register(
            new CallbackDispatcher(1, this));
    }

    @Override
    public final void init(
        BillingClientBuilder builder,
        PurchaseCallback callback) {

        GuildJoinAction guildJoinAction =
            new GuildJoinAction(
                builder,
                callback
            );

        ((ServiceRegistry) provider).register(guildJoinAction);
    }

    @Override
    public final void query(boolean forceRefresh,
                      PurchaseResultCallback callback) {

        PurchaseService client =
            cachedClient.get();

        if (client != null) {

            // forceRefresh is passed straight through to the service's product query.
            Task task =
                client.queryProducts(forceRefresh);

            ActionHandler handler =
                new ActionHandler(0, callback);

            // Success is delivered on the main thread to ActionHandler.onSuccess, which casts the
            // result to a SessionResponse and hands its token to the callback.
            task.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                handler
            );

            // Failures go to an EventCallback of kind 1 wrapping the same callback, so each query
            // reports through exactly one of the two listeners.
            task.addOnFailureListener(
                new EventCallback(1, callback));

        } else {
            callback.deliver(null);
        }
    }
}
