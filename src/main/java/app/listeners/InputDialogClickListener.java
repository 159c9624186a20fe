/*
 * Dialog OK handler with two modes that act on text typed into an EditText. Mode 0 moves a typed
 * number of points from the player's energy into strength, re-initializes the player state and
 * redraws the stats screen. Any other mode treats the text as a party name for the world boss
 * list. If no listed raid already has that name and the daily limit check passes, it opens the
 * world boss screen with that name.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.base.GameActivity;
import app.battle2.PlayerState;

import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.WorldBossListActivity;
import com.telvero.colosseum2.model.RaidListModel;

import java.util.Iterator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.joda.time.DateTime;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final GameActivity target;
    public final EditText input;

    public InputDialogClickListener(GameActivity activity, EditText input, int mode) {
        this.mode = mode;
        this.target = activity;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int n) {
        switch(mode) {
            case 0:
                MyInfoActivity activity = (MyInfoActivity) target;
                EditText input = this.input;
                String str = input.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    int i = Integer.parseInt(str);
                    // Points move only when enough are available; e.g. with 5 energy, typing 3
                    // raises strength by 3 and leaves 2, while typing 6 changes nothing.
                    if (PlayerState.instance.getEnergy() >= i) {
                        PlayerState.instance.setStrength(PlayerState.instance.getStrength() + i);
                        PlayerState.instance.setEnergy(PlayerState.instance.getEnergy() - i);
                        // init(false) runs after both fields change and before refreshStats, so
                        // the screen is redrawn from the re-initialized state.
                        PlayerState.instance.init(false);
                        activity.refreshStats();
                    }
                }
                return;
            default:
                WorldBossListActivity activity2 = (WorldBossListActivity) target;
                EditText input2 = this.input;
                String str2 = input2.getText().toString();
                // The name is trimmed for the empty check, the search and the intent extra, so
                // surrounding spaces never count.
                if (!TextUtils.isEmpty(str2.trim())) {
                    Iterator<RaidListModel> it = activity2.raidList.iterator();
                    boolean found = false;
                    while (true) {
                        if (it.hasNext()) {
                            if (it.next().getPartyName().equals(str2.trim())) {
                                found = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // A typed name that matches a listed party exactly does nothing here.
                    if (!found) {
                        // The year, month and day of lastSync are read in the default time zone,
                        // then reassembled below as midnight UTC.
                        DateTime now = new DateTime(PlayerState.instance.lastSync);
                        // start of the current day
                        DateTime today = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
                        DateTime restriction = PlayerState.instance.startDate;
                        // The player is blocked when startDate is today's midnight or later; e.g.
                        // a startDate equal to today at 00:00 UTC is not before it, so the toast
                        // shows and nothing opens. A null startDate never blocks.
                        if (restriction != null && !restriction.isBefore(today)) {
                            Toast.makeText(activity2, R.string.can_not_more, 0).show();
                            return;
                        }
                        activity2.startActivity(new Intent(activity2, WorldBossActivity.class).putExtra("partyName", str2.trim()));
                    }
                }
                return;
        }
    }
}
