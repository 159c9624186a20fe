/*
 * Exercises the inventory screen. Items are written straight into PlayerState's item slots, the
 * screen is opened from the lobby, and cell taps, long-press drags and dialog buttons are
 * replayed. Together these check equipping, deleting, transplant, succession and option change.
 * The panels hold the dragged items in PlayerState's equip slots (weapon and armor for transplant,
 * helmet and boots for succession, ring for option change), and the tests read those slots to see
 * what each panel holds. drag turns a long press into the window-level drag events Android sends,
 * using the clip Robolectric recorded when the drag started.
 */
package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import app.base.GameUtils;
import app.battle2.PlayerState;
import app.equipment.Material;
import app.equipment.Weapon;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

public class InventoryTest extends GameTest {

    static InventoryActivity openInventory(MainActivity main) {
        // Opens the inventory from the lobby icon and builds the screen from the intent that tap
        // started.
        LobbyTest.tap(main, R.id.iv_inventory);
        return Robolectric.buildActivity(InventoryActivity.class, nextStarted()).setup().get();
    }

    /** Taps the grid cell at the given position, as the player does. */
    static void tapCell(InventoryActivity inventory, int position) {
        GridView grid = inventory.gridView;
        // Measures and lays out the grid at 480 by 800 so the adapter's view for the position is a
        // real cell; the position doubles as the item id.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static void press(int button) {
        // Clicks a button of the latest platform AlertDialog, then idles so its handler's work
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void tappedItemIsEquippedUnequippedAndDeleted() {
        MainActivity main = enterGame("inventory@example.com", "Bag");
        Weapon sword = new Weapon(110);
        // Slot 0 gets the sword, and attack is read before it is equipped.
        PlayerState.instance.items.set(0, sword);
        long attBefore = PlayerState.instance.getAtt();
        InventoryActivity inventory = openInventory(main);

        tapCell(inventory, 0);
        // For an unequipped item, the positive button is labelled equip.
        assertEquals(inventory.getString(R.string.equip), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sword.equipped);
        assertTrue(PlayerState.instance.getAtt() > attBefore);

        // The same positive button now unequips, and attack returns exactly to its earlier value.
        tapCell(inventory, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(sword.equipped);
        assertEquals(attBefore, PlayerState.instance.getAtt());

        tapCell(inventory, 0);
        // The neutral button asks to delete the item and the positive one confirms, which empties
        // slot 0.
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(PlayerState.instance.items.get(0));

        inventory.transplant_help_click(null);
        assertEquals(TransplantHelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The grid cell that shows the given position. */
    static View cell(InventoryActivity inventory, int position) {
        // Grid children are numbered from the first visible position, so the offset is subtracted;
        // a position scrolled out of view gives null.
        return inventory.gridView.getChildAt(position - inventory.gridView.getFirstVisiblePosition());
    }

    /**
     * Long-presses a grid cell or a panel's icon, as the player does, and drops what it started on
     * the middle of the target view, as Android delivers a drag to the window: in screen
     * coordinates, started, moved, dropped and ended.
     */
    static void drag(InventoryActivity inventory, View from, View onto) {
        // Idles first so earlier work has finished before the press.
        idle();
        GridView grid = inventory.gridView;
        // A grid cell's long press goes through the grid's item long-click listener; a panel icon
        // takes its own long click.
        if (from.getParent() == grid) {
            int position = grid.getPositionForView(from);
            assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, from, position, position));
        } else {
            assertTrue(from.performLongClick());
        }
        ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
        int[] at = new int[2];
        onto.getLocationOnScreen(at);
        // Aims at the target's centre in screen coordinates: a view at (40, 100), 80 wide and 60
        // high, gives (80, 130).
        float x = at[0] + onto.getWidth() / 2f;
        float y = at[1] + onto.getHeight() / 2f;
        View window = inventory.getWindow().getDecorView();
        // Sends all four events to the decor view. Only DROP carries the clip, and ENDED reports
        // the drop as handled.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            window.dispatchDragEvent(DragEvent.obtain(action, x, y, 0, 0, 0, null, clip.getDescription(),
                    action == DragEvent.ACTION_DROP ? clip : null, null, null, action == DragEvent.ACTION_DRAG_ENDED));
        }
        idle();
    }

    @Test
    public void sameWeaponsAreTransplantedAndADroppedItemGoesBackToTheBag() {
        MainActivity main = enterGame("transplant@example.com", "Grafter");
        // The source gets strength 2110; other is a different item (109), and target matches the
        // source (110).
        Weapon source = new Weapon(110);
        source.setStrength(2110);
        Weapon other = new Weapon(109);
        Weapon target = new Weapon(110);
        PlayerState.instance.items.set(0, source);
        PlayerState.instance.items.set(1, other);
        PlayerState.instance.items.set(2, target);
        InventoryActivity inventory = openInventory(main);

        // Dragging cells onto the two transplant icons fills equipWeapon and equipArmor.
        drag(inventory, cell(inventory, 0), inventory.transplantLeftIcon);
        drag(inventory, cell(inventory, 1), inventory.transplantRightIcon);
        assertSame(source, PlayerState.instance.equipWeapon);
        assertSame(other, PlayerState.instance.equipArmor);
        // A pair that differs (110 against 109) is turned away with the same_item message.
        inventory.transplant_click(null);
        assertEquals(inventory.getString(R.string.same_item), ShadowToast.getTextOfLatestToast());

        // Dragging the right icon back onto cell 1 empties the armor slot and returns other to
        // slot 1.
        drag(inventory, inventory.transplantRightIcon, cell(inventory, 1));
        assertNull(PlayerState.instance.equipArmor);
        assertSame(other, PlayerState.instance.items.get(1));

        // target, which matches the source, takes the right panel instead.
        drag(inventory, cell(inventory, 2), inventory.transplantRightIcon);
        assertSame(target, PlayerState.instance.equipArmor);
        inventory.transplant_click(null);
        // The success roll is seeded from the clock: seed 0 succeeds.
        DateTimeUtils.setCurrentMillisFixed(0);
        // The finally block restores the system clock even if the click throws, so later tests do
        // not run at time 0.
        try {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        // Half the strength gap, 5, goes to the right item; the left one is used up.
        assertEquals(5, target.getCritRate());
        // Besides being spent, the source also leaves the weapon slot.
        assertNull(PlayerState.instance.equipWeapon);
    }

    @Test
    public void successionMovesEnhancementsOneTierUp() {
        MainActivity main = enterGame("merge@example.com", "Merger");
        Weapon lower = new Weapon(109);
        Weapon higher = new Weapon(110);
        // Only the lower item has bonus slots, 4 of them, to pass on.
        lower.setBonusSlots(4);
        PlayerState.instance.items.set(0, lower);
        PlayerState.instance.items.set(1, higher);
        InventoryActivity inventory = openInventory(main);
        // transplant_next switches from the transplant panel to the succession panel.
        inventory.transplant_next_click(null);
        idle();
        drag(inventory, cell(inventory, 0), inventory.successionLeftIcon);
        drag(inventory, cell(inventory, 1), inventory.successionRightIcon);
        assertSame(lower, PlayerState.instance.equipHelmet);
        assertSame(higher, PlayerState.instance.equipBoots);

        // Without a material in the bag, succession stops with the no_sos message.
        inventory.succession_click(null);
        assertEquals(inventory.getString(R.string.no_sos), ShadowToast.getTextOfLatestToast());
        // Material(2) in slot 2 lets the second attempt reach its confirm dialog.
        PlayerState.instance.items.set(2, new Material(2));
        inventory.succession_click(null);
        press(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the higher item holds the 4 slots, and both the lower item and the
        // material are gone.
        assertEquals(4, higher.getBonusSlots());
        assertNull(PlayerState.instance.equipHelmet);
        assertNull(PlayerState.instance.items.get(2));
    }

    @Test
    public void optionChangeRerollsTheUnlockedOptionsForGold() {
        MainActivity main = enterGame("reroll@example.com", "Roller");
        Weapon ring = new Weapon(110);
        // Gives the ring two options from buildStatLabel, and keeps the first so it can be checked
        // later.
        ring.optionOne = GameUtils.buildStatLabel(5, 10).first;
        ring.optionTwo = GameUtils.buildStatLabel(6, 10).first;
        String kept = ring.optionOne;
        PlayerState.instance.items.set(0, ring);
        InventoryActivity inventory = openInventory(main);
        // Two next clicks move past transplant and succession to the option-change panel.
        inventory.transplant_next_click(null);
        inventory.succession_next_click(null);
        idle();
        drag(inventory, cell(inventory, 0), inventory.optionChangeIcon);
        assertSame(ring, PlayerState.instance.equipRing);

        inventory.option_change_click(null);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Locking one of two options raises the price to 200,000.
        ((CheckBox) dialog.findViewById(R.id.cb_opt1)).setChecked(true);
        // With too little energy value the press only shows not_enough_gold; the same dialog's
        // button is then pressed again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(inventory.getString(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
        PlayerState.instance.setEnergyValue(1000000);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // 1,000,000 minus 200,000 leaves 800,000, and the locked first option is unchanged.
        assertEquals(800000, PlayerState.instance.getEnergyValue());
        assertEquals(kept, ring.optionOne);
    }
}
