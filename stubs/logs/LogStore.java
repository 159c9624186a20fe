// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps log lines with their times.
 */
public final class LogStore {

    public final Writer writer = new Writer();

    public static final class Writer {
        public final List<String> lines = new ArrayList<>();

        public synchronized void write(String line, long timestamp) {
            lines.add(timestamp + " " + line);
        }
    }
}
