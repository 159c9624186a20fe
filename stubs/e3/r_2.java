// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package e3;

/** Holds the flag values; every flag reads false. */
public final class r_2 {
    public static final r_2 d = new r_2();

    public final Flags c = new Flags();

    public static final class Flags {
        public Object a(Object key) {
            return Boolean.FALSE;
        }
    }
}
