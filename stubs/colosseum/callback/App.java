// Stand-in for an internal piece of Firebase (Crashlytics and Analytics wiring) under the name the first-commit code calls. Not the real library.
package colosseum.callback;

import com.google.firebase.inject.Deferred;

import java.util.ArrayList;
import java.util.List;

import events.BundleHandler;

/**
 * Holds a component that becomes available later: the deferred provider, the handlers registered
 * while it was pending, and the handler that saves its state.
 */
public class App {

    public Deferred provider;
    public final List<Deferred.DeferredHandler> pendingHandlers = new ArrayList<>();
    public BundleHandler eventHandler;
}
