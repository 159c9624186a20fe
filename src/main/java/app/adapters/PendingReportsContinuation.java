/*
 * A success step that takes a Boolean decision, queues a SendDecisionTask on the owner's task
 * queue, and returns the task that runs it. The queue runs work in order by chaining each new step
 * after its current tail, under the queue's lock.
 */
package app.adapters;

import completion.CompletionListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public final class PendingReportsContinuation implements SuccessContinuation {
    public final Task task;
    public final ErrorDialogs owner;

    public PendingReportsContinuation(ErrorDialogs owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final Task then(Object obj) {
        Boolean bool = (Boolean) obj;
        TaskQueue taskQueue = this.owner.taskQueue;
        final SendDecisionTask decisionTask = new SendDecisionTask(this, bool);
        synchronized (taskQueue.lock) {
            // Chains the new work after the queue's current tail
            final Task h = taskQueue.tail.continueWithTask(taskQueue.executor, new CallableContinuation(decisionTask));
            // The tail moves to a continuation of h inside the same lock, so concurrent calls
            // cannot branch the chain. Later work waits for h to finish even when h fails, and the
            // caller still gets h itself.
            taskQueue.tail = h.continueWith(taskQueue.executor, new CompletionListener());
            return h;
        }
    }
}
