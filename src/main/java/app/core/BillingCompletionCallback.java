/*
 * PrimaryBillingRepository.init registers this callback with its service registry. When the
 * registry hands over the billing service, onProvided makes it connect. The builder passed to the
 * constructor is kept as the executor.
 */
package app.core;

import java.util.concurrent.ExecutorService;

import app.billing.BillingClientBuilder;
import app.provider.ProviderHandle;
import app.provider.ServiceProvider;
import app.purchase.PurchaseRepository;
import app.service.BillingService;

public final class BillingCompletionCallback implements ServiceProvider.ProviderCallback {

    public final ExecutorService executor;

    public BillingCompletionCallback(
        BillingClientBuilder executor,
        PurchaseRepository.PurchaseCallback callback) {

        this.executor = executor;
    }

    @Override
    public final void onProvided(ProviderHandle handle) {
        BillingService billingService =
            (BillingService) handle.get();

        billingService.connect();
    }
}
