/*
 * Wraps a billing service that a service provider supplies later. The constructor and init both
 * register callbacks with the provider's registry, and the one from init connects the service once
 * it is delivered. query reads the client held in cachedClient and answers null while none is
 * there.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

import app.adapters.CallbackAdapter;
import app.adapters.ListCallback;
import app.adapters.TaskCallback;
import app.billing.BillingClientBuilder;
import app.provider.ServiceProvider;
import app.purchase.PurchaseRepository;
import app.purchase.PurchaseResultCallback;
import app.registry.ServiceRegistry;
import app.service.BillingService;

public final class PrimaryBillingRepository
    implements PurchaseRepository {

    public final ServiceProvider<BillingService> provider;
    /**
     * query reads this atomically; while it is empty, every query delivers null without touching
     * any service.
     */
    public final AtomicReference<BillingService> cachedClient;

    public PrimaryBillingRepository(
        ServiceProvider<BillingService> provider) {

        this.provider = provider;
        this.cachedClient = new AtomicReference<>();

        ((ServiceRegistry) provider).register(
            new TaskCallback(1, this));
    }

    @Override
    public final void init(
        BillingClientBuilder builder,
        PurchaseCallback callback) {

        BillingCompletionCallback completionCallback =
            new BillingCompletionCallback(
                builder,
                callback
            );

        ((ServiceRegistry) provider).register(completionCallback);
    }

    @Override
    public final void query(boolean forceRefresh,
                      PurchaseResultCallback callback) {

        BillingService client =
            cachedClient.get();

        if (client != null) {

            // Success goes through CallbackAdapter and failure through ListCallback, both wrapping
            // the same result callback.
            client.api()
                .addOnSuccessListener(new CallbackAdapter(1, callback))
                .addOnFailureListener(new ListCallback(callback));

        } else {
            callback.deliver(null);
        }
    }
}
