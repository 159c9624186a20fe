// Stand-in for a Firebase interop token source (tokens as Tasks, with a change listener), under the name the first-commit code calls. Not the real library.
package app.purchaseservice;

import com.google.android.gms.tasks.Task;

public interface PurchaseService {

    /**
     * The current token, refreshed first when forceRefresh is set.
     */
    Task queryProducts(boolean forceRefresh);

    /**
     * Told of each new token.
     */
    void setListener(PurchaseListener listener);
}
