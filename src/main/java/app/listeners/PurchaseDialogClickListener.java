package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;

import app.base.GameActivity;
import app.battle2.PlayerState;

/**
 * Type 0 spends one AP on CON on the info screen. Any other type is the shop refresh purchase.
 */
public final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {

	public final int type;
	public final GameActivity owner;

	public PurchaseDialogClickListener(GameActivity owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (type) {
			case 0:
				MyInfoActivity myInfoActivity = (MyInfoActivity) this.owner;
				// Nothing happens with zero AP. Each click spends exactly one AP (energy) on
				// CON.
				if(PlayerState.instance.getEnergy() > 0) {
					PlayerState.instance.setVitality(PlayerState.instance.getExpToNext() + 1);
					PlayerState.instance.setEnergy(PlayerState.instance.getEnergy() - 1);
					// Derived stats are rebuilt before the screen is refreshed, so the display
					// shows the new values.
					PlayerState.instance.init(false);
					myInfoActivity.refreshStats();
				}
				break;

			default:

				Shop1Activity shopActivity = (Shop1Activity) this.owner;
				// Gems are checked before gold, so the gem message wins when both are short. The
				// price is 100 gems and 10,000,000 gold.
				if (PlayerState.instance.getGem() < 100) {
					Toast.makeText(shopActivity, R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
				} else if (PlayerState.instance.getGold() < 10000000) {
					Toast.makeText(shopActivity, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
				} else {
					// Clearing the last raid date lets the player enter a raid again today.
					PlayerState.instance.endDate = null;
					PlayerState.instance.setGem(PlayerState.instance.getGem() - 100);
					PlayerState.instance.setGold(PlayerState.instance.getGold() - 10000000);
					shopActivity.goldText.setText(shopActivity.getString(R.string.gold, shopActivity.numberFormat.format(PlayerState.instance.getGold())));
				}
				break;
		}

	}
}
