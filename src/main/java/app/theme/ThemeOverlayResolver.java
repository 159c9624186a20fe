/*
 * Looks up a materialThemeOverlay resource from a view's attributes and default style. If one is
 * set and the context is not already wrapped in it, returns a new ContextThemeWrapper on that
 * overlay, with the view's own theme attribute layered on top. Otherwise the original context
 * comes back unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telvero.colosseum2.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayResolver {

    /**
     * Index 0 is the platform theme attribute and index 1 the app's own, so the platform one wins
     * when both are set.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    // Wraps the context in the overlay theme unless it already carries that same overlay.
    public static Context resolveThemeOverlay(
        Context context,
        AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes) {

        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);

        int themeResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        boolean alreadyWrapped =
            context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeResId;

        // For example, an overlay id of 0 returns the context unchanged, and so does overlay X
        // when the context is already a wrapper using X.
        if (themeResId != 0 && !alreadyWrapped) {

            Context themedContext = new ContextThemeWrapper(context, themeResId);

            // This second read uses only the explicit attributes, with no default style, to find a
            // theme set directly on the view.
            typedArray =
                context.obtainStyledAttributes(attrs, themeAttrs);

            int primaryTheme = typedArray.getResourceId(0, 0);
            int fallbackTheme = typedArray.getResourceId(1, 0);

            typedArray.recycle();

            int targetTheme =
                primaryTheme != 0 ? primaryTheme : fallbackTheme;

            if (targetTheme != 0) {
                // Passing true makes the view's own theme override any values the overlay already
                // set.
                themedContext.getTheme().applyStyle(targetTheme, true);
            }

            return themedContext;
        }

        return context;
    }
}
