/*
 * Handles the reply to a guild PvP join request. On 204 it sends a socket packet holding code 14,
 * the player's guild name and the guild name from GuildStats; any other status or an error only
 * shows a toast.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import io.reactivex.SingleObserver;
import android.widget.Toast;

import com.telvero.colosseum2.GuildPvpActivity;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import app.base.PacketWriter;

import app.battle2.GuildStats;
import app.battle2.PlayerState;

public final class GuildPvpJoinObserver implements SingleObserver {
    public final GuildPvpActivity activity;

    @Override
    public final void onSuccess(Object o) {
        Response response = (Response) o;
        // Success here is 204, not 200; e.g. a 200 reply is shown as the toast "200" and nothing
        // is sent.
        if (response.code() != 204) {
            Toast.makeText(activity, "" + response.code(), 0).show();
        } else {
            SocketClient socket = MyApplication.socketClient;
            PacketWriter packet = MyApplication.getPacketWriter();
            // Fields go out in this order: the int code, then the player's own guild, then the
            // GuildStats guild.
            packet.writeInt(14);
            packet.writeString(PlayerState.instance.guildName);
            packet.writeString(GuildStats.instance.guildName);
            socket.sendBytes(packet.toByteArray());
        }
    }

    public GuildPvpJoinObserver(GuildPvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The subscription joins the others kept in the app's message buffer.
        MyApplication.getMessageBuffer().add(disposable);
    }

    @Override
    public final void onError(Throwable e) {
        Toast.makeText(activity, e.getMessage(), 0).show();
    }
}
