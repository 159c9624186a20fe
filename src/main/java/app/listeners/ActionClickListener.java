package app.listeners;

import adapters.StatueWarUserAdapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.StatueWarActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

import app.base.PacketWriter;

import data.UserData;

import app.battle.SoundManager;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object item;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity) this.owner;
                    AlertDialog dialog = (AlertDialog) this.item;
                    if (!activity.leaving) {
                        dialog.dismiss();
                        int size = activity.members.size();
                        activity.members.clear();
                        activity.memberAdapter.j(0, size);
                        activity.startActivityForResult(new Intent(activity, WorldBoss2MainActivity.class)
                                .putExtra("dungeonType", 111), 9001);
                    }
                    return;
                }
            default:
                {
                    StatueWarUserAdapter adapter = (StatueWarUserAdapter) this.owner;
                    StatueWarUserAdapter.ViewHolder holder = (StatueWarUserAdapter.ViewHolder) this.item;
                    try {
                        synchronized (adapter.lock) {
                            if (adapter.busy) {
                                return;
                            }
                            adapter.busy = true;
                        }
                        if (holder.c() >= 0) {
                            StatueWarActivity activity = adapter.activity;
                            if (activity.started && !activity.finished && !activity.dead) {
                                int state = activity.state;
                                if (state != 0 && state != 4 && state != 20 && state != 24) {
                                    TowerWarUserModel model = adapter.users.get(holder.c());
                                    String guildName = TextUtils.isEmpty(UserData.current.guildName) ? "" : UserData.current.guildName;
                                    // Only attack settled players of other guilds, with a short cooldown between attacks
                                    if (model.getCreatedTime() + 700L < System.currentTimeMillis()
                                            && (!model.getGuildName().equals(guildName)
                                            && adapter.activity.lastAttackTime + 300L <= System.currentTimeMillis())) {
                                        String target = adapter.targetNickname;
                                        if ((target == null || target.equals(model.getNickname())) && model.getHpNow() >= 1) {
                                            adapter.targetNickname = model.getNickname();
                                            adapter.activity.lastAttackTime = System.currentTimeMillis();
                                            SoundManager.instance.play(adapter.random.nextInt(2) == 0 ? SoundManager.Sound.Attack1 : SoundManager.Sound.Attack2);
                                            StatueWarActivity current = adapter.activity;
                                            SocketClient socket = current.socket;
                                            PacketWriter packet = current.packet;
                                            packet.writeInt(3);
                                            packet.writeString(model.getNickname());
                                            socket.send(packet.build());
                                            adapter.busy = false;
                                            h9.i_2 emitter = adapter.emitter;
                                            Integer result = 0;
                                            ((r9.b_2.a_2) emitter).b(result);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.busy = false;
                    } catch (Exception e) {
                        adapter.busy = false;
                    }
                    return;
                }
        }
    }

    public ActionClickListener(int action, Object owner, Object item) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }
}
