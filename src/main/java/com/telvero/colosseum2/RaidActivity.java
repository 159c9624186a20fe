package com.telvero.colosseum2;

import app.adapter.BattleFieldAdapter;
import app.adapters.ActionHandler;
import app.adapters.ErrorHandler;
import app.base.GameActivity;
import app.base.PacketWriter;
import app.base.GameUtils;
import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle2.PlayerState;
import app.dialog.CallbackDispatcher;
import app.dialog.ChatFilter;
import app.dialog.EventCallback;
import app.dialog.MenuItemListener;
import app.dialog.TaskCallback;
import app.listeners.ActivityClickListener;
import app.listeners.BattleCallback;
import app.listeners.DelayedActionRunnable3;
import app.listeners.MessageDispatcher;
import app.listeners.MessageHelper;
import app.listeners.MultiActionHandler;
import app.listeners.MultiCallbackHandler;
import app.listeners.RaidStartCallback;
import app.listeners.RaidTouchListener;
import app.listeners.ResponseHandler;
import app.push.BattleConnection;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.model.BattleFieldModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * Raid party screen: the members of one party fight a boss together over the raid socket that
 * RaidListActivity opened. The RaidListActivity static handler slots are filled in onCreate and
 * cleared in onDestroy, so they route the raid messages to this instance only while it is alive.
 */
public class RaidActivity extends GameActivity {

    public static final int RAID_FLAG = 0;
    public static final int MODE = 0;
    public static final int defaultState = 0;
//------------------------------------------------------view

    public ConstraintLayout rootLayout;
    public TextView sayText;
    public ProgressBar mobHpBar, myHpBar;
    public View bossButton, potion3Button;
    public Button startButton;
    public ImageView encourageIcon, blizzardIcon;
//------------------------------------------------------timer

    /** The ten-minute raid timer, set when the raid starts. */
    public CountDownTimer pendingTimer;
    /** The blizzard timer; while it runs the boss stays where it is. */
    public CountDownTimer hpTimer;
//------------------------------------------------------state

    public String partyName;
    public boolean isHard;
    /** Set once a boss line has been said, so that it is said once. */
    public boolean isLoading;
    public boolean isBattleReady;
    /** Set when the player's HP runs out. */
    public boolean isBattleOver;
    public boolean isEnded;
    public boolean isPaused;
    /** Set when the server names this player as the party's leader, who may start and ban. */
    public boolean isDefeated;
    public boolean rewardGiven;
    public boolean skipLayoutJitter;

    public long lastBossClickTime;
    public long lastBackPressTime;
    public long lastPotionTime;

    public final ArrayList<BattleFieldModel> items = new ArrayList<>();
    public final BattleFieldAdapter adapter = new BattleFieldAdapter(items);
    public final Random random = new Random(System.currentTimeMillis());
    public PacketWriter battleRequest = new PacketWriter();

    /**
     * Moves the boss button to a random spot, then reschedules itself. While a blizzard runs
     * (skipLayoutJitter) the new spot is drawn but the boss stays.
     */
    public static final class JitterTimer extends CountDownTimer {

        public ConstraintLayout layout;
        public ConstraintSet constraints;
        public RaidActivity activity;
        public Random random;

        public JitterTimer(ConstraintLayout layout, ConstraintSet constraints, RaidActivity activity, Random random, int time) {
            super(time, time);
            this.layout = layout;
            this.constraints = constraints;
            this.activity = activity;
            this.random = random;
        }

        @Override
        public void onTick(long millisUntilFinished) { }

