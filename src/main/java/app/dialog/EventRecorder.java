package app.dialog;

public interface EventRecorder {

    p2.a_2 getConfig();

    void flush();

    /**
     * Reports how many events were dropped for one transport and why.
     */
    void logDrop(long eventCount, p2.c_2.a_2 reason, String transportName);
}
