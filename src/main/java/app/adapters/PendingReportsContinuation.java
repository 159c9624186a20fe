package app.adapters;

import completion.CompletionListener;

public final class PendingReportsContinuation implements d5.h_2 {
    public final d5.i_2 task;
    public final ErrorDialogs owner;

    public PendingReportsContinuation(ErrorDialogs owner, d5.z_2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final d5.i_2 c(Object obj) {
        Boolean bool = (Boolean) obj;
        TaskQueue taskQueue = this.owner.taskQueue;
        final SendDecisionTask decisionTask = new SendDecisionTask(this, bool);
        // The lock makes reading and replacing tail one step, so concurrent submissions run in the
        // order they take the lock.
        synchronized (taskQueue.lock) {
            // Chains the new work after the queue's current tail
            final d5.i_2 h = taskQueue.tail.h(taskQueue.executor, new CallableContinuation(decisionTask));
            // The caller gets h itself, while the new tail is h with a completion listener
            // attached.
            taskQueue.tail = h.f(taskQueue.executor, new CompletionListener());
            return h;
        }
    }
}
