/*
 * Opens the master hand-over dialog for a tapped guild member row. The permission test reads the
 * shared PlayerState, and the dialog's OK button passes the member to
 * GoldOrGuildMasterDialogListener with mode 1.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.GuildModel;

import app.battle2.PlayerState;
import app.listeners.GoldOrGuildMasterDialogListener;

/**
 * A tap on a guild member's row. Only the master (grade "0") tapping a full member (grade 2) gets
 * a dialog, which hands the master role to that member.
 */
public final class MemberClickListener implements View.OnClickListener {
    public final int kind;
    public final MyGuildActivity activity;
    public final GuildMemberAdapter adapter;
    public final GuildMemberAdapter.GuildMemberViewHolder holder;

    public MemberClickListener(int kind, MyGuildActivity activity, GuildMemberAdapter adapter, GuildMemberAdapter.GuildMemberViewHolder holder) {
        this.kind = kind;
        this.activity = activity;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The row is read through the holder's current position at tap time, so it follows the
        // list after rebinding.
        GuildModel.User user = adapter.users.get(holder.getAdapterPosition());
        // Any other player, or a tap on a member of another grade, gets no reaction at all.
        if (!"0".equals(PlayerState.instance.guildMotto) || user.getGuildMemberGrade() != 2) {
            return;
        }
        // Cancel has no listener and only closes the dialog; nothing is sent until OK is pressed.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.master)
                .setMessage(user.getNickname())
                .setPositiveButton(R.string.ok, new GoldOrGuildMasterDialogListener(activity, user, 1))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
