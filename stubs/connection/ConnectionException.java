// Stand-in for an internal piece of Firebase Realtime Database (its token queries) under the name the first-commit code calls. Not the real library.
package connection;

/**
 * The connection to the database was lost.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
