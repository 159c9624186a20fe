/*
 * Runs a 15-second wait on the world boss screen, ticking every 100 ms. Each tick posts a
 * countdown update to the UI thread. On finish it clears the waiting state and user list, writes
 * 18 into the packet writer, and sends its bytes over the shared socket. It then refills the
 * player's HP and posts a follow-up UI runnable. Any exception in that sequence is posted as an
 * error runnable instead.
 */
package app.listeners;

import android.os.CountDownTimer;

import app.base.PacketWriter;
import app.battle2.PlayerState;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.util.SocketClient;

public final class WorldBossTimer extends CountDownTimer {
   public final WorldBoss2MainActivity activity;

   @Override
   public final void onFinish() {
      try {
         WorldBoss2MainActivity activity = this.activity;
         // The timer reference is cleared first, so the activity sees no pending timer even if a
         // later step throws.
         activity.waitTimer = null;
         activity.paused = false;
         // The count is taken before clear(), so the removal notice covers the right rows; 6 users
         // means rows 0 to 5 are removed.
         int userCount = activity.users.size();
         this.activity.users.clear();
         this.activity.adapter.notifyItemRangeRemoved(0, userCount);
         SocketClient socketClient = WorldBoss2ListActivity.socketClient;
         PacketWriter writer = this.activity.packetWriter;
         writer.writeInt(18);
         socketClient.sendBytes(writer.toByteArray());
         PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
         this.activity.runOnUiThread(new DelayedUiRunnable(3, this));
      } catch (Exception e) {
         this.activity.runOnUiThread(new ErrorDialogRunnable(1, this, e));
      }
   }

   public WorldBossTimer(WorldBoss2MainActivity activity) {
      // 15000 ms total at a 100 ms interval gives up to about 150 onTick calls before onFinish.
      super(15000L, 100L);
      this.activity = activity;
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      this.activity.runOnUiThread(new BossTimerTickRunnable(this, millisUntilFinished));
   }
}
