/*
 * Accepts intents handed to a bound service by the same app and runs them on the service's
 * executor. dispatchIntent rejects callers with another uid and wraps the intent in an IntentTask
 * tied to a fresh TaskCompletionSource. When that task completes, it completes the envelope's
 * pending result through BattleConnection kind 0.
 */
package app.push;

import app.binding.IntentEnvelope;
import com.google.android.gms.tasks.TaskCompletionSource;

import android.content.Intent;
import android.os.Binder;
import android.os.Process;
import android.util.Log;

public final class IntentBinder extends Binder {
    public final IntentCallback callback;

    public final void dispatchIntent(IntentEnvelope intentEnvelope) {
        if (Binder.getCallingUid() != Process.myUid()) {
            throw new SecurityException("Binding only allowed within app");
        }
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "service received new intent via bind strategy");
        }
        // callback must be a MessagingService.ServiceHandle; its declared interface type alone
        // does not ensure that.
        MessagingService.ServiceHandle serviceHandle = ((MessagingService.ServiceHandle) this.callback);
        Intent intent = intentEnvelope.intent;
        MessagingService messagingService = serviceHandle.outer;
        messagingService.getClass();
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        IntentTask intentTask = new IntentTask(messagingService, intent, taskCompletionSource);
        messagingService.executor.execute(intentTask);
        taskCompletionSource.getTask().addOnCompleteListener(new ServiceResultCallback(), new BattleConnection(0, intentEnvelope));
    }

    public IntentBinder(MessagingService.ServiceHandle serviceHandle) {
        this.callback = serviceHandle;
    }

    public interface IntentCallback {}
}
