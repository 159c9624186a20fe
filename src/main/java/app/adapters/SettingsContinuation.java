/*
 * A success step that runs once the app settings have loaded. When the settings are present, it
 * prepares reports, sends them on the given executor, and completes the reportsHandled signal.
 */
package app.adapters;

import android.util.Log;

import java.util.concurrent.Executor;

import settings.AppSettings;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsContinuation implements SuccessContinuation {
    public final Executor executor;
    public final SendDecisionTask owner;

    @Override
    public final Task then(Object obj) {
        // With null settings, only a warning is logged and cached reports stay unsent. Both
        // branches return the same Tasks.forResult(null) result.
        if (((AppSettings) obj) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
        } else {
            // owner.continuation.owner leads back to the ErrorDialogs instance that both
            // prepareReports and the report sender use.
            ErrorDialogs.prepareReports(this.owner.continuation.owner);
            this.owner.continuation.owner.reportSender.send(null, this.executor);
            this.owner.continuation.owner.reportsHandled.setResult(null);
        }
        return Tasks.forResult(null);
    }

    public SettingsContinuation(SendDecisionTask owner, Executor executor) {
        this.owner = owner;
        this.executor = executor;
    }
}
