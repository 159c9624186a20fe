// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package k4;

/** Does one step on the object it is given. */
public interface ps0 {
    void d(Object target);
}
