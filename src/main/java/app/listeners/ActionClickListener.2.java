package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.d_2;

import app.base.PacketWriter;
import app.battle2.PlayerState;
import app.callbacks.BattleConnection;
import app.equipment.Accessory;
import app.equipment.Item;
import app.equipment.Talisman;
import app.dialog.TypeFilter;
import app.lookup.CollectionMapper;
import app.selectors.AccessoryFilter;
import app.util.CollectionUtils;
import com.telvero.colosseum2.GuildListActivity;
import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import java.util.List;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object host;
    public final Object payload;
    public ActionClickListener(int type, Object host, Object payload) {
        this.type = type;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                    MainActivity main = (MainActivity) host;
                    List<String> options = (List<String>) payload;
                    synchronized(main.clickLock) {
                        if (main.clickPending) {
                            Toast.makeText(main, "please wait", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        main.clickPending = true;
                    }

                    String selected = options.get(which);
                    if (selected.equals("create")) {
                        if (PlayerState.instance.getEnergyValue() < 1000000L) {
                            Toast.makeText(main, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        EditText editText = new EditText(main);
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        editText.setSingleLine();

                        d_2.a_2 builder = new d_2.a_2(main);
                        builder.h(R.string.name_can_not_change);
                        builder.a.s = editText;
                        builder.a.n = new MainDismissListener(main);
                        builder.g(R.string.ok, new GuildNameDialogListener(main, editText));
                        builder.j();
                    } else if (selected.equals("myGuild")) {
                        s9.f_2 request = MyApplication.getApiService().getGuild(PlayerState.instance.guildName)
                                .e(aa.a_2.b);
                        h9.m_2 mainThread = g9.b_2.a();
                        h9.n_2 observable = new s9.e_2<>(request, mainThread);
                        o9.d_2 observer = new o9.d_2<>(
                                new MessageDispatcher(2, main),
                                new BattleConnection(2, main)
                        );
                        observable.a(observer);
                        MyApplication.getMessageBuffer().a(observer);
                    } else if (selected.equals("list")) {
                        main.startActivity(new Intent(main, GuildListActivity.class));
                    } else if (selected.equals("leave")) {
                        d_2.a_2 builder = new d_2.a_2(main);
                        builder.h(R.string.guild_leave);
                        builder.c(R.string.are_you_sure);
                        builder.a.n = new DismissFlagResetListener(main);
                        builder.g(R.string.ok, new DialogClickHandler2(main, 0));
                        builder.e(R.string.cancel, null);
                        builder.j();
                    } else if (selected.equals("delete")) {
                        d_2.a_2 builder = new d_2.a_2(main);
                        builder.h(R.string.delete);
                        builder.c(R.string.are_you_sure);
                        builder.a.n = new MainDismissListener2(main);
                        builder.g(R.string.ok, new ConfirmClickListener(main));
                        builder.e(R.string.cancel, null);
                        builder.j();
                    } else if (selected.equals("help")) {
                        d_2.a_2 builder = new d_2.a_2(main);
                        builder.h(R.string.help);
                        builder.c(R.string.guild_help);
                        builder.g(R.string.ok, null);
                        builder.j();
                    }
                    break;
            case 1:
                    WorldBoss2LobbyActivity lobby = (WorldBoss2LobbyActivity) host;
                    TowerWarUserModel selectedUser = (TowerWarUserModel) payload;
                    SocketClient socket = WorldBoss2ListActivity.socket;
                    PacketWriter packet = lobby.packetBuilder;
                    packet.writeInt(500);
                    packet.writeString(selectedUser.getNickname());
                    socket.sendBytes(packet.toByteArray());
                    break;
            default:
                    Talisman scroll = (Talisman) host;
                    InventoryActivity activity = (InventoryActivity) payload;
                    if (scroll.getIndex() >= 50) {
                        Toast.makeText(activity, "MAX", Toast.LENGTH_SHORT).show();
                    } else {
                        Item key = (Item) CollectionUtils.findFirst(PlayerState.instance.items, new CollectionMapper(10));
                        if (key == null) {
                            Toast.makeText(activity, R.string.no_sos, Toast.LENGTH_SHORT).show();
                        } else {
                            int index = -1;
                            if (scroll.getId() == 60L) {
                                index = CollectionUtils.indexOfFirst(PlayerState.instance.items, new TypeFilter(6));
                            } else if (scroll.getId() == 61L) {
                                index = CollectionUtils.indexOfFirst(PlayerState.instance.items, new AccessoryFilter(4));
                            } else if (scroll.getId() == 62L) {
                                index = CollectionUtils.indexOfFirst(PlayerState.instance.items, new ActionDispatcher(7));
                            }

                            if (index == -1) {
                                Toast.makeText(activity, R.string.not_enough_accessory, Toast.LENGTH_SHORT).show();
                            } else {
                                Accessory item = (Accessory) PlayerState.instance.items.get(index);
                                scroll.setIndex(scroll.getIndex() + (item.getId() % 10L != 0L ? 4 : 2));
                                if (scroll.getIndex() >= 50) {
                                    scroll.setIndex(50);
                                }

                                PlayerState.instance.items.set(index, null);
                                if (key.getCount() > 1L) {
                                    key.setCount(key.getCount() - 1L);
                                } else {
                                    PlayerState.instance.items.set(PlayerState.instance.items.indexOf(key), null);
                                }
                            }

                            PlayerState.instance.init(false);
                            activity.gridAdapter.notifyDataSetChanged();
                        }
                    }
        }
    }
}
