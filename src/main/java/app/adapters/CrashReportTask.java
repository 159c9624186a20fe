/*
 * Success continuation that sends pending crash reports once app settings are loaded. With null
 * settings it logs a warning and finishes with a null result. Otherwise it starts the event-log
 * task and the report send, and returns a task that completes once both have finished.
 */
package app.adapters;

import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.Executor;

import settings.AppSettings;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class CrashReportTask implements SuccessContinuation {
    public final String apiKey;
    public final Executor executor;
    public final GameConfig settingsHolder;

    public CrashReportTask(GameConfig gameConfig, Executor executor, String str) {
        this.settingsHolder = gameConfig;
        this.executor = executor;
        this.apiKey = str;
    }

    @Override
    public final Task then(Object obj) {
        AppSettings settings = (AppSettings)obj;
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return Tasks.forResult(null);
        }

        GameConfig config = this.settingsHolder;
        Task logTask = ErrorDialogs.logEvents(config.controller);
        return Tasks.whenAll(Arrays.asList(new Task<?>[]{logTask,
                config.controller.reportCoordinator.sendReports(config.onDemand ? this.apiKey : null, this.executor)}));
    }
}
