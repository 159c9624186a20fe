/*
 * Confirm handler for a gold purchase dialog. It reads a quantity from the EditText and compares
 * the player's gold with 100000 per unit. If the gold covers the cost, it passes the count, the
 * total cost and 21L to Shop1Activity.purchaseItem. Otherwise it toasts not_enough_gold.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.battle2.PlayerState;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

public final class GoldPurchaseListener implements DialogInterface.OnClickListener {
  public final Shop1Activity activity;
  public final EditText input;

  public GoldPurchaseListener(Shop1Activity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Shop1Activity activity = this.activity;
    EditText editText = this.input;
    int def = Shop1Activity.unusedFlag;
    activity.getClass();
    String str = editText.getText().toString();
    // Empty input closes the dialog without any effect. Text that is not an int still reaches
    // parseInt and throws NumberFormatException.
    if (TextUtils.isEmpty(str)) {
      return;
    }
    int count = Integer.parseInt(str);
    long gold = PlayerState.instance.getEnergyValue();
    // count is widened to long before multiplying, so 30000 units cost 3000000000 without int
    // overflow.
    long cost = ((long) count) * 100000L;
    if (gold < cost) {
      Toast.makeText(activity, R.string.not_enough_gold, 0).show();
    } else {
      activity.purchaseItem(count, cost, 21L);
    }
  }
}
