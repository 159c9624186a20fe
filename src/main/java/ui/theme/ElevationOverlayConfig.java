/*
 * Reads the theme's elevation overlay settings once from a context: whether overlays are enabled,
 * the overlay, accent and surface colors, and the display density, all kept in final fields.
 */
package ui.theme;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

import com.telvero.colosseum2.R;

public final class ElevationOverlayConfig {
    /**
     * Math.round of 5.1000000000000005 gives 5.
     */
    public static final int DEFAULT_ELEVATION_DP = ((int) Math.round(5.1000000000000005));
    public final int accentColor;
    public final boolean enabled;
    public final float density;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayConfig(Context context) {
        boolean overlayEnabled = false;
        TypedValue value = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // 18 is TypedValue.TYPE_INT_BOOLEAN
        if (!(value == null || value.type != 18 || value.data == 0)) {
            overlayEnabled = true;
        }
        // Each color falls back to 0 when the theme does not resolve its attribute.
        int overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = overlayEnabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }
}
