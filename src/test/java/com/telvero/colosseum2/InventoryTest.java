package com.telvero.colosseum2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import app.base.GameUtils;
import app.battle2.PlayerState;
import app.equipment.Material;
import app.equipment.Weapon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InventoryTest extends GameTest {

    static InventoryActivity openInventory(MainActivity main) {
        LobbyTest.tap(main, R.id.iv_inventory);
        return Robolectric.buildActivity(InventoryActivity.class, nextStarted()).setup().get();
    }

    /** Taps the grid cell at the given position, as the player does. */
    static void tapCell(InventoryActivity inventory, int position) {
        GridView grid = inventory.gridView;
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void tappedItemIsEquippedUnequippedAndDeleted() {
        MainActivity main = enterGame("inventory@example.com", "Bag");
        Weapon sword = new Weapon(110);
        PlayerState.instance.items.set(0, sword);
        long attBefore = PlayerState.instance.getAtt();
        InventoryActivity inventory = openInventory(main);

        tapCell(inventory, 0);
        assertEquals(inventory.getString(R.string.equip), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sword.equipped);
        assertTrue(PlayerState.instance.getAtt() > attBefore);

        tapCell(inventory, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(sword.equipped);
        assertEquals(attBefore, PlayerState.instance.getAtt());

        tapCell(inventory, 0);
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(PlayerState.instance.items.get(0));

        inventory.transplant_help_click(null);
        assertEquals(TransplantHelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Drops the item at the given grid position at the screen point of a panel's icon. */
    static void dropOn(InventoryActivity inventory, int position, View icon) {
        View ll = inventory.findViewById(R.id.ll);
        int[] at = new int[2];
        int[] base = new int[2];
        icon.getLocationOnScreen(at);
        ll.getLocationOnScreen(base);
        ClipData clip = ClipData.newPlainText("item", String.valueOf(position));
        ll.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, 0, 0, 0, 0, 0, null, clip.getDescription(), null, null, null, false));
        ll.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, at[0], at[1] - base[1], 0, 0, 0, null, clip.getDescription(), clip, null, null, false));
    }

    @Test
    public void successionMovesEnhancementsOneTierUp() {
        MainActivity main = enterGame("merge@example.com", "Merger");
        Weapon lower = new Weapon(109);
        Weapon higher = new Weapon(110);
        lower.setBonusSlots(4);
        PlayerState.instance.items.set(0, lower);
        PlayerState.instance.items.set(1, higher);
        InventoryActivity inventory = openInventory(main);
        inventory.transplant_next_click(null);
        idle();
        // A long press starts the drag; a touch records where the panels are, and the drops land on them.
        GridView grid = inventory.gridView;
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
        inventory.findViewById(R.id.ll).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        dropOn(inventory, 0, inventory.successionLeftIcon);
        dropOn(inventory, 1, inventory.successionRightIcon);
        assertSame(lower, PlayerState.instance.equipHelmet);
        assertSame(higher, PlayerState.instance.equipBoots);

        inventory.succession_click(null);
        assertEquals(inventory.getString(R.string.no_sos), ShadowToast.getTextOfLatestToast());
        PlayerState.instance.items.set(2, new Material(2));
        inventory.succession_click(null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, higher.getBonusSlots());
        assertNull(PlayerState.instance.equipHelmet);
        assertNull(PlayerState.instance.items.get(2));
    }

    @Test
    public void optionChangeRerollsTheUnlockedOptionsForGold() {
        MainActivity main = enterGame("reroll@example.com", "Roller");
        Weapon ring = new Weapon(110);
        ring.optionOne = GameUtils.buildStatLabel(5, 10).first;
        ring.optionTwo = GameUtils.buildStatLabel(6, 10).first;
        String kept = ring.optionOne;
        PlayerState.instance.items.set(0, ring);
        InventoryActivity inventory = openInventory(main);
        inventory.transplant_next_click(null);
        inventory.succession_next_click(null);
        idle();
        inventory.findViewById(R.id.ll).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        dropOn(inventory, 0, inventory.optionChangeIcon);
        assertSame(ring, PlayerState.instance.equipRing);

        inventory.option_change_click(null);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Locking one of two options raises the price to 200,000.
        ((CheckBox) dialog.findViewById(R.id.cb_opt1)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(inventory.getString(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
        PlayerState.instance.setEnergyValue(1000000);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(800000, PlayerState.instance.getEnergyValue());
        assertEquals(kept, ring.optionOne);
    }
}
