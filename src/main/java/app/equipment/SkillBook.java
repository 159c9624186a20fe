/*
 * Skill book items for ids 700 to 704 start at level 1 and show a popup with equip, upgrade and
 * delete buttons. Each book publishes its level into five static skill-level fields that every
 * SkillBook shares. initStats is what writes those fields, so it must run after equipping or after
 * a level change for the fields to reflect it. Any other id throws UnknownItemException from the
 * constructor.
 */
package app.equipment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

import java.text.DecimalFormat;

import app.base.GameActivity;
import app.base.UnknownItemException;

/**
 * Object corresponding to a skillbook item (skill/spell that can be equipped).
 */
public final class SkillBook extends SocketableItem {

  public SkillBook(long skillBookId) {
    super(skillBookId);
    final DecimalFormat df = new DecimalFormat("###,###");


    // A new book starts at level 1, which toString shows as "+1" and which also sets the rune cost
    // of its first upgrade.
    setIndex(1);

    //res
    if (getId() == 700L) {
      iconRes = R.drawable.skillbook_resurrection;
      name = GameActivity.instance.getApplicationContext().getString(R.string.skillbook_resurrection);
    } else if (getId() == 701L) {
      iconRes = R.drawable.skillbook_restoration;
      name = GameActivity.instance.getApplicationContext().getString(R.string.skillbook_restoraion);
    } else if (getId() == 702L) {
      iconRes = R.drawable.skillbook_encourage;
      name = GameActivity.instance.getApplicationContext().getString(R.string.skillbook_encourage);

    } else if (getId() == 703L) {
      iconRes = R.drawable.skillbook_blizzard;
      name = GameActivity.instance.getApplicationContext().getString(R.string.skillbook_blizzard);

    } else if (getId() == 704L) {
      iconRes = R.drawable.skillbook_recall;
      name = GameActivity.instance.getApplicationContext().getString(R.string.skillbook_recall);
    } else {
      // Ids outside 700 to 704 are rejected here, so every constructed SkillBook has a name and an
      // icon.
      throw new UnknownItemException();
    }

  }

  // An upgrade uses as many runes as the book's current level.
  public final long getRequiredCount() {
    return getIndex();
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void showDialog() {
    InventoryActivity activity = (InventoryActivity) GameActivity.instance;

    View view = LayoutInflater.from(activity).inflate(R.layout.popup_item, null);
    ImageView iv = (ImageView) view.findViewById(R.id.iv);
    TextView tv_opt = (TextView) view.findViewById(R.id.tv_opt);
    iv.setImageResource(iconRes);

    tv_opt.setText(toString());

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(name);
    builder.setView(view);
    // Both labels route to the same UnequipClickListener; only the button text follows the
    // equipped flag.
    builder.setPositiveButton(equipped ? R.string.unEquip : R.string.equip, new UnequipClickListener(this, activity));
    builder.setNegativeButton(R.string.upgrade, new UpgradeClickListener(this, activity));
    builder.setNeutralButton(R.string.delete, new DeleteClickListener(this, activity));
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * @inheritDoc
   */
  @Override
  public final String toString() {
    // Shows the level only, so level 4 gives "+4".
    String s = "+" + getIndex();
    return s;
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void initStats() {

    // An equipped book writes its level into its own static field and zeroes the other four, so at
    // most one field is nonzero right after an equipped book runs this. An unequipped book clears
    // only its own field and leaves another book's level in place. Example: book 703 at level 5,
    // equipped, sets blizzardLevel to 5 and the other four to 0.
    if (getId() == 700L && equipped) {
      resurrectionLevel = getIndex();
      restorationLevel = 0;
      encourageLevel = 0;
      blizzardLevel = 0;
      recallLevel = 0;
    } else if (getId() == 700L && !equipped) {
      resurrectionLevel = 0;
    } else if (getId() == 701L && equipped) {
      restorationLevel = getIndex();
      resurrectionLevel = 0;
      encourageLevel = 0;
      blizzardLevel = 0;
      recallLevel = 0;
    } else if (getId() == 701L && !equipped) {
      restorationLevel = 0;
    } else if (getId() == 702L && equipped) {
      encourageLevel = getIndex();
      resurrectionLevel = 0;
      restorationLevel = 0;
      blizzardLevel = 0;
      recallLevel = 0;
    } else if (getId() == 702L && !equipped) {
      encourageLevel = 0;
    } else if (getId() == 703L && equipped) {
      blizzardLevel = getIndex();
      resurrectionLevel = 0;
      restorationLevel = 0;
      encourageLevel = 0;
      recallLevel = 0;
    } else if (getId() == 703L && !equipped) {
      blizzardLevel = 0;
    } else if (getId() == 704L && equipped) {
      recallLevel = getIndex();
      resurrectionLevel = 0;
      restorationLevel = 0;
      encourageLevel = 0;
      blizzardLevel = 0;
    } else if (getId() == 704L && !equipped) {
      recallLevel = 0;
    }
  }

  // Skill levels
  public static int resurrectionLevel, restorationLevel, encourageLevel, blizzardLevel, recallLevel;
}
