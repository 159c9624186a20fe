// Stand-in for a Firebase connection piece that takes token answers, under the name the first-commit code calls. Not the real library.
package messaging;

public final class MessageCenter {

    private MessageCenter() {
    }

    /**
     * Takes the token, or the message of a failed query.
     */
    public interface Receiver {
        void onToken(String token);

        void onError(String message);
    }
}
