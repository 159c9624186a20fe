/*
 * Handles a tap on a ban-list row. It acts only when the current activity is the world-boss lobby,
 * no boss fight is running and banning is enabled. It then reads that row's user model and opens a
 * confirmation dialog whose OK button passes the model to an ActionClickListener built with code
 * 1. Any exception on this path is swallowed, so a failed tap does nothing.
 */
package app.adapter;

import androidx.appcompat.app.AlertDialog;
import app.base.GameActivity;
import app.listeners.ActionClickListener;

import android.content.Context;
import android.view.View;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

public final class BanItemClickListener implements View.OnClickListener {

    public final BanListAdapter adapter;
    public final BanListAdapter.BanItemHolder holder;

    public BanItemClickListener(BanListAdapter banListAdapter, BanListAdapter.BanItemHolder banItemHolder) {
        this.adapter = banListAdapter;
        this.holder = banItemHolder;
    }

    @Override
    public final void onClick(View view) {
        BanListAdapter adapter = this.adapter;
        BanListAdapter.BanItemHolder holder = this.holder;
        try {
            // A holder that is no longer bound to a row reports a negative position, and reading
            // the list with it would throw, so the tap is dropped.
            if (holder.getAdapterPosition() < 0) {
                return;
            }
            // The static current activity serves both as the dialog's context and as the object of
            // the lobby type check.
            Context context = GameActivity.instance;
            if (context instanceof WorldBoss2LobbyActivity && !WorldBoss2LobbyActivity.bossOngoing && WorldBoss2LobbyActivity.banEnabled) {
                TowerWarUserModel towerWarUserModel = adapter.models.get(holder.getAdapterPosition());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.ban) + " : " + towerWarUserModel.getNickname());
                builder.setMessage(R.string.are_you_sure);
                builder.setPositiveButton(R.string.ok, new ActionClickListener(1, context, towerWarUserModel));
                // A null listener means Cancel only closes the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        } catch (Exception unused) {
        }
    }
}
