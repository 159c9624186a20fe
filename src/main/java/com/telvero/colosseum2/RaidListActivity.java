/*
 * Lists raids received over a socket connection and routes every other server message type to a
 * static handler field. onCreate sends the user to the splash screen when no player state exists;
 * otherwise it wires the toolbar and RecyclerView, then creates a SocketClient whose listener
 * sends the player's nickname on connect and parses incoming message lists. Type-1 messages fill
 * raidList, which the adapter shares, so onResume clears it before posting a delayed task.
 * onDestroy tears the client and packet writer down, and fab_click opens the dialog for creating a
 * raid.
 */
package com.telvero.colosseum2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import battle.DeleteErrorAction;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RaidListAdapter;
import app.adapters.ActionHandler;
import app.base.GameActivity;
import app.base.PacketWriter;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import io.reactivex.disposables.Disposable;
import app.dialog.CallbackDispatcher;
import app.dialog.ChatFilter;
import app.dialog.EventCallback;
import app.dialog.MenuItemListener;
import app.dialog.TaskCallback;
import app.listeners.BackClickListener2;
import app.listeners.BattleCallback;
import app.listeners.MessageDispatcher;
import app.listeners.MultiActionHandler;
import app.listeners.MultiCallbackHandler;
import app.listeners.MultiTaskRunnable3;
import app.listeners.RaidCreateDialogListener;
import app.listeners.RaidStartCallback;
import app.listeners.ResponseHandler;
import app.mapper.CollectionMapper;
import app.push.BattleConnection;

