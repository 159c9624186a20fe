/*
 * Forwards dungeon screen touches to the battle's attack handler while auto click is off,
 * throttled to one touch every 100 ms.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.telvero.colosseum2.DungeonActivity;

import app.battle.Battle;

public final class ThrottledTouchListener implements View.OnTouchListener {
	public final DungeonActivity activity;
	public final Battle touchHandler;

	public ThrottledTouchListener(DungeonActivity activity, Battle touchHandler) {
		this.activity = activity;
		this.touchHandler = touchHandler;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		final DungeonActivity outer = activity;
		final Battle outerAction = touchHandler;
		if (!outer.autoClickSwitch.isChecked()) {
			// accept at most one touch per 100 ms
			synchronized (outer.lock) {
				// For example, with the last touch at 1000 ms, a touch at 1099 is dropped, while
				// one at 1100 passes and becomes the new last time.
				if (outer.lastTickTime + 100L <= System.currentTimeMillis()) {
					outer.lastTickTime = System.currentTimeMillis();
				} else {
					return false;
				}
			}
			try {
				outerAction.fightAttackerFirst(motionEvent);
			} catch (Exception e) {
				outer.finish();
			}
		}
		// Returns false in every case, so the touch is never consumed and other handlers still
		// receive it.
		return false;
	}
}
