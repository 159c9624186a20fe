// Stand-in for an internal piece of Firebase Realtime Database (its token queries) under the name the first-commit code calls. Not the real library.
package results;

/**
 * A source of access tokens.
 */
public final class ResultSource {

    private ResultSource() {
    }

    /** Receives the answer to one token query. */
    public interface Listener {
    }
}
