// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package z4;

/** Gives one value. */
public interface y0_2 {
    Object zza_2();
}
