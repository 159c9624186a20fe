/*
 * Handles the server reply that decides whether the player may enter a battle-field stage. A
 * non-200 status, or an entrance time later than the reference time, ends in a toast and closes
 * the activity. Otherwise the stage given at construction is set up on the activity.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.widget.Toast;

import app.message.MessageBuilder;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class BattleFieldEntryCallback implements Consumer {

	public final BattleFieldActivity activity;

	public final int stage;

	public BattleFieldEntryCallback(BattleFieldActivity battleFieldActivity, int i) {
		this.activity = battleFieldActivity;
		this.stage = i;
	}

	@Override
	public final void accept(Object obj) {
		String str;
		BattleFieldActivity battleFieldActivity = this.activity;
		int stage = this.stage;
		Response apiResponse = (Response) obj;
		int i = BattleFieldActivity.ZERO;
		boolean mustWait = false;
		// For a non-200 status, the toast text is built from the status code by
		// MessageBuilder.join.
		if (apiResponse.code() != 200) {
			str = MessageBuilder.join(new StringBuilder(), apiResponse.code(), "");
		} else {
			// The body holds two times. Index 0 is the entrance time and may be null; index 1 is
			// the time it is compared against. Only an entrance time later than index 1 blocks
			// entry.
			DateTime[] dateTimeArr = (DateTime[]) apiResponse.body();
			DateTime dateTime = dateTimeArr[0];
			DateTime dateTime2 = dateTimeArr[1];
			if (dateTime != null && dateTime.toDateTime().isAfter(dateTime2)) {
				mustWait = true;
			}
			if (mustWait) {
				// The blocking time is converted to the device's default zone and shown as hours,
				// minutes and seconds.
				str = battleFieldActivity.getString(R.string.battle_field_entrance_time, dateTime.toDateTime().withZone(DateTimeZone.getDefault()).toString("HH:mm:ss"));
			} else {
				battleFieldActivity.setupBattle(stage);
				return;
			}
		}
		Toast.makeText(battleFieldActivity, str, 0).show();
		battleFieldActivity.finish();
	}
}
