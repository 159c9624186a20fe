// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/**
 * Continues a task with the task the callable gives.
 */
public final class CallableContinuation implements Continuation<Object, Task> {

    public final Callable<Task> callable;

    public CallableContinuation(Callable<Task> callable) {
        this.callable = callable;
    }

    @Override
    public Task then(Task<Object> task) throws Exception {
        return callable.call();
    }
}
