/*
 * Handles the server's reply to a battle-field entrance check for one list position. A 200 reply
 * carries two times: the activity sets up the battle unless the first time is later than the
 * second. In that case the first time is toasted in the device's zone and the activity closes. Any
 * other status is toasted as its bare number before closing.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.widget.Toast;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;


public final class BattleEntranceCallback implements Consumer {

    public final BattleFieldActivity activity;
    public final int position;

    public BattleEntranceCallback(final BattleFieldActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void accept(final Object obj) {
        final BattleFieldActivity context = activity;
        final int pos = position;
        final Response<DateTime[]> response = (Response<DateTime[]>) obj;
        String message = "";
        if (response.code() == 200) {
            final DateTime[] dtArray = (DateTime[]) response.body();
            final DateTime from = dtArray[0];
            final DateTime to = dtArray[1];
            // A null first time counts as open. For example, a first time of 12:30 and a second of
            // 12:00 makes isAfter true, so the toast shows 12:30 local time and the screen
            // finishes.
            if (from == null || !from.toDateTime().isAfter(to)) {
                context.setupBattle(pos);
                return;
            } else {
                message = context.getString(R.string.battle_field_entrance_time, from.toDateTime().withZone(DateTimeZone.getDefault()).toString("HH:mm:ss"));
            }
        } else {
            message += response.code() + "";
        }
        // This point is reached only when the battle was not set up, so every path that shows a
        // toast also ends the activity.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        context.finish();
    }
}
