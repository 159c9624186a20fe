// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package report;

/**
 * A crash report.
 */
public final class CrashReport {

    private CrashReport() {
    }

    /** One custom key and value of a report. */
    public interface CustomAttribute {
        String getKey();

        String getValue();
    }
}
