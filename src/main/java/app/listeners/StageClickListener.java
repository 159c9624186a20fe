/*
 * A shared click handler with two behaviours chosen by kind. Kind 0 hides an achievement claim
 * button and claims achievement 13 through the API on an IO thread, delivering the result to
 * ResponseCallback2 on the main thread. Any other kind takes the MainActivity click lock,
 * dismisses the dialog, and opens battle-field stage 150 if the player's agility reaches 150.
 */
package app.listeners;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

public final class StageClickListener implements View.OnClickListener {

	public final int kind;

	public final Object owner;

	public final KeyEvent.Callback source;

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				AchievementFragment achievementFragment = (AchievementFragment) this.owner;
				Button button = (Button) this.source;
				int i = AchievementFragment.CODE_NONE;
				// 4 is View.INVISIBLE: the button keeps its space but cannot be pressed again
				// while the claim is pending.
				button.setVisibility(4);
				Single subscribeTask = MyApplication.getApiService().claimAchievement(PlayerState.instance.nickname, 13).subscribeOn(Schedulers.io());
				Scheduler scheduler = AndroidSchedulers.mainThread();
				// Wrapping in SingleObserveOn with the main-thread scheduler works like observeOn,
				// so the callback may update views.
				new SingleObserveOn<>(subscribeTask, scheduler).subscribe(new ResponseCallback2(achievementFragment));
				return;
			default:
				MainActivity mainActivity = (MainActivity) this.owner;
				AlertDialog dialog = (AlertDialog) this.source;
				Object obj = mainActivity.clickLock;
				// The flag is set under the lock and never cleared in this method. Once it is set,
				// later clicks return silently until something else resets it.
				synchronized (obj) {
					if (mainActivity.clickLocked) {
						return;
					}
					mainActivity.clickLocked = true;
				}
				dialog.dismiss();
				// The threshold equals the stage number: agility 149 shows not_enough_stage, and
				// 150 starts BattleFieldActivity with stage 150. The click lock stays set on both
				// paths.
				if (PlayerState.instance.getAgility() < 150L) {
					Toast.makeText(mainActivity, R.string.not_enough_stage, 0).show();
					return;
				}
				Intent intent = new Intent(mainActivity, BattleFieldActivity.class);
				intent.putExtra("stage", 150);
				mainActivity.startActivity(intent);
				return;
		}
	}

	public StageClickListener(Object obj, KeyEvent.Callback callback, int i) {
		this.kind = i;
		this.owner = obj;
		this.source = callback;
	}
}
