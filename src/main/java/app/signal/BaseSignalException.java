/*
 * Checked base exception; its message constructor stores the message, then passes it to o_2.f.
 */
package app.signal;

import a4.o_2;

public class BaseSignalException extends Exception {
    @Deprecated
    public BaseSignalException() {
    }

    public BaseSignalException(String message) {
        super(message);
        o_2.f("Detail message must not be empty", message);
    }
}
