/*
 * Starts an app_in_background event on the logger when the app goes to the background, and stops
 * that same event when the app comes back to the foreground.
 */
package app.core;

import app.analytics.AnalyticsSink;
import app.analytics.EventLogger;
import app.signal.LifecycleListener;

public final class AppBackgroundListener
    implements LifecycleListener {

    public final AnalyticsSink eventLogger;

    public AppBackgroundListener(EventLogger logger) {
        this.eventLogger = logger;
    }

    @Override
    public final void onBackgroundChanged(boolean isBackground) {

        if (isBackground) {
            ((EventLogger) eventLogger).logEvent(
                "app_in_background"
            );
        } else {
            ((EventLogger) eventLogger).stopEvent(
                "app_in_background"
            );
        }
    }
}
