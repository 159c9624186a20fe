package completion;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Ends a chain link whatever its outcome, so a failed task does not fail the tasks queued after it.
 */
public final class CompletionListener implements Continuation<Object, Void> {
    @Override
    public final Void then(Task<Object> task) {
        // Neither the task's result nor its exception is read, so a failure stops here.
        return null;
    }
}
