package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import app.base.PacketWriter;
import app.battle2.PlayerState;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

/**
 * Dialog button listener that sends request 13 with the player's guild name
 * over the socket, unless a request is already in progress.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public ConfirmClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called when the user clicks the dialog button.
	 * Marks the activity busy, sends the request and schedules a follow-up after one second.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity activity = this.activity;

		// The check and the set share activity.lock, so two quick taps cannot both send. Nothing
		// here clears clickLocked, so later clicks stay blocked until other code resets it.
		synchronized (activity.lock) {
			if (activity.clickLocked) {
				Toast.makeText(activity, "please wait", Toast.LENGTH_SHORT).show();
				return;
			}

			activity.clickLocked = true;
		}

		SocketClient socketClient = MyApplication.socketClient;
		PacketWriter socketData = MyApplication.getPacketWriter();
		// Packet layout is the int request code 13, then the guild name string, sent as one byte
		// array.
		socketData.writeInt(13);
		socketData.writeString(PlayerState.instance.guildName);
		socketClient.sendBytes(socketData.toByteArray());

		(new Handler()).postDelayed(new MultiTaskRunnable(1, activity), 1000L);
	}
}
