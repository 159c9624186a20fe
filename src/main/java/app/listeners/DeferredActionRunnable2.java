/*
 * Runs one delayed UI action on a captured target, chosen by kind. Kinds 0 and 1 clear click guard
 * flags on the main and info screens. Kind 2 queues an activity runnable on the raid screen's UI
 * thread, and kind 3 resets the boss respawn and HP bars. Any other kind treats the target as a
 * string and reposts it after 3 s.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.RaidActivity;

import app.battle2.PlayerState;
import app.tasks.ActivityRunnable;

/**
 * Runnable holding one captured target; the kind selects which action runs.
 */
public final class DeferredActionRunnable2 implements Runnable {
	public final int kind;
	public final Object target;

	public DeferredActionRunnable2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: {
				final MainActivity outer = (MainActivity) target;
				// Clears the click lock so the main screen accepts taps again.
				outer.clickLocked = false;
				return;
			}
			case 1: {
				final MyInfoActivity outer = (MyInfoActivity) target;
				outer.clickPending = false;
				return;
			}
			case 2: {
				final RaidActivity outer = (RaidActivity) target;
				outer.runOnUiThread(new ActivityRunnable(1, outer));
				return;
			}
			case 3: {
				final BossCountdownTimer outer = (BossCountdownTimer) target;
				// Refills the respawn bar to 15000 before hiding it, then syncs the HP bar's max
				// and progress from the player state, narrowing the long values to int.
				outer.activity.respawnBar.setProgress(15000);
				outer.activity.respawnBar.setVisibility(View.GONE);
				outer.activity.myHpBar.setMax((int) PlayerState.instance.getHpMax());
				outer.activity.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
				outer.activity.pocorielButton.setVisibility(View.GONE);
				return;
			}
		}
		// Any kind outside 0 to 3 reaches here, so the target must be a String or the cast throws
		// ClassCastException.
		final String str = (String) target;
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one.
		new Handler().postDelayed(new DeferredActionRunnable(3, str), 3000L);
	}
}
