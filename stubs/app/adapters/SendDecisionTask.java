// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

/**
 * Acts on the decision whether to send the stored reports: when not sending, the reports count as
 * handled at once.
 */
public final class SendDecisionTask implements Callable<Task> {

    public final PendingReportsContinuation continuation;
    public final Boolean send;

    public SendDecisionTask(PendingReportsContinuation continuation, Boolean send) {
        this.continuation = continuation;
        this.send = send;
    }

    @Override
    public Task call() {
        if (!Boolean.TRUE.equals(send)) {
            continuation.owner.reportsHandled.trySetResult(null);
            return Tasks.forResult(null);
        }
        return new SettingsContinuation(this, continuation.owner.taskQueue.executor).then(continuation.task.getResult());
    }
}
