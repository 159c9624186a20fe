// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package l6;

/** The handle of a registered Analytics listener. */
public interface b_2 {
}
