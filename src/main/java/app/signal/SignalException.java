/*
 * Final signal exception that only forwards its message to the base constructor.
 */
package app.signal;

public final class SignalException extends BaseSignalException {
    public SignalException(String message) {
        super(message);
    }
}
