/*
 * Hides the clicked view, sends message 21 through MessageHelper on the list screen's socket
 * client, and marks slot 1 hidden on the world boss main activity.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class WorldBoss2ViewClickListener implements View.OnClickListener {

	public final WorldBoss2MainActivity activity;

	public WorldBoss2ViewClickListener(WorldBoss2MainActivity worldBoss2MainActivity) {
		this.activity = worldBoss2MainActivity;
	}

	@Override
	public final void onClick(View view) {
		WorldBoss2MainActivity worldBoss2MainActivity = this.activity;
		int i = WorldBoss2MainActivity.DEFAULT_DUNGEON;
		// 8 is View.GONE, which removes the button so it cannot be pressed twice.
		view.setVisibility(8);
		MessageHelper.setProgressAndNotify(worldBoss2MainActivity.packetWriter, 21, WorldBoss2ListActivity.socketClient);
		worldBoss2MainActivity.slot1Hidden = true;
	}
}
