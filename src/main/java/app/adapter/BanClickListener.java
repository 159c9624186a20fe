/*
 * Handles taps on the ban control of a TowerWarAdapter row. When the current GameActivity is a
 * WorldBossActivity that is not in battle and has wasPaused set, it shows a confirmation dialog
 * titled with that row user's nickname. The OK button hands the activity and user to
 * WorldBossMessageListener, and Cancel only closes the dialog. Any exception thrown while doing
 * this is swallowed, so a tap that fails has no visible effect.
 */
package app.adapter;

import app.base.GameActivity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

public final class BanClickListener implements View.OnClickListener {
   public final TowerWarAdapter adapter;
   public final TowerWarAdapter.TowerWarViewHolder holder;

   public BanClickListener(TowerWarAdapter adapter, TowerWarAdapter.TowerWarViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      TowerWarAdapter adapter = this.adapter;
      RecyclerView.ViewHolder holder = this.holder;
      adapter.getClass();

      try {
         // A negative position means the holder is no longer bound to a row, so the tap is
         // ignored.
         if (holder.getAdapterPosition() >= 0) {
            // The dialog is only offered on the activity held in the static GameActivity.instance,
            // not on whatever context holds the view.
            GameActivity current = GameActivity.instance;
            if (current instanceof WorldBossActivity) {
               WorldBossActivity worldBossActivity = (WorldBossActivity)current;
               if (!worldBossActivity.isInBattle && worldBossActivity.wasPaused) {
                  // The user is read at click time, so it matches the row as it is now even if the
                  // list moved since binding.
                  TowerWarUserModel user = adapter.users.get(holder.getAdapterPosition());
                  AlertDialog.Builder builder = new AlertDialog.Builder(worldBossActivity);
                  String title = worldBossActivity.getString(R.string.ban) + " : " + user.getNickname();
                  builder.setTitle(title);
                  builder.setMessage(R.string.are_you_sure);
                  builder.setPositiveButton(R.string.ok, new WorldBossMessageListener(worldBossActivity, user));
                  // A null listener leaves Cancel to just dismiss the dialog.
                  builder.setNegativeButton(R.string.cancel, null);
                  builder.show();
               }
            }
         }
      } catch (Exception e) {
         ;
      }
   }
}
