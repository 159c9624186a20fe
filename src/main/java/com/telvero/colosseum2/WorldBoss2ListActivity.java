/*
 * Lists current raids and owns the socket connection that the other world boss screens reach
 * through static fields. onCreate builds a SocketClient; once it connects, it sends opcode 100
 * with the player's nickname and starts a repeating opcode 600 packet. Incoming packets arrive in
 * onMessage, which reads the opcode from the first element and passes the whole list to the static
 * listener for that opcode, dropping the packet when the slot is null. Opcode 101 is handled here
 * and rebuilds the raid list, while other screens fill and clear listener slots, as the auction
 * screen does for opcodes 40 to 42. onDestroy cancels the timer, closes the writer and clears both
 * static client references.
 */
package com.telvero.colosseum2;

import io.reactivex.disposables.CompositeDisposable;
import app.listeners.ActionDispatcher2;
import app.listeners.ActivityCallbacks;
import app.listeners.DialogActionListener;
import app.listeners.MessageDispatcher;
import app.listeners.MultiActionCallback;
import app.listeners.MultiActionCallback2;
import app.listeners.MultiActionHandler;
import app.listeners.MultiStepRunnable;
import app.listeners.ResponseHandler;
import app.listeners.ResponseHandler2;
import app.util.Callback;
import battle.DeleteErrorAction;
import app.listeners.WorldBossCallback;
import app.listeners.WorldBossListBackListener;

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

import app.adapter.RaidListAdapter2;

import com.telvero.colosseum2.model.RaidListModel;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import app.battle2.PlayerState;

import app.base.GameActivity;
import app.base.PacketWriter;


import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.handlers.ErrorCallback;

import app.push.BattleConnection;

import app.handlers.ClickHandler;
import app.callbacks.ReturnListener;
import app.callbacks.SuccessCallback;

import colosseum.callback.ActionCallback;
import colosseum.callback.MultiTypeCallback;
import colosseum.callback.ProgressCallback;

import app.dialog.ChatFilter;
import app.dialog.CallbackDispatcher;
import app.dialog.MenuItemListener;
import app.dialog.MenuItemListener2;

import app.push.TokenFetcher;

import app.adapters.ErrorHandler;
import app.adapters.TaskCallback;

