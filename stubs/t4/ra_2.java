// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package t4;

/** Holds the flag source. */
public final class ra_2 {
    public static final ra_2 w = new ra_2();

    public final z4.y0_2 v = () -> new sa_2(Boolean.FALSE);
}
