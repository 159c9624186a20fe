/*
 * Runs the world boss screen, where the player moves over a 5x5 grid of floors, uses timed skills,
 * attacks targets and buys potions, with every action sent over
 * WorldBossListActivity.socketClient. onCreate checks that PlayerState exists, puts twenty handler
 * objects into static slots on WorldBossListActivity, sends a join message (code 102) with the
 * party name, guild and stats, and starts two self-rescheduling timers that move buttons to random
 * spots. Every action handler first checks isInBattle and isRespawning. refreshButtons turns HP,
 * currentFloor and the dungeon and pocoring flags into view visibility. onDestroy clears the same
 * twenty slots, cancels the move and cooldown timers and closes the packet writer.
 */
package com.telvero.colosseum2;

import app.adapter.TowerWarAdapter;
import app.base.GameActivity;
import app.base.PacketWriter;
import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle.SoundManager.SoundEffect;
import app.battle2.PlayerState;
import app.dialog.CallbackDispatcher;
import colosseum.callback.ProgressCallback;
import app.equipment.SkillBook;
import app.listeners.ActivityClickListener;
import menu.PacketCallback;
import app.listeners.DelayedActionRunnable2;
import app.listeners.MessageHelper;
import app.listeners.MultiTaskRunnable;
import app.listeners.PacketSender;
import app.listeners.TouchRouter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.telvero.colosseum2.model.TowerWarUserModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * Outgoing messages are written by packetWriter and sent through MessageHelper or PacketSender
 * with a numeric code first, such as 1 for a move, 20 to 24 for skills, 7 and 12 for attacks, 5
 * for a potion, 104 on leaving and 105 on start.
 */
public class WorldBossActivity extends GameActivity {

    public static final int ZERO_VALUE = 0;
//------------------------------------------------------view

    public Toolbar toolbar;
    public ConstraintLayout rootLayout;
    public Button leftButton, topButton, rightButton, bottomButton;
    /**
     * respawnBar is shown only while isRespawning is true, and npcHpBar only while a dungeon
     * guardian or pocoring target is active, as set by refreshButtons.
     */
    public ProgressBar myHpBar, npcHpBar, respawnBar;
    // The boss's HP bar (npcHpBar) under the names its socket handlers read.
    public ProgressBar mobHpBar, bossHpBar;
    public RecyclerView recyclerView;
    public ImageView encourageIcon, blizzardIcon;
    /**
     * Each skill has an image button and a text view: during its cooldown the button is GONE and
     * the text shows the whole seconds left.
     */
    public ImageButton resurrectionButton, restorationButton, encourageButton, blizzardButton, recallButton;
    public TextView resurrectionText, restorationText, encourageText, blizzardText, recallText;
    public ImageButton dungeonGuardianButton, pocoringButton;
    public Button startButton;
//------------------------------------------------------timer

    public CountDownTimer mainTimer;
    /**
     * A non-null cooldown timer means that skill is cooling down, and its click handler returns at
     * once. onFinish sets the field back to null, which allows the skill again.
     */
    public CountDownTimer resurrectionTimer, restorationTimer, encourageTimer, blizzardTimer, recallTimer;
    /**
     * Non-null from the moment moveFloor starts a move until that move's onFinish, so only one
     * move can be pending.
     */
    public CountDownTimer moveTimer;
    /** The running blizzard (BlizzardTimer); null when none is. */
    public CountDownTimer extraTimer;
    public CountDownTimer respawnTimer;
//------------------------------------------------------state

    public boolean isReady;
    public boolean isInBattle;
    public boolean isMoving;
    public boolean wasPaused;
    public boolean isEffectsDisabled;
    /**
     * While true, every movement, skill, attack and potion handler returns without acting.
     */
    public boolean isRespawning;

    public boolean isDungeonActive;
    public boolean pocoringActive;

    /**
     * Index of the current cell on the 5x5 map, from 0 to 24: row is currentFloor / 5 and column
     * is currentFloor % 5, so floor 7 is row 1, column 2.
     */
    public int currentFloor;
    /**
     * Recall uses left. onCreate sets it from charmBonus or SkillBook.recallLevel, and
     * btn_recall_click lowers it by one per use and refuses below 1.
     */
    public int recallCharges;

