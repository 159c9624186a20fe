// Stand-in for an internal piece of Firebase Crashlytics (its Analytics hook-up) under the obfuscated name the first-commit code calls. Not the real library.
package r6;

import e8.a_2;

/** A deferred component that runs handlers once it is set (an OptionalProvider). */
public interface z_2<T> extends a_2<T> {

    /** Runs handler now if the component is set, else once it is. */
    void a(a_2.a_3<T> handler);
}
