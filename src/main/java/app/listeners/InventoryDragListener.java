package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telvero.colosseum2.InventoryActivity;

/**
 * Records, on each touch of the inventory screen, where the layout and the five drop targets are
 * on the screen, into the arrays that InventoryDragListener2 reads when an item is dropped. The
 * touch is not consumed.
 */
public final class InventoryDragListener implements View.OnTouchListener {
    public final InventoryActivity activity;
    public final LinearLayout layout;
    public final int[] layoutPos;
    public final int[] transplantLeftPos;
    public final int[] transplantRightPos;
    public final int[] successionLeftPos;
    public final int[] successionRightPos;
    public final int[] optionChangePos;

    public InventoryDragListener(InventoryActivity activity, LinearLayout layout, int[] layoutPos, int[] transplantLeftPos,
                                 int[] transplantRightPos, int[] successionLeftPos, int[] successionRightPos, int[] optionChangePos) {
        this.activity = activity;
        this.layout = layout;
        this.layoutPos = layoutPos;
        this.transplantLeftPos = transplantLeftPos;
        this.transplantRightPos = transplantRightPos;
        this.successionLeftPos = successionLeftPos;
        this.successionRightPos = successionRightPos;
        this.optionChangePos = optionChangePos;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        layout.getLocationOnScreen(layoutPos);
        activity.transplantLeftIcon.getLocationOnScreen(transplantLeftPos);
        activity.transplantRightIcon.getLocationOnScreen(transplantRightPos);
        activity.successionLeftIcon.getLocationOnScreen(successionLeftPos);
        activity.successionRightIcon.getLocationOnScreen(successionRightPos);
        activity.optionChangeIcon.getLocationOnScreen(optionChangePos);
        return false;
    }
}
