// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package t4;

/** A flag value read in two forms. */
public final class sa_2 {
    public final Object value;

    public sa_2(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }

    public Object c() {
        return value;
    }
}
