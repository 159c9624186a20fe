// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package k4;

public final class yc0 {
    public static final int R = 0;

    private yc0() {
    }
}
