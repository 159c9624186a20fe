// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package v6;

/** Told of each breadcrumb (a breadcrumb handler). */
public interface a_2 {
    void a(String breadcrumb);
}
