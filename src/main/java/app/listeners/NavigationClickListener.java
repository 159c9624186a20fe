/*
 * Click listener whose type picks the screen. Types 0 and 1 go back from Arena2Activity and
 * RankingActivity, and any other value handles a WorldBoss2MainActivity slot. The owner must be
 * the activity that matches type, or the cast fails on click. The slot branch writes through the
 * activity's packetWriter over WorldBoss2ListActivity's static socketClient.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.Arena2Activity;
import com.telvero.colosseum2.RankingActivity;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.util.SocketClient;

import app.base.GameActivity;

public final class NavigationClickListener implements View.OnClickListener {

	public final int type;
	public final GameActivity owner;

	public NavigationClickListener(GameActivity owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (type) {
			case 0:
				Arena2Activity arena2Activity = (Arena2Activity) this.owner;
				arena2Activity.onBackPressed();
				break;
			case 1:
				RankingActivity rankingActivity = (RankingActivity) this.owner;
				rankingActivity.onBackPressed();
				break;
			default:
				WorldBoss2MainActivity wb2MainActivity = (WorldBoss2MainActivity) this.owner;
				// Hiding the clicked view stops a second tap from sending the message again.
				v.setVisibility(View.GONE);
				SocketClient connection = WorldBoss2ListActivity.socketClient;
				// Sends message 21 over the shared list-screen connection.
				MessageHelper.setProgressAndNotify(wb2MainActivity.packetWriter, 21, connection);
				// Keeps this slot hidden when the views are refreshed, until MultiStepRunnable kind 1
				// resets the slots.
				wb2MainActivity.slot3Hidden = true;
				break;
		}
	}
}
