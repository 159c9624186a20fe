/*
 * Runs one step against the captured activity, chosen by kind; note that the constructor takes the
 * activity before the kind. Kind 0 sends progress code 101 through the static world boss socket
 * client when both it and the activity's packet writer exist. Kind 1 clears the world boss main
 * screen's slot selection and queues UI refresh kind 2. Every other kind pauses the background
 * music.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.util.SocketClient;

import app.base.GameActivity;
import app.base.PacketWriter;
import app.battle.SoundManager;

/**
 * Runnable holding one captured activity; the kind selects which action runs.
 */
public final class MultiStepRunnable implements Runnable {
	public final int kind;
	public final GameActivity target;

	public MultiStepRunnable(GameActivity target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: {
				final WorldBoss2ListActivity outer = (WorldBoss2ListActivity) target;
				SocketClient client = WorldBoss2ListActivity.socketClient;
				// Either being null skips the send without error.
				if (client != null) {
					PacketWriter pw = outer.packetWriter;
					if (pw != null) {
						MessageHelper.setProgressAndNotify(pw, 101, client);
					}
				}
				return;
			}
			case 1: {
				final WorldBoss2MainActivity outer = (WorldBoss2MainActivity) target;
				// -1 marks no slot selected, and clearing the three hidden flags lets every slot
				// show again once UiUpdateRunnable(2) runs on the UI thread.
				outer.selectedSlot = -1;
				outer.slot1Hidden = false;
				outer.slot2Hidden = false;
				outer.slot3Hidden = false;
				outer.runOnUiThread(new UiUpdateRunnable(2, outer));
				return;
			}
			default: {
				final GameActivity outer = target;
				SoundManager soundManager = SoundManager.instance;
				// only pause the music if this activity is still the current one
				if (soundManager != null && GameActivity.instance == outer) {
					MediaPlayer mediaPlayer = soundManager.mediaPlayer;
					if (mediaPlayer != null) {
						mediaPlayer.pause();
					}
					// The paused flag is set even when no media player exists.
					SoundManager.instance.paused = true;
				}
				return;
			}
		}
	}
}
