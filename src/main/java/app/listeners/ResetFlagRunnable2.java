/*
 * Clears MainActivity's clickLocked flag when run. Mode 0 and every other mode have the same
 * effect.
 */
package app.listeners;

import com.telvero.colosseum2.MainActivity;

public final class ResetFlagRunnable2 implements Runnable {
   public final int mode;
   public final MainActivity activity;

   @Override
   public final void run() {
      switch(mode) {
         case 0:
            this.activity.clickLocked = false;
            return;
         default:
            this.activity.clickLocked = false;
      }
   }

   public ResetFlagRunnable2(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
}
