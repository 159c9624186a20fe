/*
 * Counts down a 15 second respawn on the world boss screen, posting a progress update to the UI
 * thread every 100 ms. When the countdown ends it resets the screen, sends the int 4 over the
 * shared socket client and restores full HP.
 */
package app.listeners;

import android.os.CountDownTimer;

import app.base.PacketWriter;
import app.battle2.PlayerState;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.WorldBossListActivity;
import com.telvero.colosseum2.util.SocketClient;

// Respawn countdown of the world boss battle.
public final class BossCountdownTimer2 extends CountDownTimer {
    public final WorldBossActivity activity;

    public BossCountdownTimer2(WorldBossActivity activity) {
        super(15000L, 100L);
        this.activity = activity;
    }

    @Override public void onFinish() {
        try {
            WorldBossActivity worldBossActivity = this.activity;
            worldBossActivity.isRespawning = false;
            worldBossActivity.mainTimer = null;
            // The size is captured before clearing so the removed range is reported correctly.
            int size = worldBossActivity.userList.size();
            activity.userList.clear();
            activity.adapter.notifyItemRangeRemoved(0, size);
            SocketClient client = WorldBossListActivity.socketClient;
            PacketWriter packetWriter = activity.packetWriter;
            // The code 4 is written into the activity's packet writer, and its bytes are sent
            // through the static client held by the list screen.
            packetWriter.writeInt(4);
            client.sendBytes(packetWriter.toByteArray());
            PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            activity.runOnUiThread(new DelayedActionRunnable3(this, 2));
        } catch (Exception exception) {
            // Any failure in the reset or the send is shown as an error dialog on the UI thread
            // instead of escaping onFinish.
            activity.runOnUiThread(new ErrorDialogRunnable3(this, exception));
        }
    }

    @Override public void onTick(long remainingMillis) {
        WorldBossActivity worldBossActivity = (WorldBossActivity)this.activity;
        worldBossActivity.runOnUiThread(new ProgressUpdateTask2(this, remainingMillis));
    }
}
