/*
 * Serves two unrelated roles, depending on which interface is called. As a Consumer it handles the
 * HTTP result of accepting a guild applicant, with user holding that applicant. As a
 * DamageListener it draws dungeon damage, with context as the dungeon screen and user as the
 * layout. On a 204 reply it tells the socket server, pushes a notification to the applicant and
 * reloads the guild; other codes close the screen.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.GameActivity;
import app.base.PacketWriter;
import app.battle2.PlayerState;
import app.util.DamageListener;
import com.telvero.colosseum2.DungeonActivity;
import com.telvero.colosseum2.MyGuildActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

// Guild join acceptance result and dungeon touch handling.
public final class GuildAcceptCallback implements DamageListener, Consumer {
    public final GameActivity context;
    /**
     * Holds a GuildModel.User for accept and a ConstraintLayout for onHit; each method casts it to
     * the type it needs.
     */
    public final Object user;

    public GuildAcceptCallback(GameActivity activity, Object user) {
        this.context = activity;
        this.user = user;
    }

    @Override public void accept(Object result) {
        MyGuildActivity activity = (MyGuildActivity)this.context;
        GuildModel.User userObj = (GuildModel.User)this.user;
        Response responseObj = (Response)result;

        int code = responseObj.code();
        // 204 is the success reply here, and the progress indicator is only hidden on this path.
        if (code == 204) {
            activity.setProgressVisible(false);
            SocketClient client = MyApplication.socketClient;
            PacketWriter packetWriter = MyApplication.getPacketWriter();
            // Packet layout: int 11, then the applicant's nickname, then the current player's
            // guild name, in that order.
            packetWriter.writeInt(11);
            packetWriter.writeString(userObj.getNickname());
            packetWriter.writeString(PlayerState.instance.guildName);
            client.sendBytes(packetWriter.toByteArray());
            // The notification is addressed by the applicant's push token.
            GameActivity.sendPushNotification("com.telvero.colosseum2.guild", GameActivity.instance.getString(R.string.guild),
                    GameActivity.instance.getString(R.string.you_accepted), userObj.getToken());
            activity.loadGuild();
        } else if (code == 409) {
            Toast.makeText(activity, R.string.guild_accept_error, Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        } else {
            Toast.makeText(activity, responseObj.code() + "", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        }
    }

    @Override public void onHit(Integer value, Boolean flag, Object event) {
        DungeonActivity activity = (DungeonActivity)context;
        ConstraintLayout layout = (ConstraintLayout)user;
        MotionEvent motionEvent = (MotionEvent)event;
        // Damage text is anchored to the myhp view inside the given layout and is skipped while
        // auto click is on; refreshView runs on every hit.
        if (!activity.autoClickSwitch.isChecked()) {
            activity.showDamageText(String.valueOf(value), flag, layout, R.id.myhp, null);
        }
        activity.refreshView();
    }
}
