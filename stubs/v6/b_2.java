// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package v6;

/** Source of breadcrumbs that handlers register with. */
public interface b_2 {
    void b(a_2 handler);
}
