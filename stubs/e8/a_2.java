// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package e8;

/** A component that becomes available later (a Deferred). */
public interface a_2<T> {

    /** Told with a provider of the component once it is available. */
    interface a_3<T> {
        void c(b_2<T> provider);
    }
}