public class WorldBoss2ListActivity extends GameActivity
{
    /**
     * Each static listener field here gets the packets of exactly one opcode from onMessage, and a
     * null slot means packets with that opcode are dropped; this one takes opcode 33.
     */
    public static MessageDispatcher rankListener;
    /**
     * Opcode 34.
     */
    public static BattleConnection guildListener;
    /**
     * Opcode 40; the auction screen sets it in onCreate and nulls it in its onDestroy.
     */
    public static ErrorHandler chatListener;
    /**
     * Opcode 41, the same code the auction screen writes ahead of each bid amount.
     */
    public static ResponseHandler auctionBidListener;
    /**
     * Opcode 42; the auction screen also installs and clears this one.
     */
    public static CallbackDispatcher auctionCancelListener;
    /**
     * Opcode 500.
     */
    public static Callback adminListener;
    /**
     * Created in onCreate and nulled in onDestroy; the auction screen sends its bids through it,
     * and the keep-alive task reads it on each run.
     */
    public static SocketClient socketClient;
    // The same client under the name the lobby reads; set and cleared with socketClient.
    public static SocketClient socket;
    /**
     * Opcode 105.
     */
    public static ErrorCallback ack105Listener;
    /**
     * Opcode 201; it is of the same type as serverListener, which takes opcode 20.
     */
    public static ActionDispatcher2 bossInfoListener;
    /**
     * Opcode 202; it is called with apply rather than onResult.
     */
    public static ActivityCallbacks bossDamageListener;
    /**
     * Opcode 400.
     */
    public static MultiActionCallback2 bossStateListener;
    /**
     * Opcode 401.
     */
    public static ChatFilter bossRewardListener;
    /**
     * Opcode 103.
     */
    public static MenuItemListener shopListener;
    /**
     * Opcode 1.
     */
    public static MessageDispatcher lobbyListener;
    /**
     * Opcode 2.
     */
    public static BattleConnection profileListener;
    /**
     * Opcode 3.
     */
    public static ResponseHandler gemListener;
    /**
     * Opcode 4.
     */
    public static CallbackDispatcher pingListener;
    /**
     * Opcode 113; eventRewardListener has the same type but takes opcode 24.
     */
    public static ResponseHandler2 itemListener;
    /**
     * Opcode 117.
     */
    public static TaskCallback mailListener;
    /**
     * Opcode 114.
     */
    public static MultiActionHandler guildChatListener;
    /**
     * Opcode 115.
     */
    public static MenuItemListener2 friendListener;
    /**
     * Opcode 116; this is a separate slot from the ClickHandler that onCreate builds for the
     * toolbar menu.
     */
    public static ClickHandler rankingListener;
    /**
     * Opcode 5.
     */
    public static MultiTypeCallback stageListener;
    /**
     * Opcode 6.
     */
    public static ProgressCallback stageResultListener;
    /**
     * Opcode 10.
     */
    public static ActionCallback towerListener;
    /**
     * Opcode 22.
     */
    public static Callback notifyListener;
    /**
     * Opcode 23.
     */
    public static TokenFetcher pvpListener;
    /**
     * Opcode 25.
     */
    public static Callback eventListener;
    /**
     * Opcode 24.
     */
    public static ResponseHandler2 eventRewardListener;
    /**
     * Opcode 21; raidEventListener, of the same type, takes opcode 11.
     */
    public static MultiActionCallback raidEventListenerB;
    /**
     * Opcode 11.
     */
    public static MultiActionCallback raidEventListener;
    /**
     * Opcode 12.
     */
    public static ReturnListener raidStateListener;
    /**
     * Opcode 13; dungeonResultListener, of the same type, takes 14.
     */
    public static WorldBossCallback dungeonListener;
    /**
     * Opcode 14.
     */
    public static WorldBossCallback dungeonResultListener;
    /**
     * Opcode 15.
     */
    public static Callback battleListener;
    /**
     * Opcode 16.
     */
    public static SuccessCallback arenaListener;
    /**
     * Opcode 17.
     */
    public static ErrorCallback errorListener;
    /**
     * Opcode 20.
     */
    public static ActionDispatcher2 serverListener;
    /**
     * Opcode 30; like bossDamageListener, it is called with apply.
     */
    public static ActivityCallbacks chatRoomListener;
    /**
     * Opcode 31.
     */
    public static MultiActionCallback2 friendRoomListener;
    /**
     * Opcode 32.
     */
    public static ChatFilter inviteListener;
    /**
     * Started in onConnect to send the periodic opcode 600 packet; it is cancelled in onDestroy.
     */
    public Timer refreshTimer;
    /**
     * Writer for the opcode 100 greeting written on connect; it is closed in onDestroy.
     */
    public PacketWriter packetWriter;
    /**
     * Holds RaidListModel rows rebuilt from opcode 101 packets; the list is raw-typed, so reads
     * need a cast.
     */
    public ArrayList raidList;
    /**
     * Given raidList at construction; onMessage and onResume change raidList and then notify this
     * adapter.
     */
    public RaidListAdapter2 raidListAdapter;
    