        @Override
        public void onFinish() {
            GameActivity current = GameActivity.instance;
            // Once the user leaves these screens, or this one is destroyed, no new timer is
            // started and the chain ends.
            if (activity.isDestroyed()) return;
            if (current instanceof ChatActivity
                    || current instanceof ChatTransparentActivity
                    || current instanceof RaidActivity) {
                float x = random.nextFloat();
                float y = random.nextFloat();
                if (!activity.skipLayoutJitter) {
                    constraints.setHorizontalBias(R.id.btn_boss, x);
                    constraints.setVerticalBias(R.id.btn_boss, y);
                }
                activity.runOnUiThread(new DelayedActionRunnable3(this, 0));
                new JitterTimer(layout, constraints, activity, random, random.nextInt(2500) + 500).start();
            }
        }
    }
//------------------------------------------------------ON CREATE, DESTROY

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raid);

        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            Toast.makeText(this, "Can not run multi window", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        partyName = getIntent().getStringExtra("partyName");
        isHard = getIntent().getBooleanExtra("isHard", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(partyName);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(0, this));
        toolbar.inflateMenu(R.menu.chat);
        toolbar.setOnMenuItemClickListener(new ErrorHandler(1, this));
        updateChatView();

        rootLayout = findViewById(R.id.cl);
        sayText = findViewById(R.id.tv_say);
        mobHpBar = findViewById(R.id.pb_mobhp);
        myHpBar = findViewById(R.id.pb_myhp);
        bossButton = findViewById(R.id.btn_boss);
        potion3Button = findViewById(R.id.btn_potion3);
        startButton = findViewById(R.id.btn_start);
        encourageIcon = findViewById(R.id.iv_encourage);
        blizzardIcon = findViewById(R.id.iv_blizzard);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        bossButton.setOnTouchListener(new RaidTouchListener(this));
        updateHpBar();

        // Raid messages 2 to 33 are routed by RaidListActivity's socket listener to these slots.
        // They are set before the join packet below is sent, so the first replies have a handler.
        RaidListActivity.responseHandler = new ResponseHandler(1, this);
        RaidListActivity.guildHandler = new CallbackDispatcher(5, this);
        RaidListActivity.friendHandler = new MultiActionHandler(3, this);
        RaidListActivity.chatHandler = new RaidStartCallback(this, toolbar);
        RaidListActivity.shopHandler = new EventCallback(0, this);
        RaidListActivity.inventoryHandler = new TaskCallback(4, this);
        RaidListActivity.questHandler = new BattleCallback(0, this);
        RaidListActivity.mailHandler = new ChatFilter(6, this);
        RaidListActivity.notifyHandler = new MessageDispatcher(3, this);
        RaidListActivity.systemHandler = new BattleConnection(3, this);
        RaidListActivity.loginHandler = new MenuItemListener(3, this);
        RaidListActivity.tradeHandler = new app.adapters.TaskCallback(6, this);
        RaidListActivity.arenaHandler = new MultiCallbackHandler(0, this);
        RaidListActivity.rewardHandler = new ActionHandler(4, this);

        // Join packet: opcode 2, party name, hard flag, then level, att, acc, cri, def, eva and
        // current HP as ints; the last call appends max HP and sends.
        battleRequest.writeInt(2);
        battleRequest.writeString(partyName);
        battleRequest.writeInt(isHard ? 1 : 0);
        battleRequest.writeInt((int) PlayerState.instance.getLevel());
        battleRequest.writeInt((int) PlayerState.instance.getAtt());
        battleRequest.writeInt((int) PlayerState.instance.getAcc());
        battleRequest.writeInt((int) PlayerState.instance.getCri());
        battleRequest.writeInt((int) PlayerState.instance.getDef());
        battleRequest.writeInt((int) PlayerState.instance.getEva());
        battleRequest.writeInt((int) PlayerState.instance.getHpNow());
        MessageHelper.setProgressAndNotify(battleRequest, (int) PlayerState.instance.getHpMax(), RaidListActivity.socketClient);
    }

    @Override
    public final void onDestroy() {
        try {
            ChatManager.instance.lastMessageView = null;
        } catch (Exception ex) { }
        if (pendingTimer != null) {
            pendingTimer.cancel();
        }
        if (hpTimer != null) {
            hpTimer.cancel();
        }
        RaidListActivity.responseHandler = null;
        RaidListActivity.guildHandler = null;
        RaidListActivity.friendHandler = null;
        RaidListActivity.chatHandler = null;
        RaidListActivity.shopHandler = null;
        RaidListActivity.inventoryHandler = null;
        RaidListActivity.questHandler = null;
        RaidListActivity.mailHandler = null;
        RaidListActivity.notifyHandler = null;
        RaidListActivity.systemHandler = null;
        RaidListActivity.loginHandler = null;
        RaidListActivity.tradeHandler = null;
        RaidListActivity.arenaHandler = null;
        RaidListActivity.rewardHandler = null;
        battleRequest.closeOutput();
        super.onDestroy();
    }
    /** No hit is sent while the screen is paused, e.g. under the chat. */
    @Override
    public final void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isPaused = false;
    }
//------------------------------------------------------onBackPressed

    @Override
    public final void onBackPressed() {
        // The first press only warns; a second one within 2000 ms leaves the party (opcode 3).
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
            return;
        }
        MessageHelper.setProgressAndNotify(battleRequest, 3, RaidListActivity.socketClient);
        super.onBackPressed();
    }

    public final void updateHpBar() {
        myHpBar.setMax((int) PlayerState.instance.getHpMax());
        myHpBar.setProgress((int) PlayerState.instance.getHpNow());
    }

    /** One random item option code, as rolled for the three options of a hard-raid reward. */
    public final String randomSocket() {
        return GameUtils.buildStatLabel(random.nextInt(90), random.nextInt(100)).first;
    }

    /**
     * Shown only to the party leader. The button hides itself, so opcode 5 is sent once.
     */
    public void btn_start_click(View v) {
        v.setVisibility(View.GONE);
        MessageHelper.setProgressAndNotify(battleRequest, 5, RaidListActivity.socketClient);
    }

    /**
     * The 1000 HP potion, as in the dungeon: 1000 gold, at most one per second, only while the
     * raid runs and the player lives. The server heals the player and tells the party (opcode 9).
     */
    public void hp3_click(View v) {
        if (!isBattleReady || isBattleOver || isEnded || PlayerState.instance.getHpNow() < 1) {
            return;
        }
        if (lastPotionTime + 1000 > System.currentTimeMillis()) {
            return;
        }
        if (PlayerState.instance.getEnergyValue() < 1000L) {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            return;
        }
        PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - 1000L);
        lastPotionTime = System.currentTimeMillis();
        SoundManager.instance.play(SoundManager.SoundEffect.Potion);
        MessageHelper.setProgressAndNotify(battleRequest, 9, RaidListActivity.socketClient);
    }
}
