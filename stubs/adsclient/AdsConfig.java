// Stand-in for Google Mobile Ads' flag store, under the name the first-commit code calls: every flag reads false. Not the real library.
package adsclient;

import adsinternal.AdsFlags;

public final class AdsConfig {

    public static final AdsConfig instance = new AdsConfig();

    public final Flags flags = new Flags();

    public static final class Flags {
        public Object get(AdsFlags.Flag flag) {
            return flag.defaultValue;
        }
    }
}
