package app.listeners;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.battle2.PlayerState;

import com.telvero.colosseum2.InventoryActivity;

/**
 * Records where the layout and the five drop targets are on the screen, into the arrays that
 * InventoryDragListener2 reads when an item is dropped: on each touch of the inventory screen (the
 * touch is not consumed) and before each drag starts. A long press on a bag item starts a drag
 * whose clip is its position; a long press on a panel's icon starts one whose clip is that icon's
 * slot, -1 to -5 as InventoryDragListener2 reads them, so the item can be dropped back in the bag.
 */
public final class InventoryDragListener implements View.OnTouchListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener {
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
        // Positions are written into the shared arrays in place; InventoryDragListener2 sees them
        // only through these same arrays.
        layout.getLocationOnScreen(layoutPos);
        activity.transplantLeftIcon.getLocationOnScreen(transplantLeftPos);
        activity.transplantRightIcon.getLocationOnScreen(transplantRightPos);
        activity.successionLeftIcon.getLocationOnScreen(successionLeftPos);
        activity.successionRightIcon.getLocationOnScreen(successionRightPos);
        activity.optionChangeIcon.getLocationOnScreen(optionChangePos);
        // Returning false leaves the touch to the views below, so clicks and long presses still
        // happen.
        return false;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // An empty bag slot holds null and cannot be dragged.
        if (PlayerState.instance.items.get(position) == null) return false;
        return startDrag(itemView, position);
    }

    // The panel icons hold, in order, the weapon, armor, helmet, boots and ring slots.
    @Override
    public final boolean onLongClick(View icon) {
        // Any view other than the first four icons is taken as the option change icon, slot -5.
        int slot = icon == activity.transplantLeftIcon ? -1
                : icon == activity.transplantRightIcon ? -2
                : icon == activity.successionLeftIcon ? -3
                : icon == activity.successionRightIcon ? -4 : -5;
        Object item = slot == -1 ? PlayerState.instance.equipWeapon
                : slot == -2 ? PlayerState.instance.equipArmor
                : slot == -3 ? PlayerState.instance.equipHelmet
                : slot == -4 ? PlayerState.instance.equipBoots : PlayerState.instance.equipRing;
        // An empty equipment slot starts no drag.
        if (item == null) return false;
        return startDrag(icon, slot);
    }

    private boolean startDrag(View view, int clip) {
        // The event is null here; onTouch only refreshes the positions, so they are current when
        // the item is dropped.
        onTouch(view, null);
        // The clip text is the bag position (0 and up) or a negative slot, e.g. "-3" for the
        // helmet.
        return view.startDragAndDrop(ClipData.newPlainText("item", String.valueOf(clip)), new View.DragShadowBuilder(view), null, 0);
    }
}
