// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * Runs tasks one after another: each new task continues the tail.
 */
public final class TaskQueue {

    public final Object lock = new Object();
    public final Executor executor;
    public Task tail = Tasks.forResult(null);

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }
}
