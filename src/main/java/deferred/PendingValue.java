package deferred;

import com.google.firebase.inject.Deferred;

/**
 * A deferred value that is not available yet: handlers registered while it is pending are kept by
 * their owner until the value arrives.
 */
public interface PendingValue<T> extends Deferred<T> {
}
