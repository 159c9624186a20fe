// Stand-in for firebase-components' Deferred registration under the name the first-commit code calls. Not the real library.
package app.registry;

import com.google.firebase.inject.Deferred;

/**
 * Registers callbacks that run once the service is available.
 */
public interface ServiceRegistry<T> extends Deferred<T> {

    default void register(Deferred.DeferredHandler<T> callback) {
        whenAvailable(callback);
    }
}
