/*
 * Blocks the calling thread until a Task finishes or a time limit passes, then returns the result
 * or throws according to the task's state. The continuation that receives the latch runs on a
 * dedicated executor instead of the caller's thread.
 */
package app.adapters;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import com.google.android.gms.tasks.Task;

public final class TaskAwaiter {
    public static final ExecutorService awaitExecutor = ExecutorFactory.create("awaitEvenIfOnMainThread task continuation executor");

    public static <T> T await(Task<T> taskResult) throws InterruptedException, TimeoutException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        taskResult.continueWith(awaitExecutor, new ActionHandler(0, countDownLatch));
        // Waits at most four seconds, then reports the task's state
        countDownLatch.await(4L, TimeUnit.SECONDS);
        // The latch's return value is ignored, and the task's state decides the outcome. Success
        // returns the result, cancellation throws CancellationException, a completed failure is
        // wrapped in IllegalStateException, and a task still running throws TimeoutException.
        if (taskResult.isSuccessful()) {
            return taskResult.getResult();
        }
        if (taskResult.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        if (taskResult.isComplete()) {
            throw new IllegalStateException(taskResult.getException());
        }
        throw new TimeoutException();
    }
}
