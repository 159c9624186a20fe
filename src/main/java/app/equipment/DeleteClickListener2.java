/*
 * Dialog button handler that clears the inventory slot holding one talisman, re-initialises player
 * state and redraws the inventory grid.
 */
package app.equipment;

import android.content.DialogInterface;

import com.telvero.colosseum2.InventoryActivity;

import app.battle2.PlayerState;

/**
 * onClick listener that removes the talisman from the inventory.
 */
public final class DeleteClickListener2 implements DialogInterface.OnClickListener {
  public final Talisman talisman;
  public final InventoryActivity activity;

  public DeleteClickListener2(Talisman talisman, InventoryActivity activity) {
    this.talisman = talisman;
    this.activity = activity;
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void onClick(DialogInterface dialog, int id) {
    int index = PlayerState.instance.items.indexOf(talisman);
    // The slot is set to null rather than removed, so the other items keep their grid positions.
    PlayerState.instance.items.set(index, null);
    PlayerState.instance.init(false);
    activity.gridAdapter.notifyDataSetChanged();
  }
}
