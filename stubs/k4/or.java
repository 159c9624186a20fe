// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package k4;

/** Flag keys. */
public final class or {
    /** Whether request URLs and bodies go into the logged JSON; off. */
    public static final Object B7 = "ad_request_url_in_log";

    private or() {
    }
}
