// Stand-in for Google Mobile Ads' start-up thread flags, under the name the first-commit code calls: both off, so start-up runs on the calling thread. Not the real library.
package adsinternal;

public final class InitFlags {

    public static final AdsFlags.Flag backgroundThread = new AdsFlags.Flag(Boolean.FALSE);
    public static final AdsFlags.Flag threadPool = new AdsFlags.Flag(Boolean.FALSE);

    private InitFlags() {
    }
}
