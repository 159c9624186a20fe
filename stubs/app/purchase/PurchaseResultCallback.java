// Stand-in for a Firebase token-query listener, under the name the first-commit code calls. Not the real library.
package app.purchase;

import java.util.concurrent.Executor;

import delivery.DeliveryTask;
import messaging.MessageCenter;

/**
 * Answer to one token query: the token (or null) is handed to the receiver on the executor.
 */
public class PurchaseResultCallback implements PurchaseRepository.ResultTarget, PurchaseRepository.FailureCallback {

    public final Executor executor;
    public final MessageCenter.Receiver receiver;

    public PurchaseResultCallback(Executor executor, MessageCenter.Receiver receiver) {
        this.executor = executor;
        this.receiver = receiver;
    }

    public void deliver(String token) {
        executor.execute(new DeliveryTask(0, receiver, token));
    }
}
