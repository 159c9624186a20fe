// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package k4;

/** Gives the entries of one list. */
public interface r00 {
    bg[] zza();
}
