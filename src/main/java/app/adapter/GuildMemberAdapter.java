/*
 * Lists guild members with a grade label and nickname, their level and their last login time. It
 * shows accept and deny buttons on pending rows when PlayerState.instance.guildMotto is "0".
 * Listeners are created once per holder and each receives GameActivity.instance cast to
 * MyGuildActivity, so holders can only be created while that activity is the current instance. Row
 * content comes from the users list, which is a public field that can be replaced.
 */
package app.adapter;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.GameActivity;
import app.base.GameUtils;
import app.battle2.PlayerState;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.GuildModel;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class GuildMemberAdapter extends RecyclerView.Adapter {
    public List<GuildModel.User> users;

    public GuildMemberAdapter(List<GuildModel.User> users){
        this.users = users;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType){
        // inflates the item layout into the list
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guild_member, parent, false);

        final GuildMemberViewHolder holder = new GuildMemberViewHolder(v);
        // The row layout, the accept button and the deny button each get their own listener, bound
        // to this holder rather than to a position.
        holder.layout.setOnClickListener(new MemberClickListener(0, (MyGuildActivity) GameActivity.instance, this, holder));
        holder.acceptButton.setOnClickListener(new AdapterClickListener(1, (MyGuildActivity) GameActivity.instance, this, holder));
        holder.denyButton.setOnClickListener(new MemberDenyListener(this, (MyGuildActivity) GameActivity.instance, holder));

        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
        GuildMemberViewHolder vh = (GuildMemberViewHolder) holder;

        int primaryColor;
        GuildModel.User user = users.get(position);

        // Both buttons start hidden on every bind so that a recycled pending row does not leave
        // them showing on a master or member row.
        vh.acceptButton.setVisibility(View.GONE);
        vh.denyButton.setVisibility(View.GONE);
        primaryColor = GameUtils.getPrimaryTextColor();

        vh.nicknameView.setTextColor(primaryColor);
        vh.levelView.setTextColor(primaryColor);
        vh.lastLoginView.setTextColor(primaryColor);

        if (user.getLastLoginTime() != null) {
            vh.lastLoginView.setVisibility(View.VISIBLE);
            // The login time is converted to the device's default zone, then shown as yyyy-MM-dd
            // on one line and HH:mm:ss on the next; a null time hides the view instead.
            DateTime date = user.getLastLoginTime().withZone(DateTimeZone.getDefault());
            vh.lastLoginView.setText(date.toString("yyyy-MM-dd") + "\n" + date
                    .toString("HH:mm:ss"));
        } else {
            vh.lastLoginView.setVisibility(View.GONE);
        }
        // For example, level 30 shows "Level" above "30".
        vh.levelView.setText("Level\n" + user.getLevel());

        // grade 0 = master, 2 = member, 100 = pending
        if (user.getGuildMemberGrade() == 0) {
            // Grade labels come from string resources; a grade other than 0, 2 or 100 sets no
            // nickname text in this bind.
            vh.nicknameView.setText(GameActivity.instance
                    .getString(R.string.master) + "\n" + user.getNickname());
        } else if (user.getGuildMemberGrade() == 2) {
            vh.nicknameView.setText(GameActivity.instance
                    .getString(R.string.member) + "\n" + user.getNickname());
        } else if (user.getGuildMemberGrade() == 100) {
            vh.nicknameView.setText(GameActivity.instance
                    .getString(R.string.pending) + "\n" + user.getNickname());
        }

        // only the guild master sees accept/deny for pending members
        if (PlayerState.instance.guildMotto.equals("0")
                && user.getGuildMemberGrade() != 2) {
            // The outer test also admits grade 0, but this inner test limits the buttons to grade
            // 100 rows.
            if (user.getGuildMemberGrade() == 100) {
                vh.acceptButton.setVisibility(View.VISIBLE);
                vh.denyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getItemCount(){
        return users.size();
    }

    public static final class GuildMemberViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout layout;
        public final TextView nicknameView;
        public final TextView levelView;
        public final TextView lastLoginView;
        public final Button acceptButton;
        public final Button denyButton;

        public GuildMemberViewHolder(View itemView){
            super(itemView);
            layout = itemView.findViewById(R.id.ll);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            levelView = itemView.findViewById(R.id.tv_level);
            lastLoginView = itemView.findViewById(R.id.tv_lastLoginTime);
            acceptButton = itemView.findViewById(R.id.btn_accept);
            denyButton = itemView.findViewById(R.id.btn_deny);
        }
    }
}
