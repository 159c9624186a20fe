/*
 * Applies the holder's stored constraints to the holder's layout each time it runs; both are read
 * from the holder at run time.
 */
package app.listeners;

import com.telvero.colosseum2.TimeBossActivity;

public final class BossRefreshRunnable implements Runnable {
   public final TimeBossActivity.PotionButtonJitterTimer holder;

   public BossRefreshRunnable(TimeBossActivity.PotionButtonJitterTimer holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      TimeBossActivity.PotionButtonJitterTimer holder = this.holder;
      holder.constraints.applyTo(holder.layout);
   }
}
