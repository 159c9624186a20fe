/*
 * Dialog click that moves one stat point into luckBonus and redraws the info screen. For example,
 * 3 points become 2, and with 0 points nothing changes.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telvero.colosseum2.MyInfoActivity;

import app.battle2.PlayerState;

public final class ItemUseClickListener implements DialogInterface.OnClickListener {

	public final MyInfoActivity activity;

	public ItemUseClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (PlayerState.instance.statPoints > 0) {
			PlayerState.instance.setStatPoints(PlayerState.instance.statPoints - 1);
			PlayerState.instance.luckBonus++;
			this.activity.refreshStats();
		}
	}
}
