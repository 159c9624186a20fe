package app.listeners;

import com.telvero.colosseum2.MainActivity;

/**
 * Runnable that clears the activity's busy flag.
 */
public final class MainResetRunnable implements Runnable {
   public final int mode;
   public final MainActivity view;

   public MainResetRunnable(MainActivity view, int mode) {
      this.mode = mode;
      this.view = view;
   }

   @Override
   public final void run() {
      // Both branches clear clickLocked, so mode has no effect on the result.
      switch (this.mode) {
         case 0:
            this.view.clickLocked = false;
           break;
         default:
            this.view.clickLocked = false;
           break;
      }
   }
}
