// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package components;

import java.util.concurrent.atomic.AtomicReference;

import ndk.NativeComponent;

/**
 * Holds the native component once it becomes available; empty until then.
 */
public final class NativeComponentProxy {

    public final AtomicReference<NativeComponent> component = new AtomicReference<>();
}
