// Stand-in for an internal piece of Firebase Crashlytics under the name the first-commit code calls (the crash-report pieces in app.adapters). Not the real library.
package ndk;

/**
 * The native crash handler component.
 */
public interface NativeComponent {
}
