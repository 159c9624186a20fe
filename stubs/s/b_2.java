// Stand-in for an internal piece of AndroidX CardView (its rounded background and padding) under the obfuscated name the first-commit code calls. Not the real library.
package s;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card background: a rounded rectangle of radius e with padding a; f and g are the card's
 * compat-padding and corner-overlap settings it was built for.
 */
public class b_2 extends Drawable {

    public float e;
    public float a;
    public boolean f;
    public boolean g;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList color;

    /** Sets the background colour; null keeps the current one. */
    public void c(ColorStateList color) {
        if (color != null) {
            this.color = color;
            paint.setColor(color.getColorForState(getState(), color.getDefaultColor()));
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), e, e, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
