// Stand-in for a Firebase interop piece (a component that becomes available later), under the name the first-commit code calls; built on firebase-components' Deferred. Not the real library.
package app.provider;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A service that a registry hands over once it is available.
 */
public interface ServiceProvider<T> extends Deferred<T> {

    /**
     * Called with a handle on the service once it is available.
     */
    interface ProviderCallback<T> extends Deferred.DeferredHandler<T> {

        void onProvided(ProviderHandle handle);

        @Override
        default void handle(Provider<T> provider) {
            onProvided(provider::get);
        }
    }
}
