// Stand-in for a Firebase token-provider interface (a source of access tokens, asked for with or without a refresh), under the name the first-commit code calls. Not the real library.
package app.purchase;

import java.util.concurrent.ExecutorService;

/**
 * Hands out the current token and tells listeners when it changes.
 */
public interface PurchaseRepository {

    /**
     * Registers callback for token changes; changes are delivered on executor.
     */
    void init(app.billing.BillingClientBuilder executor, PurchaseCallback callback);

    /**
     * Asks for the current token, refreshed first when forceRefresh is set; callback gets null when
     * there is no token source yet.
     */
    void query(boolean forceRefresh, PurchaseResultCallback callback);

    /**
     * Told of each new token.
     */
    interface PurchaseCallback {
        void onPurchase(String token);
    }

    /**
     * Receives the answer to one query.
     */
    interface ResultTarget {
    }

    /**
     * Receives the failure of one query.
     */
    interface FailureCallback {
    }
}
