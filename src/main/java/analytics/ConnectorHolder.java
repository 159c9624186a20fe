package analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the analytics connector once its deferred provider hands it over; empty until then.
 */
public final class ConnectorHolder {
    /**
     * Null until set. Atomic, so a value set on one thread is seen on others.
     */
    public final AtomicReference<AnalyticsConnector> connector = new AtomicReference<>();
}
