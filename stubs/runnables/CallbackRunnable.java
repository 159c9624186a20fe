// Stand-in for an internal piece of Firebase Realtime Database (its token queries) under the name the first-commit code calls. Not the real library.
package runnables;

import callbacks.Operation;

/**
 * Kind 1 hands an error message to the callback; any other kind hands a token.
 */
public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final Operation.Callback callback;
    public final String value;

    public CallbackRunnable(int kind, Operation.Callback callback, String value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 1) {
            callback.onError(value);
        } else {
            callback.onToken(value);
        }
    }
}