    /**
     * Time of the last back press that only showed the exit toast. A second press within 2000 ms
     * of it leaves the screen.
     */
    public long lastBackPressTime;
    /**
     * Shared by both attack buttons, so the 200 ms gap applies to their presses combined, not to
     * each one alone.
     */
    public long lastAttackTime;
    public long lastPotionTime;
//------------------------------------------------------lock

    public final Object uiLock = new Object();
    /**
     * Held by the four arrow handlers while they check their conditions and call moveFloor.
     */
    public final Object moveLock = new Object();

    public String partyName;
    public ArrayList<TowerWarUserModel> userList = new ArrayList<>();
    /**
     * The adapter is built over userList, the same list instance the grid displays.
     */
    public TowerWarAdapter adapter = new TowerWarAdapter(userList);
    public Random random = new Random(System.currentTimeMillis());
    /**
     * The single writer for every message this screen sends. onDestroy closes its output.
     */
    public PacketWriter packetWriter = new PacketWriter();

    // Moves the dungeon guardian and pocoring buttons to a random spot, then reschedules itself
    public static final class DungeonJitterTimer extends CountDownTimer {

        public static final int ZERO_VALUE = 0;

        public ConstraintLayout cl;
        public ConstraintSet cs;
        public WorldBossActivity activity;
        public Random random;

        public DungeonJitterTimer(ConstraintLayout constraintLayout, ConstraintSet constraintSet, WorldBossActivity activity, Random random, int time) {
            super(time,time);
            cl = constraintLayout;
            cs = constraintSet;
            this.activity = activity;
            this.random = random;
        }

        @Override
        public void onTick(long millisUntilFinished) { }

        @Override
        public void onFinish() {
            try {
                GameActivity current = GameActivity.instance;
                // Once the user leaves these screens, or this one is destroyed, no new timer is
                // started and the chain ends.
                if (activity.isDestroyed()) return;
                if (current instanceof ChatActivity
                        || current instanceof ChatTransparentActivity
                        || current instanceof WorldBossActivity) {
                    // A bias of 0 places the button at the start edge of its constraints and a
                    // bias near 1 places it at the end edge.
                    float bias1 = random.nextFloat();
                    float bias2 = random.nextFloat();
                    // With effects disabled, the biases are left unchanged, but the runnable is
                    // still posted and the chain keeps going.
                    if(!activity.isEffectsDisabled){
                        cs.setHorizontalBias(R.id.btn_dg,bias1);
                        cs.setVerticalBias(R.id.btn_dg,bias2);
                        cs.setHorizontalBias(R.id.btn_pocoring,bias1);
                        cs.setVerticalBias(R.id.btn_pocoring,bias2);
                    }
                    activity.runOnUiThread(new DelayedActionRunnable2(2, this));
                    // The next delay is 500 to 2999 ms: nextInt(2500) gives 0 to 2499, so a draw
                    // of 1200 waits 1700 ms.
                    new DungeonJitterTimer(cl, cs, activity, random, random.nextInt(2500) + 500).start();
                }
            } catch (Exception ex) { }
        }
    }

    // Moves the potion button to a random spot, then reschedules itself
    public static final class PotionJitterTimer extends CountDownTimer {

        public static final int ZERO_VALUE = 0;

        public ConstraintLayout cl;
        public ConstraintSet cs;
        public WorldBossActivity activity;
        public Random random;

        public PotionJitterTimer(ConstraintLayout constraintLayout,
                                 ConstraintSet constraintSet,
                                 WorldBossActivity activity,
                                 Random random,
                                 int time) {
            super(time,time);
            cl = constraintLayout;
            cs = constraintSet;
            this.activity = activity;
            this.random = random;
        }

        @Override
        public void onTick(long millisUntilFinished) { }

