package app.analytics;

/**
 * Something that takes named analytics events.
 */
public interface AnalyticsSink {
    /**
     * One call per event. Only the name is passed, with no parameters.
     */
    void logEvent(String name);
}
