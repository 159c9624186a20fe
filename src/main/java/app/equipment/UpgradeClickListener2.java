/*
 * Upgrading a skill book runs three checks in order: the level cap, a rune search matched to the
 * book's id, and a random roll. The rune is spent whether the roll succeeds or fails. After either
 * outcome, player state is submitted, the book's initStats republishes its skill level and the
 * inventory grid redraws.
 */
package app.equipment;

import app.util.CollectionUtils;
import android.content.DialogInterface;
import android.widget.Toast;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

import java.util.Random;

import app.adapters.ErrorHandler;
import app.adapters.ListCallback;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.dialog.CallbackDispatcher;
import app.listeners.MultiActionHandler;
import app.listeners.ResponseHandler;

/**
 * onClick listener that upgrades a skill book by consuming matching runes.
 */
public final class UpgradeClickListener2 implements DialogInterface.OnClickListener {

  public final SkillBook skillBook;
  public final InventoryActivity activity;

  public UpgradeClickListener2(SkillBook skillBook, InventoryActivity activity) {
    this.skillBook = skillBook;
    this.activity = activity;
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void onClick(DialogInterface parentDialog, int id) {
    // Check skillbook limit.
    if (skillBook.getIndex() >= 10) {
      // Books at level 10 or higher stop here, before any rune is looked up or spent.
      Toast.makeText(activity, 
          R.string.can_not_more, 
          Toast.LENGTH_SHORT).show();
      return;
    }

    // Check for rune availability.
    Item rune = null;
    // Each book id uses its own search predicate; an id outside 700 to 704 leaves rune null and
    // falls into the not-enough-rune message.
    if (skillBook.getId() == 700L) {
      rune = (Item) CollectionUtils.find(PlayerState.instance.items, new ListCallback(skillBook));
    } else if (skillBook.getId() == 701L) {
      rune = (Item) CollectionUtils.find(PlayerState.instance.items, new ErrorHandler(7, skillBook));
    } else if (skillBook.getId() == 702L) {
      rune = (Item) CollectionUtils.find(PlayerState.instance.items, new ResponseHandler(6, skillBook));

    } else if (skillBook.getId() == 703L) {
      rune = (Item) CollectionUtils.find(PlayerState.instance.items, new CallbackDispatcher(12, skillBook));

    } else if (skillBook.getId() == 704L) {
      rune = (Item) CollectionUtils.find(PlayerState.instance.items, new MultiActionHandler(9, skillBook));
    }

    // If no rune is found, show an error message.
    if (rune == null) {
      Toast.makeText(activity, 
          R.string.not_enough_rune, 
          Toast.LENGTH_SHORT).show();
    } else {

      // Otherwise consume the rune.
      rune.setCount(rune.getCount() - skillBook.getIndex());
      // Runes are spent in the amount of the book's current level, as getRequiredCount reports. A
      // stack that drops below 1 is nulled in place so its grid slot empties.
      if (rune.getCount() < 1) {
        PlayerState.instance.items.set(PlayerState.instance.items.indexOf(rune), null);
      }

      // Calculate success probability.
      int r = new Random(System.currentTimeMillis()).nextInt(100);
      // nextInt(100) yields 0 to 99, so the success chance is 73 minus three times the level, in
      // percent: 70% at level 1 and 46% at level 9. A failure resets the book to level 1.
      if (r < 73 - (skillBook.getIndex() * 3)) {
        SoundManager.instance.play(SoundManager.SoundEffect.Levelup);
        skillBook.setIndex(skillBook.getIndex() + 1);
      } else {
        SoundManager.instance.play(SoundManager.SoundEffect.Fail);
        skillBook.setIndex(1);
        Toast.makeText(activity, "FAIL", Toast.LENGTH_SHORT).show();
      }

      // Refresh the state and the view.
      PlayerState.instance.submitCharacter(null, null);
      skillBook.initStats();
      activity.gridAdapter.notifyDataSetChanged();
    }
  }
}
