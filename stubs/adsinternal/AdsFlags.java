// Stand-in for Google Mobile Ads' flags, under the name the first-commit code calls. Not the real library.
package adsinternal;

import android.content.Context;

public final class AdsFlags {

    public static final Flag backgroundInitFlag = new Flag(Boolean.FALSE);

    private AdsFlags() {
    }

    /**
     * Does nothing in this stub, unlike the SDK, which loads its flag values here.
     */
    public static void initialize(Context context) {
    }

    /**
     * One flag with its default value.
     */
    public static final class Flag {
        public final Object defaultValue;

        public Flag(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Object getValue() {
            return defaultValue;
        }
    }
}
