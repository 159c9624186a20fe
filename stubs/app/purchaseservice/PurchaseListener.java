// Stand-in for a Firebase interop token listener, under the name the first-commit code calls. Not the real library.
package app.purchaseservice;

import app.result.PurchaseResult;

public interface PurchaseListener {

    void onPurchase(PurchaseResult result);
}
