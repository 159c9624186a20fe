/*
 * Forwards each touch-down on a battle view into the activity's battleState emitter as the value
 * 0.
 */
package app.listeners;

import io.reactivex.ObservableEmitter;
import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.BattleFieldActivity;

public final class BattleTouchListener implements View.OnTouchListener {
   public final BattleFieldActivity battleActivity;

   public BattleTouchListener(BattleFieldActivity battleActivity) {
      this.battleActivity = battleActivity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      BattleFieldActivity activity = this.battleActivity;
      activity.getClass();
      // Action 0 is MotionEvent.ACTION_DOWN; moves and releases are ignored.
      if (event.getAction() == 0) {
         ((ObservableEmitter)activity.battleState).onNext(0);
      }

      // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
      return false;
   }
}