    public WorldBoss2ListActivity()
    {
        this.packetWriter = new PacketWriter();
        this.raidList = new ArrayList();
        this.raidListAdapter = new RaidListAdapter2((ArrayList)this.raidList);
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_world_boss2_list);
        // Without a player there is no nickname for the greeting, so the task stack is closed and
        // the splash screen started, and the return skips creating the socket.
        if (PlayerState.instance == null) {
            this.finishAffinity();
            this.startActivity(new Intent(this, SplashActivity.class));
            return;
        }
        final Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.help);
        toolbar.setOnMenuItemClickListener(new ClickHandler(2, this));
        toolbar.setNavigationOnClickListener(new WorldBossListBackListener(this));
        ((RecyclerView)this.findViewById(R.id.rv)).setAdapter(this.raidListAdapter);
        final CompositeDisposable messageBuffer = MyApplication.messageBuffer;
        // A new client is made on each onCreate, and both static names are pointed at it before
        // the listener is attached.
        final SocketClient socketClient = new SocketClient(17848, 3000);
        WorldBoss2ListActivity.socket = socketClient;
        (WorldBoss2ListActivity.socketClient = socketClient).setListener(new SocketClient.SocketListener() {
            // A closed connection finishes every tracked activity except MainActivity, then shows
            // a long toast, since duration 1 is Toast.LENGTH_LONG.
            @Override
            public void onClosed() {
                for (Activity activity : (ArrayList<Activity>) GameActivity.activeActivities) {
                    if (!(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }
                Toast.makeText(WorldBoss2ListActivity.this, "complete", 1).show();
            }

            @Override
            public void onFailure(final Exception ex) {
                // Failure handling is handed to DeleteErrorAction on the UI thread of
                // GameActivity.instance, which may be a different screen from this one.
                GameActivity.instance.runOnUiThread(new DeleteErrorAction(2, ex));
            }

            @Override
            public void onRetryableError(final Throwable error) {
                // A retryable error ends like a close: every screen except MainActivity finishes,
                // and the error's message is shown.
                for (Activity activity : (ArrayList<Activity>) GameActivity.activeActivities) {
                    if (!(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }
                Toast.makeText(WorldBoss2ListActivity.this, error.getMessage(), 1).show();
            }
            
            @Override
            public void onConnect(final OutputStream outputStream) {
                try {
                    // The greeting is written straight to the stream handed to onConnect and
                    // flushed before the keep-alive timer is created.
                    final PacketWriter writer = WorldBoss2ListActivity.this.packetWriter;
                    writer.writeInt(100);
                    writer.writeString(PlayerState.instance.nickname);
                    outputStream.write(writer.toByteArray());
                    outputStream.flush();
                    // Keep-alive packet every 10 seconds
                    (WorldBoss2ListActivity.this.refreshTimer = new Timer()).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The try matters because an exception escaping a TimerTask ends its
                            // Timer, which would stop every later keep-alive.
                            try {
                                // Each run builds and closes its own writer instead of sharing
                                // packetWriter with the connect code.
                                final PacketWriter packetWriter = new PacketWriter();
                                final SocketClient client = WorldBoss2ListActivity.socketClient;
                                packetWriter.writeInt(600);
                                client.sendBytes(packetWriter.toByteArray());
                                packetWriter.closeOutput();
                            }
                            catch (Exception ex) {}
                        }
                    }, 2000L, 10000L);
                }
                catch (Exception ex) {}
            }
            
            // Passes each server packet to the listener registered for its opcode
            @Override
            public void onMessage(final List<Object> list) {
                try {
                    // Element 0 is the opcode as an Integer; a value of another type throws here,
                    // and the outer catch drops the packet. Opcodes without a case fall out of the
                    // switch and are ignored.
                    final int opcode = (int)list.get(0);
                    switch (opcode) {
                        case 201: {
                            final ActionDispatcher2 listener = WorldBoss2ListActivity.bossInfoListener;
                            // As in every listener case, the field is read once into a local, and
                            // a null slot returns without handling.
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 202: {
                            final ActivityCallbacks listener = WorldBoss2ListActivity.bossDamageListener;
                            if (listener == null) {
                                return;
                            }
                            listener.apply(list);
                            return;
                        }
                        case 400: {
                            final MultiActionCallback2 listener = WorldBoss2ListActivity.bossStateListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 401: {
                            final ChatFilter listener = WorldBoss2ListActivity.bossRewardListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 101: {
                            // The rows are cleared before parsing, so each 101 packet replaces the
                            // whole list, and a packet holding only the opcode leaves it empty.
                            WorldBoss2ListActivity.this.raidList.clear();
                            if (list.size() > 1) {
                                int n;
                                // Rows come in groups of four after the opcode: name, started
                                // flag, disconnected flag and count. Example: [101, "A", 1, 0, 3]
                                // gives one row named A that is started, not disconnected, with
                                // count 3, and i moves from 1 to 5, which ends the loop.
                                for (int i = 1; i < list.size(); i = n) {
                                    final String name = list.get(i).toString();
                                    n = i + 1;
                                    // Any nonzero int counts as true.
                                    final boolean started = (int)list.get(n) != 0;
                                    i = n + 1;
                                    final boolean disconnected = (int)list.get(i) != 0;
                                    n = i + 1;
                                    final int count = (int)list.get(n);
                                    final RaidListModel raidListModel = new RaidListModel(name, started, count);
                                    // disconnected is not a constructor argument, so it is set on
                                    // the model after it is built.
                                    raidListModel.disconnected = disconnected;
                                    WorldBoss2ListActivity.this.raidList.add(raidListModel);
                                    // n now points at the next row's name and becomes i on the
                                    // next pass. A final group shorter than four values makes get
                                    // throw, and the outer catch ends handling before
                                    // notifyDataSetChanged runs.
                                    ++n;
                                }
                            }
                            // The list is refilled from each reply, so the whole list is rebound.
                            WorldBoss2ListActivity.this.raidListAdapter.notifyDataSetChanged();
                            return;
                        }
                        case 1: {
                            final MessageDispatcher listener = WorldBoss2ListActivity.lobbyListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 2: {
                            final BattleConnection listener = WorldBoss2ListActivity.profileListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 103: {
                            final MenuItemListener listener = WorldBoss2ListActivity.shopListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 3: {
                            final ResponseHandler listener = WorldBoss2ListActivity.gemListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 4: {
                            final CallbackDispatcher listener = WorldBoss2ListActivity.pingListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 113: {
                            final ResponseHandler2 listener = WorldBoss2ListActivity.itemListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 117: {
                            final TaskCallback listener = WorldBoss2ListActivity.mailListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 114: {
                            final MultiActionHandler listener = WorldBoss2ListActivity.guildChatListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 115: {
                            final MenuItemListener2 listener = WorldBoss2ListActivity.friendListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 116: {
                            final ClickHandler listener = WorldBoss2ListActivity.rankingListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 5: {
                            final MultiTypeCallback listener = WorldBoss2ListActivity.stageListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 6: {
                            final ProgressCallback listener = WorldBoss2ListActivity.stageResultListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 10: {
                            final ActionCallback listener = WorldBoss2ListActivity.towerListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 11: {
                            final MultiActionCallback listener = WorldBoss2ListActivity.raidEventListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 12: {
                            final ReturnListener listener = WorldBoss2ListActivity.raidStateListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 21: {
                            final MultiActionCallback listener = WorldBoss2ListActivity.raidEventListenerB;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 22: {
                            final Callback listener = WorldBoss2ListActivity.notifyListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 23: {
                            final TokenFetcher listener = WorldBoss2ListActivity.pvpListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 25: {
                            final Callback listener = WorldBoss2ListActivity.eventListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 24: {
                            final ResponseHandler2 listener = WorldBoss2ListActivity.eventRewardListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 13: {
                            final WorldBossCallback listener = WorldBoss2ListActivity.dungeonListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 14: {
                            final WorldBossCallback listener = WorldBoss2ListActivity.dungeonResultListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 15: {
                            final Callback listener = WorldBoss2ListActivity.battleListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 16: {
                            final SuccessCallback listener = WorldBoss2ListActivity.arenaListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 17: {
                            final ErrorCallback errorCallback = WorldBoss2ListActivity.errorListener;
                            if (errorCallback == null) {
                                return;
                            }
                            errorCallback.onResult(list);
                            return;
                        }
                        case 105: {
                            final ErrorCallback listener = WorldBoss2ListActivity.ack105Listener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 20: {
                            final ActionDispatcher2 listener = WorldBoss2ListActivity.serverListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 30: {
                            final ActivityCallbacks listener = WorldBoss2ListActivity.chatRoomListener;
                            if (listener == null) {
                                return;
                            }
                            listener.apply(list);
                            return;
                        }
                        case 31: {
                            final MultiActionCallback2 listener = WorldBoss2ListActivity.friendRoomListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 32: {
                            final ChatFilter listener = WorldBoss2ListActivity.inviteListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 33: {
                            final MessageDispatcher listener = WorldBoss2ListActivity.rankListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 34: {
                            final BattleConnection listener = WorldBoss2ListActivity.guildListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 40: {
                            final ErrorHandler listener = WorldBoss2ListActivity.chatListener;
                            if (listener != null) {
                                listener.onResult(list);
                                return;
                            }
                            return;
                        }
                        case 41: {
                            // While the auction screen is alive, opcode 41 packets reach the
                            // handler it installed.
                            final ResponseHandler listener = WorldBoss2ListActivity.auctionBidListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 42: {
                            final CallbackDispatcher listener = WorldBoss2ListActivity.auctionCancelListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                        case 500: {
                            // Opcode 500 is the highest code routed; it follows the same
                            // null-check pattern as every other case.
                            final Callback listener = WorldBoss2ListActivity.adminListener;
                            if (listener == null) {
                                return;
                            }
                            listener.onResult(list);
                            return;
                        }
                    }
                }
                catch (Exception ex) {}
            }
        });
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // The old size is kept so that notifyItemRangeRemoved covers exactly the rows just
        // cleared.
        final int size = this.raidList.size();
        this.raidList.clear();
        this.raidListAdapter.notifyItemRangeRemoved(0, size);
        // A MultiStepRunnable built with this activity and argument 0 runs one second after each
        // resume.
        new Handler().postDelayed(new MultiStepRunnable(this, 0), 1000L);
    }
    
    @Override
    public final void onDestroy() {
        // Here super.onDestroy runs first, whereas the auction screen clears its slots before
        // calling it.
        super.onDestroy();
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        if (WorldBoss2ListActivity.socketClient != null) {
            WorldBoss2ListActivity.socketClient.startPipeline();
        }
        if (this.packetWriter != null) {
            this.packetWriter.closeOutput();
        }
        // Both names are cleared together, just as they were set together in onCreate.
        WorldBoss2ListActivity.socketClient = null;
        WorldBoss2ListActivity.socket = null;
    }
    
    public void fab_click(final View view) {
        final EditText editText = new EditText(this);
        // The input is limited to 10 characters on one line, and DialogActionListener is given the
        // EditText itself rather than its text, which is still empty when the dialog is built.
        editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
        editText.setSingleLine();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(editText);
        builder.setTitle(R.string.cerberos);
        builder.setPositiveButton(R.string.ok, new DialogActionListener(this, editText, 1));
        // There is no negative button, so the dialog closes through OK or the default cancel
        // gestures.
        builder.show();
    }
}
