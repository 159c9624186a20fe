/*
 * Adds a fixed 32-pixel gap below each RecyclerView item by setting only the bottom of its offset
 * rectangle.
 */
package app.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.bottom = 32;
    }
}
