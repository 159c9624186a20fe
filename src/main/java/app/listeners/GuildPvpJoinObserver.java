package app.listeners;

import android.widget.Toast;

import com.telvero.colosseum2.GuildPvpActivity;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import app.base.PacketWriter;

import data.GuildPvpData;
import data.UserData;

public final class GuildPvpJoinObserver implements h9.o_2 {
    public final GuildPvpActivity activity;

    @Override
    public final void f(Object o) {
        qb.d0_2 response = (qb.d0_2) o;
        if (response.a.x != 204) {
            Toast.makeText(activity, "" + response.a.x, 0).show();
        } else {
            SocketClient socket = MyApplication.socket;
            PacketWriter packet = MyApplication.newPacket();
            packet.writeInt(14);
            packet.writeString(UserData.current.guildName);
            packet.writeString(GuildPvpData.current.opponentGuild);
            socket.send(packet.build());
        }
    }

    public GuildPvpJoinObserver(GuildPvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(i9.b_2 disposable) {
        MyApplication.getDisposables().a(disposable);
    }

    @Override
    public final void onError(Throwable e) {
        Toast.makeText(activity, e.getMessage(), 0).show();
    }
}
