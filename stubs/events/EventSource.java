// Stand-in for an internal piece of Firebase (Crashlytics and Analytics wiring) under the name the first-commit code calls. Not the real library.
package events;

/**
 * A source of events.
 */
public final class EventSource {

    private EventSource() {
    }

    public static final class Options {

        private Options() {
        }

        /** Registered for the events of a source. */
        public interface Listener {
        }
    }
}
