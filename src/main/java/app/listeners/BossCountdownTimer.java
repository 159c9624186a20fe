/*
 * Drives a 15-second world boss wait: every 100 ms it posts a progress update to the UI thread,
 * and on finish it empties the waiting list, sends packet 18 and restores player HP.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;

import app.base.PacketWriter;
import app.battle2.BaseStats;
import app.battle2.PlayerState;
import battle.DeleteErrorAction;

public final class BossCountdownTimer extends CountDownTimer
{

    public final WorldBoss2MainActivity activity;

    public BossCountdownTimer(WorldBoss2MainActivity activity) {
        super(15000L,100L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick passes the milliseconds still remaining to CountDownProgressRunnable, which
        // runs on the UI thread.
        activity.runOnUiThread(new CountDownProgressRunnable(this,millisUntilFinished,1));
    }

    @Override
    public void onFinish() {
        try
        {
            activity.waitTimer = null;
            activity.paused = false;
            // The count is taken before clear() because the removal notice needs the old size;
            // after clearing it would be 0.
            int itemCount= activity.users.size();
            activity.users.clear();
            activity.adapter.notifyItemRangeRemoved(0,itemCount);

            PacketWriter pw =activity.packetWriter;
            pw.writeInt(18);
            WorldBoss2ListActivity.socket.sendBytes(pw.toByteArray());
            BaseStats playerState = PlayerState.instance;
            playerState.setHpNow(playerState.getHpMax());
            activity.runOnUiThread(new DeferredActionRunnable2(3, this));
        }
        catch (Exception e)
        {
            // Reached if any step above throws; the steps after it are skipped, and the error is
            // handed to the UI thread.
            activity.runOnUiThread(new DeleteErrorAction(2, e));
        }
    }
}
