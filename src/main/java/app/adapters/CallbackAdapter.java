package app.adapters;

import com.google.android.gms.tasks.OnSuccessListener;

import app.model.SessionResponse;
import app.purchase.PurchaseResultCallback;

/**
 * Success side of a token query: hands the token of the answer to the waiting callback.
 */
public final class CallbackAdapter implements OnSuccessListener {

    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target must be a PurchaseResultCallback and the result a SessionResponse. Anything else
     * throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object result) {
        ((PurchaseResultCallback) target).deliver(((SessionResponse) result).token);
    }
}
