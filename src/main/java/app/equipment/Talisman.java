/*
 * Talisman items are built from ids 60, 61 and 62, and each id picks a localized name and an icon.
 * Any other id throws UnknownItemException. The popup offers upgrade and delete buttons, and use
 * swaps the talisman with another item in the player's item list.
 */
package app.equipment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

import app.base.GameActivity;
import app.base.UnknownItemException;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.listeners.ActionClickListener;
import app.listeners.DialogClickHandler3;

/**
 * Object corresponding to a talisman item.
 */
public final class Talisman extends Item {

  public Talisman(long talismanId) {

    // The id is kept as its decimal string, so 61 becomes "61", and the branch below picks the
    // name and icon.
    id = String.valueOf(talismanId);
    if (talismanId == 60L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.talisman_str));
      iconRes = R.drawable.talisman_str;
    } else if (talismanId == 61L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.talisman_dex));
      iconRes = R.drawable.talisman_dex;
    } else if (talismanId == 62L) {
      name = (GameActivity.instance.getApplicationContext().getString(R.string.talisman_con));
      iconRes = R.drawable.talisman_con;
    } else {
      throw new UnknownItemException();
    }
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
    // Upgrade and delete are handled by generic listeners, and each one is given this talisman,
    // the activity and a numeric code.
    builder.setPositiveButton(R.string.upgrade, new ActionClickListener(2, this, activity));
    builder.setNeutralButton(R.string.delete, new DialogClickHandler3(this, activity, 1));
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void use(Item item, int index1, int index2) {
    // Plays the armor sound, then puts the other item at index1 and this talisman at index2. When
    // index1 is this talisman's old slot and index2 is the other item's, the two swap places.
    SoundManager.instance.play(SoundManager.SoundEffect.Armor1);
    PlayerState.instance.items.set(index1, item);
    PlayerState.instance.items.set(index2, this);
  }

  /**
   * @inheritDoc
   */
  @Override
  public final String toString() {
    String s = "+" + getIndex();
    return s;
  }
}
