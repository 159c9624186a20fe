/*
 * Lists open world-boss raids and owns the socket that the boss screens share. onCreate builds the
 * socket client, keeps it in two static fields and installs a listener. On connect, the listener
 * sends opcode 100 with the player's nickname and starts a timer that runs RaidRefreshTask every
 * 10 s after a 2 s delay. Incoming messages are split into a type code and a payload: type 101
 * rebuilds the raid list here, and every other known type is forwarded to a static handler field.
 * Closing or a retryable error finishes every activity except MainActivity; onDestroy cancels the
 * timer and drops the socket.
 */
package com.telvero.colosseum2;

import io.reactivex.disposables.CompositeDisposable;
import app.adapters.ActionHandler;
import app.adapters.ErrorHandler;
import app.adapters.ListCallback;
import app.dialog.TaskCallback;
import app.adapter.WorldBossListAdapter;
import app.battle.SoundManager;
import app.base.GameActivity;
import app.base.PacketWriter;
import app.push.BattleConnection;
import battle.DeleteErrorAction;
import app.listeners.BackPressClickListener2;
import app.listeners.BattleCallback;
import app.listeners.InputDialogClickListener;
import app.listeners.MessageDispatcher;
import app.listeners.MultiActionHandler;
import app.listeners.MultiActionRunnable;
import app.listeners.MultiCallbackHandler;
import app.listeners.ResponseHandler;
import app.listeners.WorldBossResponseHandler;
import app.dialog.ChatFilter;
import app.dialog.MenuItemListener;
import app.dialog.MenuItemListener2;
import menu.PacketCallback;
import app.battle2.PlayerState;
import colosseum.callback.ActionCallback;
import colosseum.callback.MultiTypeCallback;
import colosseum.callback.ProgressCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.model.RaidListModel;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class WorldBossListActivity extends GameActivity {
    /**
     * Static so that RaidRefreshTask and other screens can reach it; replaced on each onCreate and
     * set to null in onDestroy.
     */
    public static SocketClient socket;
    // The same client under the name the boss screen and its handlers read; set with socket.
    public static SocketClient socketClient;
    /**
     * Each handlerCodeN is fed the payload of messages whose type code is N, with the type already
     * removed; this class only reads these fields, and a null field means no handler runs for that
     * type.
     */
    public static WorldBossResponseHandler handlerCode0;
    public static BattleCallback handlerCode1;
    public static MenuItemListener2 handlerCode2;
    public static app.core.ActionHandler handlerCode3;
    public static MultiTypeCallback handlerCode4;
    public static ProgressCallback handlerCode5;
    public static ActionCallback handlerCode6;
    public static ChatFilter handlerCode7;
    public static MessageDispatcher handlerCode8;
    public static BattleConnection handlerCode9;
    public static MenuItemListener handlerCode10;
    public static TaskCallback handlerCode11;
    public static MultiCallbackHandler handlerCode13;
    public static ActionHandler handlerCode20;
    public static ListCallback handlerCode21;
    public static ErrorHandler handlerCode22;
    public static ResponseHandler handlerCode23;
    public static MultiActionHandler handlerCode24;
    public static app.adapters.TaskCallback handlerCode30;
    public static PacketCallback handlerCode103;
    /**
     * Rebuilt from each type-101 reply and cleared on resume; raidAdapter is built over it, so
     * every change is followed by a notify call.
     */
    public ArrayList<RaidListModel> raidList;
    public WorldBossListAdapter raidAdapter;
    public PacketWriter packetBuilder;
    /**
     * Created on each connect and null until then, hence the check in onDestroy.
     */
    public Timer refreshTimer;
    {
        raidList = new ArrayList<>();
        raidAdapter = new WorldBossListAdapter(raidList);
        packetBuilder = new PacketWriter();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raid_list);
        // Without a loaded player the task closes and the splash screen restarts before any socket
        // is created.
        if (PlayerState.instance == null) {
            finishAffinity();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackPressClickListener2(this, 1));
        toolbar.setTitle(R.string.world_boss);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setAdapter(raidAdapter);

        CompositeDisposable messageBuffer = MyApplication.messageBuffer;
        // A new client is made on each onCreate; socketClient must point at the same object, since
        // other code reads that name.
        WorldBossListActivity.socket = new SocketClient(17847, 3000);
        WorldBossListActivity.socketClient = WorldBossListActivity.socket;
        WorldBossListActivity.socket.setListener(new SocketClient.SocketListener() {
            @Override
            public void onConnect(OutputStream output) {
                try {
                    // The hello packet holds opcode 100 and the nickname and is written straight
                    // to the stream the client hands over. A write failure returns before the
                    // refresh timer exists, so no refresh packets follow.
                    packetBuilder.writeInt(100);
                    packetBuilder.writeString(PlayerState.instance.nickname);
                    output.write(packetBuilder.toByteArray());
                    output.flush();
                    refreshTimer = new Timer();
                    // The first refresh runs after 2000 ms and then every 10000 ms, on the timer's
                    // own thread.
                    refreshTimer.schedule(new RaidRefreshTask(), 2000L, 10000L);
                } catch (IOException iOException) {
                    return;
                }
            }

            @Override
            public void onClosed() {
                Toast.makeText(WorldBossListActivity.this, "complete", Toast.LENGTH_SHORT).show();
                // Every tracked activity that isn't a MainActivity is finished, so only main
                // screens stay open once the connection closes.
                Iterator<Activity> it = activeActivities.iterator();
                while (it.hasNext()) {
                    Activity next = it.next();
                    if (!(next instanceof MainActivity)) {
                        next.finish();
                    }
                }
            }

            @Override
            public void onMessage(List<Object> messages) {
                // Any exception, such as a failed cast, silently drops the rest of this batch.
                try {
                    // Messages arrive as one flat list: each round takes the first value as the
                    // type code and removes it, then the matching handler reads the rest of the
                    // same list. A handler must remove the values it consumes; anything it leaves,
                    // or the payload of an unknown or unhandled type, is read as the next type
                    // code.
                    while (messages.size() > 0) {
                        int type = (int) messages.get(0);
                        messages.remove(0);
                        if (type == 0) {
                            if (WorldBossListActivity.handlerCode0 != null) {
                                WorldBossListActivity.handlerCode0.onResult(messages);
                            }
                        } else if (type == 101) {
                            raidList.clear();
                            // With one value or none, the list stays empty; eight values give two
                            // raids starting at indices 0 and 4, and any nonzero flag value counts
                            // as true.
                            if (messages.size() > 1) {
                                // Each raid entry takes four values: name, flag, disconnected, count
                                for (int i = 0; i < messages.size(); i += 4) {
                                    String name = messages.get(i).toString();
                                    boolean flag = ((int) messages.get(i + 1)) != 0;
                                    boolean disconnected = ((int) messages.get(i + 2)) != 0;
                                    int count = (int) messages.get(i + 3);
                                    RaidListModel model = new RaidListModel(name, flag, count);
                                    model.disconnected = disconnected;
                                    raidList.add(model);
                                }
                            }
                            // Cleared so the loop ends after this reply instead of reading
                            // leftovers as type codes.
                            messages.clear();
                            // The list is refilled from each reply, so the whole list is rebound.
                            raidAdapter.notifyDataSetChanged();
                        } else if (type == 103) {
                            if (WorldBossListActivity.handlerCode103 != null) {
                                WorldBossListActivity.handlerCode103.onResult(messages);
                            }
                        } else if (type == 1) {
                            if (WorldBossListActivity.handlerCode1 != null) {
                                WorldBossListActivity.handlerCode1.onResult(messages);
                            }
                        } else if (type == 2) {
                            if (WorldBossListActivity.handlerCode2 != null) {
                                WorldBossListActivity.handlerCode2.onResult(messages);
                            }
                        } else if (type == 3) {
                            if (WorldBossListActivity.handlerCode3 != null) {
                                WorldBossListActivity.handlerCode3.onResult(messages);
                            }
                        } else if (type == 4) {
                            if (WorldBossListActivity.handlerCode4 != null) {
                                WorldBossListActivity.handlerCode4.onResult(messages);
                            }
                        } else if (type == 5) {
                            if (WorldBossListActivity.handlerCode5 != null) {
                                WorldBossListActivity.handlerCode5.onResult(messages);
                            }
                        } else if (type == 6) {
                            if (WorldBossListActivity.handlerCode6 != null) {
                                WorldBossListActivity.handlerCode6.onResult(messages);
                            }
                        } else if (type == 7) {
                            if (WorldBossListActivity.handlerCode7 != null) {
                                WorldBossListActivity.handlerCode7.onResult(messages);
                            }
                        } else if (type == 8) {
                            if (WorldBossListActivity.handlerCode8 != null) {
                                WorldBossListActivity.handlerCode8.onResult(messages);
                            }
                        } else if (type == 9) {
                            if (WorldBossListActivity.handlerCode9 != null) {
                                WorldBossListActivity.handlerCode9.onResult(messages);
                            }
                        } else if (type == 10) {
                            if (WorldBossListActivity.handlerCode10 != null) {
                                WorldBossListActivity.handlerCode10.onResult(messages);
                            }
                        } else if (type == 11) {
                            if (WorldBossListActivity.handlerCode11 != null) {
                                WorldBossListActivity.handlerCode11.onResult(messages);
                            }
                        } else if (type == 13) {
                            if (WorldBossListActivity.handlerCode13 != null) {
                                WorldBossListActivity.handlerCode13.onResult(messages);
                            }
                        } else if (type == 20) {
                            if (WorldBossListActivity.handlerCode20 != null) {
                                WorldBossListActivity.handlerCode20.onResult(messages);
                            }
                        } else if (type == 21) {
                            if (WorldBossListActivity.handlerCode21 != null) {
                                WorldBossListActivity.handlerCode21.onResult(messages);
                            }
                        } else if (type == 22) {
                            if (WorldBossListActivity.handlerCode22 != null) {
                                WorldBossListActivity.handlerCode22.onResult(messages);
                            }
                        } else if (type == 23) {
                            if (WorldBossListActivity.handlerCode23 != null) {
                                WorldBossListActivity.handlerCode23.onResult(messages);
                            }
                        } else if (type == 24) {
                            if (WorldBossListActivity.handlerCode24 != null) {
                                WorldBossListActivity.handlerCode24.onResult(messages);
                            }
                        } else if (type == 30) {
                            if (WorldBossListActivity.handlerCode30 != null) {
                                WorldBossListActivity.handlerCode30.onResult(messages);
                            }
                        }
                    }
                } catch (Exception exception) {
                }
            }

            @Override
            public void onRetryableError(Throwable throwable) {
                // Same clean-up as onClosed, but the toast shows the error message.
                Toast.makeText(WorldBossListActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                Iterator<Activity> it = activeActivities.iterator();
                while (it.hasNext()) {
                    Activity next = it.next();
                    if (!(next instanceof MainActivity)) {
                        next.finish();
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // The failure is handled by a DeleteErrorAction run on instance's UI thread rather
                // than in this callback.
                instance.runOnUiThread(new DeleteErrorAction(2, exception));
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        SoundManager.instance.playMusic("bgmob.ogg");
        // The size is read before clearing so the adapter learns how many rows went away: with 3
        // raids, rows 0 to 2 are removed. The runnable posted for 1000 ms later receives this
        // screen.
        int size = raidList.size();
        raidList.clear();
        raidAdapter.notifyItemRangeRemoved(0, size);
        new Handler().postDelayed(new MultiActionRunnable(1, this), 1000);
    }

    public void fab_click(View view) {
        EditText editText = new EditText(this);
        // Party names are limited to 10 characters on one line; the OK listener gets the field to
        // read from, and Cancel with a null listener just dismisses.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editText.setSingleLine();
        AlertDialog.Builder builderA = new AlertDialog.Builder(this);
        builderA.setView(editText);
        builderA.setTitle(R.string.party_name);
        builderA.setPositiveButton(R.string.ok, new InputDialogClickListener(this, editText, 1));
        builderA.setNegativeButton(R.string.cancel, null);
        builderA.show();
    }

    @Override
    public final void onDestroy() {
        try {
            // The timer is cancelled first so RaidRefreshTask stops before the socket field goes
            // null; the whole sequence is wrapped so any failure still lets super.onDestroy run.
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            socket.startPipeline();
            socket = null;
            socketClient = null;
            packetBuilder.closeOutput();
        } catch (Exception exception) {
        }
        super.onDestroy();
    }
}
