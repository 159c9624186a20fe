package app.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds 32 px below every item; other sides are left untouched.
 */
public final class ItemSpacingDecoration extends RecyclerView.l_2 {

    @Override
    public final void d(Rect rect, View view, RecyclerView recyclerView) {
        rect.bottom = 32;
    }
}
