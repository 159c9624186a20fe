package app.adapters;

import java.util.concurrent.Callable;

public final class CallableRunner implements Runnable {
    public final Callable callable;
    public final d5.j_2 completionSource;

    public CallableRunner(TaskCallable taskCallable, d5.j_2 taskCompletionSource) {
        this.callable = taskCallable;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        // If call() throws, returns null or returns a non-task, that exception is caught and
        // passed to a(). Otherwise the returned task's result or error is forwarded once it
        // completes.
        try {
            ((d5.i_2) this.callable.call()).g(new d5.a_2() {
                @Override
                public final Object g(d5.i_2 task) {
                    if (task.o()) {
                        completionSource.b(task.k());
                        return null;
                    }
                    completionSource.a(task.j());
                    return null;
                }
            });
        } catch (Exception e) {
            this.completionSource.a(e);
        }
    }
}
