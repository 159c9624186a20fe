/*
 * Ten-minute raid countdown (600000 ms, one tick per second) that shows the party name and seconds
 * left in the toolbar. When time runs out it shows a time-over title and marks the raid as ended.
 */
package app.listeners;

import android.os.CountDownTimer;

import androidx.appcompat.widget.Toolbar;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;

public final class RaidTimer extends CountDownTimer {
   public final RaidActivity activity;
   public final Toolbar toolbar;


   public RaidTimer(RaidActivity activity, Toolbar toolbar) {
      super(600000L, 1000L);
      this.activity = activity;
      this.toolbar = toolbar;
   }

   @Override
   public final void onFinish() {
        toolbar.setTitle(R.string.time_over);
        // ButtonClickListener3 checks isEnded before sending a boss attack, so taps stop sending
        // once this is set.
        activity.isEnded= true;
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      Toolbar toolbar = this.toolbar;
      RaidActivity activity = this.activity;
      // Seconds are truncated, so 59999 ms left shows 59.
      toolbar.setTitle(activity.getString(R.string.time_ramaining, activity.partyName, Long.valueOf(millisUntilFinished / 1000L)));
   }
}
