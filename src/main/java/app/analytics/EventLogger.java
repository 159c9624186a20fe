package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends named events to analytics: logEvent marks an event's start and stopEvent its end.
 */
public final class EventLogger implements AnalyticsSink {
    public final FirebaseAnalytics analytics;

    public EventLogger(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void logEvent(String name) {
        analytics.logEvent(name, new Bundle());
    }

    /**
     * The end goes out as its own event with "_stop" added, so "battle" ends as "battle_stop".
     * Both carry an empty Bundle.
     */
    public final void stopEvent(String name) {
        analytics.logEvent(name + "_stop", new Bundle());
    }
}
