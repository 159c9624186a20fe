package app.listeners;

import android.widget.Toast;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import functions.Consumer;
import http.ApiResponse;

/**
 * Handles the entrance-window reply for a battle field; it either enters the battle or shows why
 * not and closes the screen.
 */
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
        final ApiResponse<DateTime[]> response = (ApiResponse<DateTime[]>) obj;
        String message = "";
        if (response.status.code == 200) {
            final DateTime[] dtArray = (DateTime[]) response.data;
            final DateTime from = dtArray[0];
            final DateTime to = dtArray[1];
            // A null start time means no window applies, so the battle is set up at once and the
            // screen stays open.
            if (from == null || !from.E().b(to)) {
                context.setupBattle(pos);
                return;
            } else {
                message = context.getString(R.string.battle_field_entrance_time, from.E().G(DateTimeZone.e()).o("HH:mm:ss"));
            }
        } else {
            // On a non-200 reply the toast shows only the status code.
            message += response.status.code + "";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        context.finish();
    }
}
