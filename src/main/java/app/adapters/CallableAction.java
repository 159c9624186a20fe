/*
 * Task continuation that ignores the preceding task, even a failed one, and runs the stored
 * Callable. The Callable's return value becomes the continuation's result.
 */
package app.adapters;

import java.util.concurrent.Callable;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class CallableAction implements Continuation<Void, Object> {
    public final Callable callable;

    public CallableAction(Callable callable) {
        this.callable = callable;
    }

    @Override
    public final Object then(Task<Void> task) {
        try {
            return this.callable.call();
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only ends the branch for the compiler. The
            // callable's exception propagates unwrapped and fails the resulting task.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception from the callable unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
