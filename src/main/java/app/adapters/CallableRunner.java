/*
 * A Runnable that calls a callable, which must return a Task, and copies that task's outcome into
 * a completion source. The outcome is the result on success or the exception on failure. If the
 * callable throws, or its return value is not a Task, that exception also becomes the source's
 * exception.
 */
package app.adapters;

import java.util.concurrent.Callable;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CallableRunner implements Runnable {
    public final Callable callable;
    public final TaskCompletionSource completionSource;

    public CallableRunner(TaskCallable taskCallable, TaskCompletionSource taskCompletionSource) {
        this.callable = taskCallable;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        try {
            ((Task) this.callable.call()).continueWith(new Continuation() {
                @Override
                public final Object then(Task task) {
                    if (task.isSuccessful()) {
                        // trySetResult and trySetException leave a source that is already complete
                        // as it is, without throwing.
                        completionSource.trySetResult(task.getResult());
                        return null;
                    }
                    completionSource.trySetException(task.getException());
                    return null;
                }
            });
        } catch (Exception e) {
            this.completionSource.trySetException(e);
        }
    }
}
