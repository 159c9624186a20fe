package app.adapters;

import android.util.Log;

import java.util.concurrent.Executor;

import settings.AppSettings;

public final class SettingsContinuation implements d5.h_2 {
    public final Executor executor;
    public final SendDecisionTask owner;

    @Override
    public final d5.i_2 c(Object obj) {
        // With null settings, only a warning is logged and cached reports stay unsent. Both
        // branches return the same d5.l_2.e(null) result.
        if (((AppSettings) obj) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
        } else {
            // Reports are prepared before sending, and reportsHandled is signalled only after send
            // is called.
            ErrorDialogs.prepareReports(this.owner.continuation.owner);
            this.owner.continuation.owner.reportSender.send(null, this.executor);
            this.owner.continuation.owner.reportsHandled.d(null);
        }
        return d5.l_2.e(null);
    }

    public SettingsContinuation(SendDecisionTask owner, Executor executor) {
        this.owner = owner;
        this.executor = executor;
    }
}
