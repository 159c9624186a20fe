/*
 * Routes a main menu dialog choice to a world boss screen after level and gold checks. A lock flag
 * on the activity blocks repeated taps; it is set here, and a runnable posted for 1 s later is
 * left to clear it. Choices 0 and 2 need level 300, and choices 1 and 3 need level 330. Choice 1
 * also needs at least 100,000,000 from getEnergyValue. A failed check shows a toast instead of
 * starting an activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss1Help;
import com.telvero.colosseum2.WorldBoss2Help;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBossListActivity;

import app.battle2.PlayerState;

public final class MainMenuClickListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;

	public MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final MainActivity outer = activity;
		// The test and the set happen under clickLock, so two callers cannot both see the flag
		// clear.
		synchronized (outer.clickLock) {
			if (outer.clickLocked) {
				Toast.makeText(outer, "please wait", Toast.LENGTH_SHORT).show();
				return;
			}
			outer.clickLocked = true;
		}
		final int i = which;
		// The release is scheduled before the checks, so the lock clears after 1 s even when a
		// check fails and the method returns early.
		new Handler().postDelayed(new DeferredActionRunnable(0, outer), 1000L);
		Intent intent;
		switch (i) {
			case 0:
				if (PlayerState.instance.getLevel() >= 300L) {
					intent = new Intent(outer, WorldBossListActivity.class);
					break;
				} else {
					Toast.makeText(outer, "Level 300+", Toast.LENGTH_SHORT).show();
					return;
				}
			case 1:
				if (PlayerState.instance.getLevel() >= 330L) {
					if (PlayerState.instance.getEnergyValue() >= 100000000L) {
						intent = new Intent(outer, WorldBoss2ListActivity.class);
					} else {
						Toast.makeText(outer, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
						return;
					}
					break;
				} else {
					Toast.makeText(outer, "Level 330+", Toast.LENGTH_SHORT).show();
					return;
				}
			case 2:
				if (PlayerState.instance.getLevel() >= 300L) {
					intent = new Intent(outer, WorldBoss1Help.class);
					break;
				} else {
					Toast.makeText(outer, "Level 300+", Toast.LENGTH_SHORT).show();
					return;
				}
			case 3:
				if (PlayerState.instance.getLevel() >= 330L) {
					intent = new Intent(outer, WorldBoss2Help.class);
					break;
				} else {
					Toast.makeText(outer, "Level 330+", Toast.LENGTH_SHORT).show();
					return;
				}
			// Any other index starts nothing, but the lock still stays set until the delayed
			// release runs.
			default:
				return;
		}
		outer.startActivity(intent);
	}
}
