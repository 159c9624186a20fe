/*
 * Declares access to client metrics, a flush, and logging of drops counted per reason and
 * transport name.
 */
package app.dialog;

public interface EventRecorder {

    com.google.android.datatransport.runtime.firebase.transport.ClientMetrics getConfig();

    void flush();

    void logDrop(long eventCount, com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason reason, String transportName);
}
