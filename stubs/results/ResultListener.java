// Stand-in for an internal piece of Firebase Realtime Database (its token queries) under the name the first-commit code calls. Not the real library.
package results;

import java.util.concurrent.Executor;

import callbacks.Operation;
import runnables.CallbackRunnable;

/**
 * Answer to one token query: the token (or null) is handed to the callback on the executor.
 */
public class ResultListener implements ResultSource.Listener {

    public final Executor executor;
    public final Operation.Callback callback;

    public ResultListener(Executor executor, Operation.Callback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void deliver(String token) {
        executor.execute(new CallbackRunnable(0, callback, token));
    }
}
