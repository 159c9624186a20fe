/*
 * Calls onBackPressed on the activity it was built with, casting by mode: 0 to
 * ChatTransparentActivity, 1 to SettingsActivity, and any other mode to StatueWarActivity. The
 * activity passed in must match its mode, or the cast throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import app.base.GameActivity;
import com.telvero.colosseum2.ChatTransparentActivity;
import com.telvero.colosseum2.SettingsActivity;
import com.telvero.colosseum2.StatueWarActivity;

public final class NavBackClickListener implements View.OnClickListener {
   public final int mode;
   public final GameActivity activity;

   @Override
   public final void onClick(View view) {
      switch(mode) {
         case 0:
            ((ChatTransparentActivity)activity).onBackPressed();
            break;
         case 1:
            ((SettingsActivity)activity).onBackPressed();
            break;
         default:
            ((StatueWarActivity)activity).onBackPressed();
      }
   }

   public NavBackClickListener(GameActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
}
