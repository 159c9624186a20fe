/*
 * Dispatches a click by kind. Kinds 0 and 1 trigger back-press on the ranking and auction screens.
 * Any other kind hides the clicked view, sends message 21 through MessageHelper on the list
 * screen's socket client, and marks slot 2 hidden on the world boss main screen.
 */
package app.listeners;

import android.view.View;

import app.base.GameActivity;

import com.telvero.colosseum2.MineRankingActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class WorldBoss2ClickListener implements View.OnClickListener {

	public final int kind;

	public final GameActivity activity;

	public WorldBoss2ClickListener(GameActivity gameActivity, int i) {
		this.kind = i;
		this.activity = gameActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				int i = MineRankingActivity.ZERO;
				((MineRankingActivity) this.activity).onBackPressed();
				return;
			case 1:
				int i2 = WorldBoss2AuctionActivity.ZERO;
				((WorldBoss2AuctionActivity) this.activity).onBackPressed();
				return;
			default:
				WorldBoss2MainActivity worldBoss2MainActivity = (WorldBoss2MainActivity) this.activity;
				int i3 = WorldBoss2MainActivity.DEFAULT_DUNGEON;
				// 8 is View.GONE, so the button is removed from the layout before the request goes
				// out.
				view.setVisibility(8);
				MessageHelper.setProgressAndNotify(worldBoss2MainActivity.packetWriter, 21, WorldBoss2ListActivity.socketClient);
				worldBoss2MainActivity.slot2Hidden = true;
				return;
		}
	}
}
