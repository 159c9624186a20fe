// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package e8;

/** Gives a component once it is available (a Provider). */
public interface b_2<T> {
    T get();
}
