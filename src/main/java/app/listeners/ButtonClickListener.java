/*
 * Click handler with two modes chosen by type. Type 0 hides an achievement Button and claims the
 * reward from the API on an I/O thread, then observes on the main thread and hands the reply to
 * ExpBoostCallback. Any other type dismisses a MainActivity dialog and opens the stage 50 battle
 * if the player qualifies, guarded by the activity's click lock.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import app.battle2.PlayerState;

public final class ButtonClickListener implements View.OnClickListener {

	/**
	 * Type also decides how owner and target are cast: AchievementFragment and Button for 0,
	 * MainActivity and AlertDialog for any other value. A mismatch throws ClassCastException on
	 * click.
	 */
	public final int type;
	public final Object owner;
	public final KeyEvent.Callback target;

	public ButtonClickListener(Object owner, KeyEvent.Callback target, int type) {
		this.type = type;
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		switch (type) {
			case 0:

				AchievementFragment host = (AchievementFragment) this.owner;
				Button button = (Button) this.target;
				// Hiding the button before the request stops a second tap from sending another
				// claim.
				button.setVisibility(View.INVISIBLE);
				Single observableApiResponse;
				Single observable;

				observableApiResponse = MyApplication.getApiService()
						.claimAchievement(PlayerState.instance.nickname, 0).subscribeOn(Schedulers.io());
				Scheduler scheduler = AndroidSchedulers.mainThread();
				observable = new SingleObserveOn<>(observableApiResponse, scheduler);
				observable.subscribe(new ExpBoostCallback(host));
				break;

			default:

				MainActivity activity = (MainActivity) this.owner;
				AlertDialog dialog = (AlertDialog) this.target;

				// Checking and setting clickLocked together under clickLock lets only the first of
				// several rapid clicks through. DelayedActionRunnable type 0 clears the flag.
				synchronized (activity.clickLock) {
					// A blocked click returns here without dismissing the dialog.
					if (activity.clickLocked) return;
					else activity.clickLocked = true;
				}
				dialog.dismiss();

				// Agility 49 gives the not-enough-stage toast, while 50 or more starts
				// BattleFieldActivity with stage 50.
				if (PlayerState.instance.getAgility() < 50)
					Toast.makeText(activity, R.string.not_enough_stage, Toast.LENGTH_SHORT).show();
				else
					activity.startActivity(new Intent(activity, BattleFieldActivity.class).putExtra("stage", 50));
				break;
		}

	}
}
