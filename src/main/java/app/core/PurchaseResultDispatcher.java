/*
 * Receives purchase results from the purchase service and submits each one to the executor as a
 * kind 0 TaskRunnable. On the executor's thread, that runnable calls the repository's purchase
 * callback with the result's record.
 */
package app.core;

import java.util.concurrent.ExecutorService;

import app.purchase.PurchaseRepository;
import app.purchaseservice.PurchaseListener;
import app.result.PurchaseResult;

public final class PurchaseResultDispatcher
    implements PurchaseListener {

    public final ExecutorService executor;
    public final PurchaseRepository.PurchaseCallback callback;

    public PurchaseResultDispatcher(
        ExecutorService executor,
        PurchaseRepository.PurchaseCallback callback) {

        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onPurchase(PurchaseResult result) {

        executor.execute(
            new TaskRunnable(
                0,
                callback,
                result
            )
        );
    }
}
