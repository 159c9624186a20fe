// Stand-in for the Spotlight library (com.takusemba:spotlight, not served on Maven Central): the
// shape of the hole a target cuts into the overlay. Not the real library.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    /** Draws the hole centred on point; value runs from 0 to 1 while the hole opens. */
    void draw(Canvas canvas, PointF point, float value, Paint paint);
}
