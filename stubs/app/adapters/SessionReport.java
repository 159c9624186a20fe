// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package app.adapters;

import java.io.File;

/**
 * A crash report written to a file for one session.
 */
public final class SessionReport {

    public final String sessionId;
    public final File reportFile;

    public SessionReport(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
