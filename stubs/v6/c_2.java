// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package v6;

/** A breadcrumb source that never gives any. */
public final class c_2 implements b_2 {
    @Override
    public void b(a_2 handler) {
    }
}