        @Override
        public void onFinish() {
            try {
                GameActivity current = GameActivity.instance;
                if (activity.isDestroyed()) return;
                if (current instanceof ChatActivity
                        || current instanceof ChatTransparentActivity
                        || current instanceof WorldBossActivity) {
                    float bias1 = random.nextFloat();
                    float bias2 = random.nextFloat();
                    cs.setHorizontalBias(R.id.btn_potion1, bias1);
                    cs.setVerticalBias(R.id.btn_potion1, bias2);
                    activity.runOnUiThread(new MultiTaskRunnable(2, this));
                    // Same 500 to 2999 ms range as the dungeon chain, drawn from the same Random.
                    new PotionJitterTimer(cl, cs, activity, random, random.nextInt(2500) + 500).start();
                }
            } catch (Exception ex) { }
        }
    }
//------------------------------------------------------ON CREATE, DESTROY, RESUME

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_world_boss);

        // Without player state the screen cannot build its join message, so every activity in the
        // task is finished and the splash screen starts. setContentView has already run, but
        // nothing is registered or sent.
        if (PlayerState.instance == null) {
            finishAffinity();
            this.startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        // isInMultiWindowMode exists only from API 24 (N), hence the version check. Older devices
        // skip the test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            Toast.makeText(this, "Can not run multi window", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The party name comes from the intent extra "partyName" and is used for the toolbar and
        // the join message.
        this.partyName = getIntent().getStringExtra("partyName");

        this.toolbar = this.findViewById(R.id.toolbar);
        // refreshButtons, at the end of onCreate, sets the title again to the world boss label
        // plus the floor number, so this title is replaced.
        this.toolbar.setTitle(partyName);
        this.toolbar.setNavigationOnClickListener(new ActivityClickListener(2, this));
        this.toolbar.inflateMenu(R.menu.chat);
        this.toolbar.setOnMenuItemClickListener(new CallbackDispatcher(10, this));

        updateChatView();

        this.rootLayout = this.findViewById(R.id.cl);
        this.leftButton = findViewById(R.id.btn_left);
        this.topButton = findViewById(R.id.btn_top);
        this.rightButton = findViewById(R.id.btn_right);
        this.bottomButton = findViewById(R.id.btn_bottom);
        this.myHpBar = findViewById(R.id.pb_myhp);
        this.npcHpBar = findViewById(R.id.pb_mobhp);
        // The three HP-bar fields all refer to one view, so an update through any of them changes
        // the same bar.
        this.mobHpBar = this.bossHpBar = this.npcHpBar;
        this.respawnBar = findViewById(R.id.pb_respawnTime);
        this.recyclerView = findViewById(R.id.rv);
        this.encourageIcon = findViewById(R.id.iv_encourage);
        this.blizzardIcon = findViewById(R.id._iv_blizzard);

        resurrectionButton = findViewById(R.id.btn_resurrection);
        restorationButton = findViewById(R.id.btn_restoration);
        encourageButton = findViewById(R.id.btn_encourage);
        blizzardButton = findViewById(R.id.btn_blizzard);
        recallButton = findViewById(R.id.btn_recall);

        resurrectionText = findViewById(R.id.tv_resurrection);
        restorationText = findViewById(R.id.tv_restoration);
        encourageText = findViewById(R.id.tv_encoruage);
        blizzardText = findViewById(R.id.tv_blizzard);
        recallText = findViewById(R.id.tv_recall);

        dungeonGuardianButton = findViewById(R.id.btn_dg);
        pocoringButton = findViewById(R.id.btn_pocoring);
        startButton = findViewById(R.id.btn_start);

        // Twenty handler objects, each given this activity, go into static slots on
        // WorldBossListActivity before the join message below is sent. onDestroy sets the same
        // twenty slots back to null, so a slot added here must also be cleared there.
        WorldBossListActivity.handlerCode5 = new ProgressCallback(5, this);
        WorldBossListActivity.handlerCode0 = new app.listeners.WorldBossResponseHandler(this);
        WorldBossListActivity.handlerCode1 = new app.listeners.BattleCallback(2, this);
        WorldBossListActivity.handlerCode2 = new app.dialog.MenuItemListener2(6, this);
        WorldBossListActivity.handlerCode3 = new app.core.ActionHandler(4, this);
        WorldBossListActivity.handlerCode4 = new colosseum.callback.MultiTypeCallback(5, this);
        WorldBossListActivity.handlerCode6 = new colosseum.callback.ActionCallback(5, this);
        WorldBossListActivity.handlerCode7 = new app.dialog.ChatFilter(7, this);
        WorldBossListActivity.handlerCode8 = new app.listeners.MessageDispatcher(10, this);
        WorldBossListActivity.handlerCode9 = new app.push.BattleConnection(7, this);
        WorldBossListActivity.handlerCode11 = new app.dialog.TaskCallback(6, this);
        WorldBossListActivity.handlerCode10 = new app.dialog.MenuItemListener(7, this);
        WorldBossListActivity.handlerCode13 = new app.listeners.MultiCallbackHandler(8, this);
        WorldBossListActivity.handlerCode20 = new app.adapters.ActionHandler(3, this);
        WorldBossListActivity.handlerCode22 = new app.adapters.ErrorHandler(5, this);
        WorldBossListActivity.handlerCode21 = new app.adapters.ListCallback(this);
        WorldBossListActivity.handlerCode24 = new app.listeners.MultiActionHandler(4, this);
        WorldBossListActivity.handlerCode23 = new app.listeners.ResponseHandler(5, this);
        WorldBossListActivity.handlerCode30 = new app.adapters.TaskCallback(8, this);
        WorldBossListActivity.handlerCode103 = new PacketCallback(5, this);

        // The guild is sent as an empty string when guildName is empty or guildMotto equals "100".
        // Otherwise guildName is sent.
        final String guild = TextUtils.isEmpty(PlayerState.instance.guildName)
                || PlayerState.instance.guildMotto.equals("100")
                ? "" : PlayerState.instance.guildName;
        // Join message: code 102, party name, guild, then level, attack, accuracy, critical,
        // defence, evasion and current HP, each narrowed to int. Max HP is handed to
        // setProgressAndNotify together with the writer and the socket client.
        packetWriter.writeInt(102);
        packetWriter.writeString(partyName);
        packetWriter.writeString(guild);
        packetWriter.writeInt((int) PlayerState.instance.getLevel());
        packetWriter.writeInt((int) PlayerState.instance.getAtt());
        packetWriter.writeInt((int) PlayerState.instance.getAcc());
        packetWriter.writeInt((int) PlayerState.instance.getCri());
        packetWriter.writeInt((int) PlayerState.instance.getDef());
        packetWriter.writeInt((int) PlayerState.instance.getEva());
        packetWriter.writeInt((int) PlayerState.instance.getHpNow());
        MessageHelper.setProgressAndNotify(packetWriter, (int) PlayerState.instance.getHpMax(), WorldBossListActivity.socketClient);

        // The four arrow buttons draw their glyphs from an icon font in the assets. The font is
        // loaded once per button.
        leftButton.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        topButton.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        rightButton.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        bottomButton.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));


        recyclerView.setAdapter(adapter);
        // Five columns per row in the user grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        // Only the first positive bonus in this chain shows its button. For example, rankBonus 0
        // with guildRank 2 shows restoration only. recallCharges is set only in the charm branch.
        if (PlayerState.instance.rankBonus > 0) {
            resurrectionButton.setVisibility(View.VISIBLE);
        } else if (PlayerState.instance.guildRank > 0) {
            restorationButton.setVisibility(View.VISIBLE);
        } else if (PlayerState.instance.titleLevel > 0) {
            encourageButton.setVisibility(View.VISIBLE);
        } else if (PlayerState.instance.luckBonus > 0) {
            blizzardButton.setVisibility(View.VISIBLE);
        } else if (PlayerState.instance.charmBonus > 0) {
            recallButton.setVisibility(View.VISIBLE);
            recallCharges = PlayerState.instance.charmBonus;
        }

        // This second chain runs on its own, so up to two skill buttons can be visible. If both
        // chains reach recall, SkillBook.recallLevel overwrites the charge count set from
        // charmBonus.
        if (SkillBook.resurrectionLevel > 0) {
            resurrectionButton.setVisibility(View.VISIBLE);
        } else if (SkillBook.restorationLevel > 0) {
            restorationButton.setVisibility(View.VISIBLE);
        } else if (SkillBook.encourageLevel > 0) {
            encourageButton.setVisibility(View.VISIBLE);
        } else if (SkillBook.blizzardLevel > 0) {
            blizzardButton.setVisibility(View.VISIBLE);
        } else if (SkillBook.recallLevel > 0) {
            recallButton.setVisibility(View.VISIBLE);
            recallCharges = SkillBook.recallLevel;
        }

        recyclerView.setOnTouchListener(new TouchRouter(this, 1));
        // Both jitter timers, and every timer they start, edit this one cloned ConstraintSet and
        // share the Random below.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(rootLayout);
        Random random = new Random(System.currentTimeMillis());
        CountDownTimer timerDungeon = new DungeonJitterTimer(rootLayout, cs, this, random, random.nextInt(2500) + 500);
        CountDownTimer timerPotion = new PotionJitterTimer(rootLayout, cs, this, random, random.nextInt(2500) + 500);
        timerDungeon.start();
        timerPotion.start();
        // Applies the starting state to the HP bar, target buttons, arrows and title.
        refreshButtons();
    }

    @Override
    public final void onDestroy() {
        // The chat view reference and the main timer are cleared inside a try, so a failure there
        // cannot stop the handler slots from being cleared.
        try {
            ChatManager.instance.lastMessageView = null;
            if (mainTimer != null) {
                mainTimer.cancel();
            }
        } catch (Exception ex) { }
        // Unhooks every handler that onCreate registered, so none of them keeps this destroyed
        // activity reachable through a static field.
        WorldBossListActivity.handlerCode0 = null;
        WorldBossListActivity.handlerCode1 = null;
        WorldBossListActivity.handlerCode2 = null;
        WorldBossListActivity.handlerCode3 = null;
        WorldBossListActivity.handlerCode4 = null;
        WorldBossListActivity.handlerCode6 = null;
        WorldBossListActivity.handlerCode7 = null;
        WorldBossListActivity.handlerCode8 = null;
        WorldBossListActivity.handlerCode9 = null;
        WorldBossListActivity.handlerCode11 = null;
        WorldBossListActivity.handlerCode10 = null;
        WorldBossListActivity.handlerCode13 = null;
        WorldBossListActivity.handlerCode20 = null;
        WorldBossListActivity.handlerCode22 = null;
        WorldBossListActivity.handlerCode21 = null;
        WorldBossListActivity.handlerCode24 = null;
        WorldBossListActivity.handlerCode23 = null;
        WorldBossListActivity.handlerCode5 = null;
        WorldBossListActivity.handlerCode30 = null;
        WorldBossListActivity.handlerCode103 = null;
        // A pending move or skill cooldown ends with the screen; no move is sent after it.
        for (CountDownTimer timer : new CountDownTimer[] {moveTimer, resurrectionTimer, restorationTimer, encourageTimer, blizzardTimer, recallTimer}) {
            if (timer != null) timer.cancel();
        }
        // The writer's output is closed only after the cancelled timers can no longer send through
        // it.
        packetWriter.closeOutput();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so the screen's music restarts after each return to this screen.
        SoundManager.instance.playMusic("statuewar.mp3");
    }

