/*
 * Runs the 15-second world boss respawn countdown. Every 100 ms it posts the remaining time to the
 * UI thread. When it ends, it clears the respawn state and user list, writes the int 4 to the
 * activity's packet writer, sends the bytes over the shared socket, refills HP and posts a
 * follow-up task.
 */
package app.listeners;

import android.os.CountDownTimer;

import app.base.PacketWriter;
import app.battle2.BaseStats;
import app.battle2.PlayerState;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.WorldBossListActivity;
import com.telvero.colosseum2.util.SocketClient;

public final class BossCountdownTimer3 extends CountDownTimer {
    public final WorldBossActivity activity;
    public BossCountdownTimer3(WorldBossActivity activity) {
        super(15000L, 100L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.runOnUiThread(new ProgressUpdateRunnable2(this, millisUntilFinished));
    }

    @Override
    public final void onFinish() {
        try {
            WorldBossActivity activity = this.activity;
            activity.isRespawning = false;
            activity.mainTimer = null;
            // The size is read before clear() so the removal notice covers every row that was
            // shown.
            int size = activity.userList.size();
            activity.userList.clear();
            activity.adapter.notifyItemRangeRemoved(0, size);
            SocketClient socket = WorldBossListActivity.socket;
            PacketWriter packet = activity.packetWriter;
            packet.writeInt(4);
            socket.sendBytes(packet.toByteArray());
            BaseStats stats = PlayerState.instance;
            stats.setHpNow(stats.getHpMax());
            // Any exception from these steps, including the socket send, is shown through
            // ErrorDialogRunnable4 on the UI thread instead of leaving the timer.
            activity.runOnUiThread(new MultiTaskRunnable3(4, this));
        } catch (Exception ex) {
            activity.runOnUiThread(new ErrorDialogRunnable4(this, ex));
        }
    }
}
