// Stand-in for an internal piece of Firebase Realtime Database (its token queries) under the name the first-commit code calls. Not the real library.
package callbacks;

/**
 * A database operation waiting for an access token.
 */
public final class Operation {

    private Operation() {
    }

    /** Takes the token, or the message of a failed token query. */
    public interface Callback {
        void onToken(String token);

        void onError(String message);
    }
}
