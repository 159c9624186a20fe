/*
 * Runs the lobby screen for one world-boss party over the socket owned by WorldBoss2ListActivity.
 * onCreate checks that a player is loaded, registers thirteen message listeners in
 * WorldBoss2ListActivity's static fields, then announces the party name, guild and combat stats
 * with opcode 102. onDestroy nulls those same listeners and resets shared boss flags. Button
 * handlers send further opcodes through the one reused packetBuilder. A result with code 9001
 * restores full HP and starts a respawn countdown that grows longer with each respawn.
 */
package com.telvero.colosseum2;

import app.adapter.BanListAdapter;
import app.battle.SoundManager;
import app.base.GameActivity;
import app.base.PacketWriter;
import app.push.BattleConnection;
import app.callbacks.ReturnListener;
import app.callbacks.SuccessCallback;
import app.handlers.ErrorCallback;
import app.listeners.ActionDispatcher2;
import app.listeners.ActivityCallbacks;
import app.handlers.ConfirmHandler;
import app.listeners.BossCooldownTimer;
import app.listeners.LobbyCooldownTimer;
import app.listeners.MessageDispatcher;
import app.listeners.MessageHelper;
import app.listeners.MultiActionCallback;
import app.listeners.MultiActionCallback2;
import app.listeners.PacketSender;
import app.listeners.ProgressUpdateTask;
import app.listeners.ResetFlagRunnable4;
import app.listeners.ResetFlagRunnable5;
import app.listeners.ResponseHandler2;
import app.listeners.ShopActionClickListener;
import app.listeners.WorldBossCallback;
import app.dialog.ChatFilter;
import app.dialog.MenuItemListener;
import app.battle2.PlayerState;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WorldBoss2LobbyActivity extends GameActivity {
    /**
     * Static, so these outlive any one instance; onDestroy sets all three to null.
     */
    public static Button lobbyButtonH, lobbyButtonI, lobbyButtonJ;
    /**
     * One writer reused for every packet this screen sends, including the opcode helpers' packets
     * and packet 102, and closed in onDestroy.
     */
    public final PacketWriter packetBuilder;
    /**
     * Picked once per instance as 0 or 1 by nextInt(2); onResume plays the first lobby track for 0
     * and the second for 1.
     */
    public final int bgmIndex;
    public String partyName;
    /**
     * billboardClicked blocks repeat billboard taps; respawning is true from a result-code 9001
     * return until the respawn countdown finishes.
     */
    public boolean billboardClicked, respawning, lobbyFlag;
    /**
     * Time of the last back press that only showed the exit toast; it starts at 0, so the first
     * press never leaves.
     */
    public long lastBackPress;
    public RecyclerView recyclerView;
    public ProgressBar respawnProgressBar, hpProgressBar;
    public Button startButton;
    /**
     * Shared across instances; onDestroy resets bossOngoing and bossDefeated but leaves the other
     * two unchanged.
     */
    public static boolean bossOngoing, bossDefeated, bossFlagF, bossFlagG;
    /** Whether this player may ban lobby members (opcode 500); nothing in this client sets it. */
    public static boolean banEnabled;
    /** Set when the server confirms this player joined the boss (opcode 103). */
    public static boolean joined;
    public LobbyCooldownTimer respawnTimer;
    public BossCooldownTimer hpTimer;
    /**
     * Number of respawns so far; each one adds 15 seconds to the next countdown.
     */
    public int respawnCount;
    /**
     * Shared by every instance and created once when the class loads.
     */
    public static HashMap<String, Integer> lobbyStates;
    static {
        lobbyStates = new HashMap<>();
    }
    public ArrayList<TowerWarUserModel> userList;
    public BanListAdapter adapter;
    {
        packetBuilder = new PacketWriter();
        userList = new ArrayList<>();
        adapter = new BanListAdapter(userList);
        Random r = new Random();
        bgmIndex = r.nextInt(2);
    }

    public void btn_billboard_click(View view) {
        // A tap counts only while a fight is ongoing, not yet defeated, bossFlagF is clear and no
        // earlier tap has set billboardClicked. The runnable posted for 1000 ms later receives
        // this screen.
        if (!billboardClicked && bossOngoing && !bossDefeated && !bossFlagF) {
            billboardClicked = true;
            new Handler().postDelayed(new ResetFlagRunnable4(this), 1000);
            MessageHelper.setProgressAndNotify(packetBuilder, 113, WorldBoss2ListActivity.socket);
        }
    }

    public void btn_start_click(View view) {
        // While a fight is ongoing the button does nothing; otherwise it hides itself before
        // opcode 105 is sent, so it can't be tapped twice.
        if (bossOngoing) {
            return;
        }
        view.setVisibility(View.GONE);
        MessageHelper.setProgressAndNotify(packetBuilder, 105, WorldBoss2ListActivity.socket);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9001 starts a respawn; HP is set to its maximum first so the bar shows
        // full health while the countdown runs.
        if (resultCode == 9001) {
            respawning = true;
            PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            hpProgressBar.setProgress((int) PlayerState.instance.getHpNow());
            respawnProgressBar.setVisibility(View.VISIBLE);
            // Length in ms is a 30 s base plus 15 s per earlier respawn: respawnCount 0 gives
            // 30000 and 2 gives 60000. The bar's max uses the same value so remaining time maps
            // onto it.
            final int millisInFuture = (respawnCount * 1000 * 15) + 30000;
            respawnProgressBar.setMax(millisInFuture);
            // Ticks every 100 ms; both callbacks post work to the UI thread and pass the timer
            // itself, whose lobby field leads back to this screen.
            new LobbyRunnable(millisInFuture, 100) {
                @Override
                public final void onFinish() {
                    respawning = false;
                    runOnUiThread(new ResetFlagRunnable5(3, this));
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                    runOnUiThread(new ProgressUpdateTask(this, millisUntilFinished));
                }
            }.start();
            // Incremented after start, so the countdown just started used the old count.
            respawnCount++;
        }
    }

    @Override
    public final void onBackPressed() {
        // Double press to leave: a press more than 2000 ms after the recorded one only shows the
        // exit toast. With presses at 10000 and 11500 ms, the first toasts; the second (11500 is
        // not above 12000) sends opcode 104 and closes.
        if (System.currentTimeMillis() > lastBackPress + 2000) {
            lastBackPress = System.currentTimeMillis();
            Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
            return;
        }
        MessageHelper.setProgressAndNotify(packetBuilder, 104, WorldBoss2ListActivity.socket);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_boss2_lobby);
        // Without a loaded player the whole task closes and the splash screen restarts; returning
        // skips every step that reads PlayerState.instance.
        if (PlayerState.instance == null) {
            finishAffinity();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            return;
        }
        // Multi-window mode is refused from API 24, where isInMultiWindowMode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            Toast.makeText(this, "Can not run multi window", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        partyName = getIntent().getStringExtra("partyName");
        startButton = findViewById(R.id.btn_start);
        recyclerView = findViewById(R.id.rv);
        respawnProgressBar = findViewById(R.id.pb_respawnTime);
        hpProgressBar = findViewById(R.id.pb_myhp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(partyName);
        toolbar.setNavigationOnClickListener(new ShopActionClickListener(2, this));
        recyclerView.setAdapter(adapter);
        // Five members per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        hpProgressBar.setMax((int) PlayerState.instance.getHpMax());
        hpProgressBar.setProgress((int) PlayerState.instance.getHpNow());
        // The chat menu and chat view are set up for every account except one fixed email.
        if (!PlayerState.instance.email.equals("qa.user@mail.example")) {
            toolbar.inflateMenu(R.menu.chat);
            toolbar.setOnMenuItemClickListener(new SuccessCallback(4, this));
            updateChatView();
        }

        // Register the socket message listeners
        WorldBoss2ListActivity.ack105Listener = new ErrorCallback(3, this);
        // These static fields keep this activity reachable through the listeners, which is why
        // onDestroy sets every one of them back to null.
        WorldBoss2ListActivity.bossInfoListener = new ActionDispatcher2(1, this);
        WorldBoss2ListActivity.bossDamageListener = new ActivityCallbacks(2, this);
        WorldBoss2ListActivity.bossStateListener = new MultiActionCallback2(4, this);
        WorldBoss2ListActivity.bossRewardListener = new ChatFilter(8, this);
        WorldBoss2ListActivity.lobbyListener = new MessageDispatcher(5, this);
        WorldBoss2ListActivity.profileListener = new BattleConnection(4, this);
        WorldBoss2ListActivity.shopListener = new MenuItemListener(6, this);
        WorldBoss2ListActivity.itemListener = new ResponseHandler2(this, 3);
        WorldBoss2ListActivity.raidEventListener = new MultiActionCallback(3, this);
        WorldBoss2ListActivity.raidStateListener = new ReturnListener(this);
        WorldBoss2ListActivity.dungeonListener = new WorldBossCallback(0, this);
        WorldBoss2ListActivity.adminListener = new ConfirmHandler(0, this);

        // Send the party name and player stats (102)
        String guildName = "";
        // The guild name is sent only when one is set and guildMotto isn't "100"; otherwise an
        // empty string takes its place.
        if (!TextUtils.isEmpty(PlayerState.instance.guildName) && !PlayerState.instance.guildMotto.equals("100")) {
            guildName = PlayerState.instance.guildName;
        }
        SocketClient sc = WorldBoss2ListActivity.socket;
        // Packet 102 carries, in order, party name, guild name, level, att, acc, cri, def, eva and
        // current HP; the maximum HP is then passed to sendPacketPair together with 3 and the
        // socket.
        packetBuilder.writeInt(102);
        packetBuilder.writeString(partyName);
        packetBuilder.writeString(guildName);
        packetBuilder.writeInt((int) PlayerState.instance.getLevel());
        packetBuilder.writeInt((int) PlayerState.instance.getAtt());
        packetBuilder.writeInt((int) PlayerState.instance.getAcc());
        packetBuilder.writeInt((int) PlayerState.instance.getCri());
        packetBuilder.writeInt((int) PlayerState.instance.getDef());
        packetBuilder.writeInt((int) PlayerState.instance.getEva());
        packetBuilder.writeInt((int) PlayerState.instance.getHpNow());
        PacketSender.sendPacketPair(packetBuilder, (int) PlayerState.instance.getHpMax(), 3, sc);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (bgmIndex == 0) {
            SoundManager.instance.playMusic("wb2_lobby1.ogg");
        } else {
            SoundManager.instance.playMusic("wb2_lobby2.ogg");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The writer is closed here, so nothing on this screen may write to packetBuilder
        // afterwards.
        packetBuilder.closeOutput();
        WorldBoss2ListActivity.ack105Listener = null;
        WorldBoss2ListActivity.bossInfoListener = null;
        WorldBoss2ListActivity.bossDamageListener = null;
        WorldBoss2ListActivity.bossStateListener = null;
        WorldBoss2ListActivity.bossRewardListener = null;
        WorldBoss2ListActivity.lobbyListener = null;
        WorldBoss2ListActivity.profileListener = null;
        WorldBoss2ListActivity.shopListener = null;
        WorldBoss2ListActivity.itemListener = null;
        WorldBoss2ListActivity.raidEventListener = null;
        WorldBoss2ListActivity.raidStateListener = null;
        WorldBoss2ListActivity.dungeonListener = null;
        WorldBoss2ListActivity.adminListener = null;
        // These are static, so they are reset here to keep the next lobby from starting with this
        // fight's state.
        bossOngoing = false;
        bossDefeated = false;
        respawning = false;
        lobbyButtonH = null;
        lobbyButtonI = null;
        lobbyButtonJ = null;
        // Either timer may never have been created, hence the null checks.
        if (respawnTimer != null) {
            respawnTimer.cancel();
        }
        if (hpTimer != null) {
            hpTimer.cancel();
        }
    }

    /**
     * The respawn countdown; the work it posts reaches this screen through lobby.
     */
    public abstract class LobbyRunnable extends CountDownTimer {
        /**
         * The outer activity is captured explicitly so that code handed only the timer can still
         * reach this screen.
         */
        public final WorldBoss2LobbyActivity lobby = WorldBoss2LobbyActivity.this;

        public LobbyRunnable(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }
}
