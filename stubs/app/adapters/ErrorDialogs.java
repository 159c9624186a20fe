// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

import logs.LogStore;

/**
 * The crash-report controller: its log store, its task queue, the sender of stored reports and the
 * signal that stored reports were handled.
 */
public class ErrorDialogs {

    public ExceptionHandler exceptionHandler;
    public final LogStore logStore = new LogStore();
    /**
     * Queued work runs on the calling thread, unlike Crashlytics, whose worker runs it on a
     * background thread.
     */
    public final TaskQueue taskQueue = new TaskQueue(Runnable::run);
    public final ReportSender reportSender = new ReportSender();
    public final ReportSender reportCoordinator = reportSender;
    public final TaskCompletionSource<Void> reportsHandled = new TaskCompletionSource<>();

    /** Records a report of the named kind. */
    public static void report(ErrorDialogs controller, String name) {
        controller.logStore.writer.write(name, System.currentTimeMillis());
    }

    /** Gets the stored reports ready to send. */
    public static void prepareReports(ErrorDialogs controller) {
    }

    /** Sends the stored analytics events; there are none here. */
    public static Task logEvents(ErrorDialogs controller) {
        return Tasks.forResult(null);
    }

    /**
     * Sends stored reports; there is no report server here, so nothing is sent.
     */
    public static final class ReportSender {
        public Task<Void> send(String apiKey, Executor executor) {
            return Tasks.forResult(null);
        }

        public Task<Void> sendReports(String apiKey, Executor executor) {
            return send(apiKey, executor);
        }
    }
}
