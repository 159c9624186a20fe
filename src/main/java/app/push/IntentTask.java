package app.push;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Handles one intent on the service and then completes its task, whether handling failed or not.
 */
public final class IntentTask implements Runnable {
    public final MessagingService service;
    public final Intent intent;
    public final TaskCompletionSource<Void> completion;

    public IntentTask(MessagingService service, Intent intent, TaskCompletionSource<Void> completion) {
        this.service = service;
        this.intent = intent;
        this.completion = completion;
    }

    @Override
    public final void run() {
        try {
            service.handleIntent(intent);
        } finally {
            // Because this is in finally, the task completes even when handleIntent throws, and
            // the exception still propagates afterwards.
            completion.setResult(null);
        }
    }
}