//------------------------------------------------------onBackPressed

    @Override
    public final void onBackPressed() {
        // A press at t=10000 shows the toast. A press at 11500 fails 11500 > 12000, so it sends
        // code 104 and leaves. A press at 12500 would show the toast again instead.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
            return;
        }
        MessageHelper.setProgressAndNotify(packetWriter, 104, WorldBossListActivity.socketClient);
        super.onBackPressed();
    }

    /**
     * Touches views, so it must run on the UI thread, as Android requires for view changes.
     */
    public final void refreshButtons() {
        this.myHpBar.setMax((int) PlayerState.instance.getHpMax());
        this.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
        // INVISIBLE rather than GONE, so the hidden bars and buttons keep their layout space.
        if (isDungeonActive || pocoringActive) {
            npcHpBar.setVisibility(View.VISIBLE);
        } else {
            npcHpBar.setVisibility(View.INVISIBLE);
        }
        if (isRespawning) {
            respawnBar.setVisibility(View.VISIBLE);
        } else {
            respawnBar.setVisibility(View.INVISIBLE);
        }
        if (isDungeonActive) {
            dungeonGuardianButton.setVisibility(View.VISIBLE);
        } else {
            dungeonGuardianButton.setVisibility(View.INVISIBLE);
        }
        if (pocoringActive) {
            pocoringButton.setVisibility(View.VISIBLE);
        } else {
            pocoringButton.setVisibility(View.INVISIBLE);
        }
        this.toolbar.setTitle(getString(R.string.world_boss) + " " + this.currentFloor);
        // All four arrows are shown first and then hidden at the map edges, so this order must
        // stay.
        this.topButton.setVisibility(View.VISIBLE);
        this.leftButton.setVisibility(View.VISIBLE);
        this.bottomButton.setVisibility(View.VISIBLE);
        this.rightButton.setVisibility(View.VISIBLE);
        // The map is a 5x5 grid (floors 0..24); hide arrows that would leave it
        if (this.currentFloor <= 4) {
            topButton.setVisibility(View.INVISIBLE);
        }
        // Column 0 (floors 0, 5, 10, 15, 20) hides left. Column 4 (4, 9, 14, 19, 24) hides right.
        // For example, floor 0 hides both top and left.
        if (this.currentFloor % 5 == 0) {
            leftButton.setVisibility(View.INVISIBLE);
        }
        if ((this.currentFloor + 1) % 5 == 0) {
            rightButton.setVisibility(View.INVISIBLE);
        }
        if (this.currentFloor >= 20) {
            bottomButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks a move in progress, shows the moving toast and waits 2000 ms before sending code 1
     * with the target floor. The tick interval of 1000 ms is unused, because onTick does nothing.
     */
    public final void moveFloor(int offset) {
        if (!isInBattle || isRespawning || isMoving || moveTimer != null) {
            return;
        }
        isMoving = true;
        Toast.makeText(this, R.string.moving, Toast.LENGTH_SHORT).show();
        moveTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                // Clears the pending move before the respawn check, so a move dropped because of a
                // respawn still frees the arrows.
                moveTimer = null;
                isMoving = false;
                if (!isRespawning) {
                    // The target is computed from currentFloor at the end of the wait, not at the
                    // click. From floor 12, an offset of -5 gives 7. This range check stops only
                    // values outside 0..24, while row wrap such as 4 + 1 is stopped by the arrow
                    // handlers.
                    int targetFloor = currentFloor + offset;
                    if (targetFloor >= 0 && targetFloor <= 24) {
                        PacketSender.sendPacketPair(packetWriter, 1, targetFloor, WorldBossListActivity.socketClient);
                    }
                }
            }
        };
        moveTimer.start();
    }

    /**
     * These edge tests match the ones in refreshButtons, so a press on an arrow at the map edge is
     * refused here as well.
     */
    public void btn_top_click(View v) {
        synchronized (moveLock) {
            if (!isInBattle || isMoving || isRespawning || currentFloor <= 4) {
                return;
            }
            moveFloor(-5);
        }
    }

    public void btn_left_click(View v) {
        synchronized (moveLock) {
            if (!isInBattle || isMoving || isRespawning || currentFloor % 5 == 0) {
                return;
            }
            moveFloor(-1);
        }
    }

    public void btn_bottom_click(View v) {
        synchronized (moveLock) {
            if (!isInBattle || isMoving || isRespawning || currentFloor >= 20) {
                return;
            }
            moveFloor(5);
        }
    }

    public void btn_right_click(View v) {
        synchronized (moveLock) {
            if (!isInBattle || isMoving || isRespawning || (currentFloor + 1) % 5 == 0) {
                return;
            }
            moveFloor(1);
        }
    }

    public void btn_resurrection_click(View v) {
        // The skill level comes from rankBonus, or from SkillBook.resurrectionLevel when rankBonus
        // is 0. For example, 0 and 3 give level 3. Use also requires at least 1 HP.
        int resurrectionSkill = PlayerState.instance.rankBonus == 0 ? SkillBook.resurrectionLevel : PlayerState.instance.rankBonus;
        if (!isInBattle || isRespawning || PlayerState.instance.getHpNow() < 1 || resurrectionSkill < 1) {
            return;
        }
        if (resurrectionTimer != null) {
            return;
        }
        // The cooldown timer starts before the message is sent. Its text shows millisUntilFinished
        // / 1000 with integer division, so 59400 ms shows 59.
        resurrectionButton.setVisibility(View.GONE);
        resurrectionText.setVisibility(View.VISIBLE);
        resurrectionTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resurrectionText.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                resurrectionButton.setVisibility(View.VISIBLE);
                resurrectionText.setVisibility(View.GONE);
                resurrectionTimer = null;
            }
        }.start();
        SoundManager.instance.play(SoundEffect.Resurrection);
        // Code 20 is sent with the skill level as the second value.
        PacketSender.sendPacketPair(packetWriter, 20, resurrectionSkill, WorldBossListActivity.socketClient);
    }

    public void btn_restoration_click(View v) {
        // Same pattern as resurrection: the level comes from guildRank, or from SkillBook when
        // guildRank is 0. The cooldown is 60 s and code 21 is sent, with no sound.
        int restorationSkill = PlayerState.instance.guildRank == 0 ? SkillBook.restorationLevel : PlayerState.instance.guildRank;
        if (!isInBattle || isRespawning || PlayerState.instance.getHpNow() < 1 || restorationSkill < 1) {
            return;
        }
        if (restorationTimer != null) {
            return;
        }
        restorationButton.setVisibility(View.GONE);
        restorationText.setVisibility(View.VISIBLE);
        restorationTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                restorationText.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                restorationButton.setVisibility(View.VISIBLE);
                restorationText.setVisibility(View.GONE);
                restorationTimer = null;
            }
        }.start();
        PacketSender.sendPacketPair(packetWriter, 21, restorationSkill, WorldBossListActivity.socketClient);
    }

    public void btn_encourage_click(View v) {
        // The level comes from titleLevel, or from SkillBook when titleLevel is 0. The cooldown is
        // 180 s and code 22 is sent.
        int encourageSkill = PlayerState.instance.titleLevel == 0 ? SkillBook.encourageLevel : PlayerState.instance.titleLevel;
        if (!isInBattle || isRespawning || PlayerState.instance.getHpNow() < 1 || encourageSkill < 1) {
            return;
        }
        if (encourageTimer != null) {
            return;
        }
        encourageButton.setVisibility(View.GONE);
        encourageText.setVisibility(View.VISIBLE);
        encourageTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                encourageText.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                encourageButton.setVisibility(View.VISIBLE);
                encourageText.setVisibility(View.GONE);
                encourageTimer = null;
            }
        }.start();
        PacketSender.sendPacketPair(packetWriter, 22, encourageSkill, WorldBossListActivity.socketClient);
    }

    public void btn_blizzard_click(View v) {
        // The level comes from luckBonus, or from SkillBook when luckBonus is 0. Use is refused on
        // floor 0 with a toast, the cooldown is 180 s and code 23 is sent.
        int blizzardSkill = PlayerState.instance.luckBonus == 0 ? SkillBook.blizzardLevel : PlayerState.instance.luckBonus;
        if (!isInBattle || isRespawning || PlayerState.instance.getHpNow() < 1 || blizzardSkill < 1) {
            return;
        }
        if (this.currentFloor == 0) {
            Toast.makeText(this, "\uc911\ub9bd\uc9c0\uc5ed\uc5d0\uc120 \uc4f8 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (blizzardTimer != null) {
            return;
        }
        blizzardButton.setVisibility(View.GONE);
        blizzardText.setVisibility(View.VISIBLE);
        blizzardTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                blizzardText.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                blizzardButton.setVisibility(View.VISIBLE);
                blizzardText.setVisibility(View.GONE);
                blizzardTimer = null;
            }
        }.start();
        SoundManager.instance.play(SoundEffect.Blizzard);
        PacketSender.sendPacketPair(packetWriter, 23, blizzardSkill, WorldBossListActivity.socketClient);
    }

    public void btn_recall_click(View v) {
        // The level comes from charmBonus, or from SkillBook when charmBonus is 0. Use is refused
        // on floor 0, when no charges remain, or during cooldown.
        int recallSkill = PlayerState.instance.charmBonus == 0 ? SkillBook.recallLevel : PlayerState.instance.charmBonus;
        if (!isInBattle || isRespawning || PlayerState.instance.getHpNow() < 1 || recallSkill < 1) {
            return;
        }
        if (this.currentFloor == 0) {
            Toast.makeText(this, "\uc911\ub9bd\uc9c0\uc5ed\uc5d0\uc120 \uc4f8 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (recallCharges < 1) {
            Toast.makeText(this, R.string.can_not_more, Toast.LENGTH_SHORT).show();
            return;
        }
        if (recallTimer != null) {
            return;
        }
        recallButton.setVisibility(View.GONE);
        recallText.setVisibility(View.VISIBLE);
        // The cooldown is 5 s shorter per charm point above 1. With charmBonus 4, it is 180000 -
        // 15000 = 165000 ms. With charmBonus 0, skillBonus is -1 and the cooldown is 185000 ms.
        int skillBonus = PlayerState.instance.charmBonus - 1;
        long cooldownDuration = 180000 - (5 * 1000 * skillBonus); // Calculate cooldown duration
        recallTimer = new CountDownTimer(cooldownDuration, 1000) { // Start timer
            @Override
            public void onTick(long millisUntilFinished) {
                recallText.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Reset UI elements when cooldown finishes
                recallButton.setVisibility(View.VISIBLE);
                recallText.setVisibility(View.GONE);
                recallTimer = null;
            }
        }.start(); // Start the timer
        recallCharges = recallCharges - 1; // Decrement recall charges
        SoundManager.instance.play(SoundEffect.Recall);
        // Unlike the other skills, code 24 is sent with no level value.
        MessageHelper.setProgressAndNotify(packetWriter, 24, WorldBossListActivity.socketClient);
    }

    /**
     * Presses closer than 200 ms to the last attack on either button are ignored. Each accepted
     * press plays one of two attack sounds and sends code 7.
     */
    public void dungeon_gardian_click(View v) {
        if (!isInBattle || isRespawning) {
            return;
        }
        if (lastAttackTime + 200 > System.currentTimeMillis()) {
            return;
        }
        lastAttackTime = System.currentTimeMillis();
        SoundManager.instance.play(random.nextInt(2) == 0 ? SoundEffect.Attack1 : SoundEffect.Attack2);
        MessageHelper.setProgressAndNotify(packetWriter, 7, WorldBossListActivity.socketClient);
    }

    /**
     * Same throttle and sounds as the guardian attack, but it sends code 12.
     */
    public void btn_pocoring_click(View v) {
        if (!isInBattle || isRespawning) {
            return;
        }
        if (lastAttackTime + 200 > System.currentTimeMillis()) {
            return;
        }
        lastAttackTime = System.currentTimeMillis();
        SoundManager.instance.play(random.nextInt(2) == 0 ? SoundEffect.Attack1 : SoundEffect.Attack2);
        MessageHelper.setProgressAndNotify(packetWriter, 12, WorldBossListActivity.socketClient);
    }

    /**
     * Allowed at most once per 1000 ms. It needs an energy value of at least 10000, lowers the
     * local value by 10000 before sending code 5, and shows the not-enough-gold toast otherwise.
     */
    public void btn_potion_click(View v) {
        if (!isInBattle || isRespawning || PlayerState.instance.getHpNow() < 1) {
            return;
        }
        if (lastPotionTime + 1000 > System.currentTimeMillis()) {
            return;
        }
        if (PlayerState.instance.getEnergyValue() < 10000) {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            return;
        }
        PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - 10000);
        lastPotionTime = System.currentTimeMillis();
        MessageHelper.setProgressAndNotify(packetWriter, 5, WorldBossListActivity.socketClient);
    }

    /**
     * Hides the clicked view before sending code 105, so the start message can be sent only once
     * from this button.
     */
    public void btn_start_click(View v) {
        v.setVisibility(View.GONE);
        MessageHelper.setProgressAndNotify(packetWriter, 105, WorldBossListActivity.socketClient);
    }
}
