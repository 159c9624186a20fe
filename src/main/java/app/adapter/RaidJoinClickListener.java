/*
 * Join-button handler for world boss rows. It opens the world boss screen for the row's party and
 * passes the trimmed party name. A row flagged disconnected opens directly. Otherwise the player's
 * startDate is compared with midnight UTC of the last sync day, and entry is refused with a toast
 * when startDate is on or after it.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.battle2.PlayerState;
import org.joda.time.DateTime;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.RaidListModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class RaidJoinClickListener implements View.OnClickListener {
    public final WorldBossListAdapter adapter;
    public final WorldBossListAdapter.RaidViewHolder holder;
    public final ViewGroup parent;

    public RaidJoinClickListener(WorldBossListAdapter adapter,
                          WorldBossListAdapter.RaidViewHolder holder,
                          ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        RaidListModel model;

        // The model is taken from the holder's current position at click time.
        model = adapter.raids.get(holder.getAdapterPosition());

        if (model.disconnected) {
            parent.getContext().startActivity(new Intent(parent.getContext(), WorldBossActivity.class)
                    .putExtra("partyName", model.getPartyName().trim()));
        } else {
            DateTime cal, now;
            int year, month, day;

            cal = new DateTime(PlayerState.instance.lastSync);

            year = cal.getYear();
            month = cal.getMonthOfYear();
            day = cal.getDayOfMonth();

            // Example: a last sync at 15:40 on some day gives 00:00 UTC of that same calendar day.
            now = new DateTime(year, month, day, 0, 0, DateTimeZone.UTC);

            DateTime start = PlayerState.instance.startDate;
            // A null startDate, or one strictly before midnight, lets the player in. A startDate
            // of exactly midnight counts as blocked.
            if (start == null || start.isBefore(now)) {
                parent.getContext().startActivity(new Intent(parent.getContext(), WorldBossActivity.class)
                        .putExtra("partyName", model.getPartyName().trim()));
            } else {
                Toast.makeText(parent.getContext(), R.string.can_not_more, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
