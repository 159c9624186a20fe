/*
 * Helpers for ColorStateList values used in ripple drawing. They pick a ripple color for a state
 * set and double its alpha, and they swap a null list for a transparent one, warning on older
 * platforms when the default color is transparent. They also test whether a state set is enabled
 * and active. The shared state arrays are fixed inputs for getColorForState lookups.
 */
package app.colorstate;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

public final class ColorStateUtils {
    public static final String TAG = ColorStateUtils.class.getSimpleName();

    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED_PRESSED =
            new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    public static final int[] STATE_ENABLED_PRESSED =
            new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};

    /**
     * Looks up the color for the given states, falling back to the list's default. It then doubles
     * the alpha, capped at 0xFF: alpha 0x40 becomes 0x80, and 0x90 gives 0x120, which is capped to
     * 0xFF. A null source leaves the color 0, which stays fully transparent.
     */
    public static int rippleColorFor(ColorStateList source, int[] states) {
        int rippleColor = 0;
        if (source != null) {
            rippleColor = source.getColorForState(states, source.getDefaultColor());
        }
        return ColorUtils.setAlphaComponent(rippleColor, Math.min(2 * Color.alpha(rippleColor), 0xFF));
    }

    public static ColorStateList validateColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // The warning fires only on API 27 and below, and only when the default color is fully
            // transparent while the enabled+pressed color is not; the list is returned unchanged
            // either way.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                    && Color.alpha(colorStateList.getDefaultColor()) == 0
                    && Color.alpha(colorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
                Log.w(TAG,
                        "Use a non-transparent color for the default color as it will be used to finish"
                                + " ripple animations.");
            }
            return colorStateList;
        } else {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
    }

    /**
     * True only when the array holds state_enabled and at least one of focused, pressed or
     * hovered, in any order; an empty array gives false.
     */
    public static boolean isEnabledAndActive(int[] states) {
        boolean hasEnabledState = false;
        boolean hasActiveState = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                hasEnabledState = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasActiveState = true;
            }
        }

        return hasEnabledState && hasActiveState;
    }
}
