package app.push;

import java.util.concurrent.Executor;

/**
 * Runs a task listener on the thread that completed the task.
 */
public final class ServiceResultCallback implements Executor {
    @Override
    public final void execute(Runnable command) {
        // Runs at once on the caller's thread; nothing is queued.
        command.run();
    }
}
