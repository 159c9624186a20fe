// Stand-in for an internal piece of Google Mobile Ads (its component wiring) under the name the first-commit code calls; no ad service is rebuilt. Not the real library.
package ads;

public final class Checks {

    private Checks() {
    }

    /** Fails when value is null, naming the type that was missing. */
    public static <T> T requireValue(Class<T> type, T value) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
        return value;
    }
}