import com.telvero.colosseum2.model.RaidListModel;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RaidListActivity extends GameActivity {
    /**
     * Raw list of RaidListModel rows; the adapter below is built on this same list, so rows added
     * here appear once the adapter is notified.
     */
    public ArrayList raidList = new ArrayList();
    public RaidListAdapter raidAdapter = new RaidListAdapter(raidList);
    /**
     * Static, so it is shared across instances; onDestroy sets it to null.
     */
    public static SocketClient socketClient;
    public PacketWriter packetWriter = new PacketWriter();

    /**
     * Opens a dialog on the popup_raid layout; OK hands the text field and checkbox to
     * RaidCreateDialogListener, while Cancel has no listener and only dismisses.
     */
    public void fab_click(View view) {
        CheckBox cb;
        AlertDialog.Builder builder;
        EditText et;
        View layout;

        layout = getLayoutInflater().inflate(R.layout.popup_raid, null);
        et = layout.findViewById(R.id.popup_raid_et);
        cb = layout.findViewById(R.id.popup_raid_cb);
        builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setTitle(R.string.party_name);
        builder.setPositiveButton(R.string.ok, new RaidCreateDialogListener(this, et, cb));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Toolbar toolbar;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raid_list);

        // Without player state the whole task is finished and the splash screen started; returning
        // here skips the toolbar and socket setup that rely on it.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener2(this, 1));
        toolbar.setTitle(R.string.raid);
        toolbar.inflateMenu(R.menu.help);
        toolbar.setOnMenuItemClickListener(new MenuItemListener(4, this));
        ((RecyclerView) findViewById(R.id.rv)).setAdapter(raidAdapter);

        Disposable buffer = MyApplication.messageBuffer;
        socketClient = new SocketClient(17843, 3000);
        // A fresh writer replaces the field on each creation; the listener reads the field when it
        // connects, so it uses whichever writer is current then.
        packetWriter = new PacketWriter();

        socketClient.setListener(new SocketClient.SocketListener() {
            @Override
            public void onConnect(OutputStream stream) {
                PacketWriter writer;

                // Sends int 0 followed by the nickname; an IOException is swallowed, so a failed
                // write leaves no trace here.
                try {
                    writer = packetWriter;
                    writer.writeInt(0);
                    writer.writeString(PlayerState.instance.nickname);
                    stream.write(writer.toByteArray());
                    stream.flush();
                }
                catch (IOException e) {
                }
            }

            @Override
            public void onMessage(List<Object> message) {
                int msgType;
                RaidListModel model;

                // A type element that is not an Integer, like any other failure below, throws and
                // is swallowed by the catch at the end.
                try {
                    // The first element is the message type
                    msgType = (int) message.get(0);

                    if (msgType == 1) {
                        // Raid entries follow as triples: title, password flag, count
                        if (message.size() > 1) {
                            // Entries are read in steps of three from index 1, so [1, "A", 0, 3,
                            // "B", 1, 5] yields ("A", no password, 3) and ("B", password, 5). A
                            // list whose length is not 1 plus a multiple of three throws on its
                            // last partial entry; the catch swallows it, the rows added before
                            // stay, and the adapter is not notified.
                            for (int i = 1; i < message.size(); i += 3) {
                                String title = message.get(i).toString();
                                boolean hasPassword = ((int) message.get(i + 1)) != 0;
                                int count = (int) message.get(i + 2);
                                model = new RaidListModel(title, hasPassword, count);
                                raidList.add(model);
                            }
                        }

                        // onResume empties raidList before the refresh, so a range starting at 0
                        // that spans the whole list matches the newly added rows.
                        raidAdapter.notifyItemRangeInserted(0, raidList.size());
                    } else if (msgType == 2) {
                        // Other types go to the matching static handler when one is set; a null
                        // handler or an unmatched type drops the message.
                        if (responseHandler != null) responseHandler.onResult(message);
                    } else if (msgType == 3) {
                        if (guildHandler != null) guildHandler.onResult(message);
                    } else if (msgType == 4) {
                        if (friendHandler != null) friendHandler.onResult(message);
                    } else if (msgType == 5) {
                        if (chatHandler != null) chatHandler.onResult(message);
                    } else if (msgType == 6) {
                        if (shopHandler != null) shopHandler.onResult(message);
                    } else if (msgType == 7) {
                        if (inventoryHandler != null) inventoryHandler.onResult(message);
                    } else if (msgType == 8) {
                        if (partyHandler != null) partyHandler.onResult(message);
                    } else if (msgType == 9) {
                        if (questHandler != null) questHandler.onResult(message);
                    } else if (msgType == 10) {
                        if (mailHandler != null) mailHandler.onResult(message);
                    } else if (msgType == 11) {
                        if (notifyHandler != null) notifyHandler.onResult(message);
                    } else if (msgType == 20) {
                        if (systemHandler != null) systemHandler.onResult(message);
                    } else if (msgType == 30) {
                        if (loginHandler != null) loginHandler.onResult(message);
                    } else if (msgType == 31) {
                        if (tradeHandler != null) tradeHandler.onResult(message);
                    } else if (msgType == 32) {
                        if (arenaHandler != null) arenaHandler.onResult(message);
                    } else if (msgType == 33) {
                        if (rewardHandler != null) rewardHandler.onResult(message);
                    }
                }
                catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onClosed() {
                // Shows a toast, then finishes every tracked activity that is not a MainActivity.
                Toast.makeText(RaidListActivity.this, "complete", Toast.LENGTH_SHORT).show();

                for (Activity act : (ArrayList<Activity>) activeActivities) {
                    if (!(act instanceof MainActivity)) act.finish();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The error goes to DeleteErrorAction with 2 and runs through runOnUiThread of
                // instance.
                instance.runOnUiThread(new DeleteErrorAction(2, e));
            }

            @Override
            public void onRetryableError(Throwable e) {
                // Same teardown as onClosed, with the error's message as the toast text.
                Toast.makeText(RaidListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                for (Activity act : (ArrayList<Activity>) activeActivities) {
                    if (!(act instanceof MainActivity)) act.finish();
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        // All steps share one try block; an exception, such as a null socketClient, skips the
        // remaining steps and is swallowed so super.onDestroy still runs.
        try {
            socketClient.startPipeline();
            packetWriter.closeOutput();
            socketClient = null;
            packetWriter = null;
        }
        catch (Exception ex) {
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SoundManager.instance.playMusic("bgraid.ogg");

        // The size is taken before clear so the removal notice covers every row that was shown.
        final int size = raidList.size();
        raidList.clear();
        raidAdapter.notifyItemRangeRemoved(0, size);

        // The no-argument Handler binds to the looper of the thread running onResume, and the task
        // runs 1000 ms after each resume.
        new Handler().postDelayed(new MultiTaskRunnable3(2, this), 1000);
    }

    /**
     * Static handlers that onMessage picks by message type; they are assigned elsewhere, and any
     * left null makes messages of its type be ignored.
     */
    public static CallbackDispatcher guildHandler;
    public static MultiActionHandler friendHandler;
    public static RaidStartCallback chatHandler;
    public static EventCallback shopHandler;
    public static TaskCallback inventoryHandler;
    public static CollectionMapper partyHandler;
    public static BattleCallback questHandler;
    public static ChatFilter mailHandler;
    public static MessageDispatcher notifyHandler;
    public static BattleConnection systemHandler;
    public static MenuItemListener loginHandler;
    public static app.adapters.TaskCallback tradeHandler;
    public static MultiCallbackHandler arenaHandler;
    public static ActionHandler rewardHandler;
    public static ResponseHandler responseHandler;
}
