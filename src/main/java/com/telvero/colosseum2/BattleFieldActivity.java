/*
 * Runs one player's session on a live battle field. onCreate checks the player's level against the
 * requested stage and otherwise asks the API for entry; setupBattle binds the views, seeds the
 * list with one randomly generated entry and wires a socket listener. Server messages arrive as
 * lists whose first element selects a case that adds, damages, heals or removes list entries or
 * changes the shared PlayerState, after which refreshStatus redraws the bars. Outgoing packets go
 * out from the UI, a keep-alive timer and the back-press timer. onDestroy stops the timers and
 * clears the static MonsterStats and chat view state used by the battle.
 */
package com.telvero.colosseum2;

import io.reactivex.functions.Action;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.ObservableEmitter;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import app.listeners.BattleFieldTouchListener;
import app.listeners.TimerToggleListener;
import app.listeners.ClearBattleFlagTask;
import app.listeners.BattleRetryListener;
import app.listeners.ItemDialogClickListener;
import app.listeners.BattleFieldEntryCallback;
import app.listeners.ButtonClickListener6;
import app.listeners.SelectorFilter;
import app.listeners.BattleTouchListener;
import app.listeners.MultiTaskRunnable2;
import app.listeners.PacketSender;
import app.listeners.MessageHelper;
import app.listeners.MultiActionRunnable;
import app.listeners.FlagResetTask;
import app.listeners.ActivityCallbacks;
import app.listeners.DialogClickHandler4;
import app.listeners.MultiActionCallback2;
import app.listeners.NicknameMatchPredicate;
import app.listeners.TowerWarUserFilter2;
import app.listeners.PlayerDialogListener;
import app.listeners.NicknameFilter;
import app.listeners.ActionDispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BattleFieldLiveAdapter;

import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.model.TitleModel2;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import app.battle.Battle;
import app.battle.ChatManager;
import app.battle.SoundManager;

import app.battle2.MonsterStats;
import app.battle2.PlayerState;

import app.base.GameActivity;
import app.base.GameUtils;
import app.base.PacketWriter;

import io.reactivex.Observable;
import app.callbacks.ReturnListener;

import app.handlers.ErrorCallback;
import app.dialog.ChatFilter;
import app.dialog.MenuItemListener;
import app.dialog.EffectFactoryB;
import app.adapters.TaskCallback;
import app.util.CollectionUtils;
import app.shop.ListCollector;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

public class BattleFieldActivity extends GameActivity {
    public static final int ZERO = 0;
    /**
     * Entries shown by battleAdapter; positions in this list are the positions passed to the
     * adapter's notify calls, so each insert or remove here is paired with the matching notify.
     */
    public ArrayList<BattleFieldModel> battleList;
    public BattleFieldLiveAdapter battleAdapter;
    
    /**
     * When true, each newcomer announced by a type 0 message also shows a toast.
     */
    public boolean showEntranceToast;

    public ObservableEmitter battleState;
    /**
     * Time of the last accepted click, shared by hp3_click and hp4_click, so a click on either
     * blocks both for 200 ms.
     */
    public long lastClickTime;

    /**
     * Groups thousands for the gold label, e.g. 1234567 becomes "1,234,567".
     */
    public DecimalFormat numberFormat = new DecimalFormat("###,###");

    public ProgressBar myHpBar;
    public ProgressBar myExpBar;
    public ProgressBar mobHpBar;
    public TextView levelGoldText;
    public Button stageButton;

    /**
     * Both timers are cancelled, if set, when the player dies and in onDestroy.
     */
    public Timer primaryTimer;
    public Timer secondaryTimer;
    public SwitchCompat autoClickSwitch;

    public ConstraintLayout battleLayout;
    /**
     * While true, hp3_click and hp4_click do nothing.
     */
    public boolean busy;
    /** Set by a click on a bot entry; cleared again 1.5 s after the last one. */
    public boolean blocked;
    /**
     * Set once a run-away or exit packet is scheduled or sent; after that onBackPressed ignores
     * every further press.
     */
    public boolean runAwayPending;
    /**
     * Time of the last warning press in the exit double-press window; starting at 0 makes the
     * first press always warn.
     */
    public long lastBackPressTime = 0L;

    public ClearBattleFlagTask eventHandler;
    public Handler handler;
    public Random random;
    
    public SocketClient connection;
    /**
     * Keep-alive timer, started only after the join packet has been written.
     */
    public Timer sendTimer;
    public long lastActionTime;
    public final Object sendLock = new Object();
    /**
     * Shared writer used for the join packet, both click requests and the back-press packets.
     */
    public PacketWriter packetWriter;

    {
        battleList = new ArrayList<>();
        battleAdapter = new BattleFieldLiveAdapter(battleList, this);
        // Seeding with the current time gives different random names, levels and list positions on
        // each launch.
        long seed = new DateTime().getMillis();
        random = new Random(seed);
        handler = new Handler();
        eventHandler = new ClearBattleFlagTask(this);
        connection = new SocketClient(17842, 3000);
        packetWriter = new PacketWriter();
    }

    /**
     * Builds the battle screen for the given stage and must run after setContentView, since the
     * view lookups below would otherwise return null. The stage is also captured by the socket
     * listener for the join packet and the death checks.
     */
    public final void setupBattle(int stage) {
        // The stage sets the player's defence bonus before any stat is read for the join packet.
        PlayerState.instance.setDefenseBonus(stage);

        mobHpBar = findViewById(R.id.pb_mobhp);
        myHpBar = findViewById(R.id.pb_myhp);
        myExpBar = findViewById(R.id.pb_myexp);
        stageButton = findViewById(R.id.btn_stage);
        battleLayout = findViewById(R.id.cl);
        autoClickSwitch = findViewById(R.id.switch_autoClick);
        levelGoldText = findViewById(R.id.tv_levelGold);
        RecyclerView battleListView = findViewById(R.id.rv);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ButtonClickListener6(0, this));
        toolbar.inflateMenu(R.menu.chat);
        toolbar.setOnMenuItemClickListener(new ErrorCallback(1, this));

        // The title shows the battle field name plus the local time at setup in 24-hour form, e.g.
        // "14:05".
        String currentTime = new DateTime().toString("HH:mm");
        toolbar.setTitle(getString(R.string.battle_field) + " " + currentTime);

        updateChatView();

        battleListView.setAdapter(battleAdapter);

        // Monster stats are created and initialised before refreshStatus, which reads
        // MonsterStats.instance for the monster bar.
        MonsterStats.createMaxBoss();
        MonsterStats.instance.init(true);
        refreshStatus();

        // Each name is the first 10 hex characters of a SHA-256 digest of a number from 0 to 99,
        // so only 100 distinct names can occur and both calls may produce the same one.
        String nickname = GameUtils.sha256Hex("" + random.nextInt(100)).substring(0, 10);
        String guildName = GameUtils.sha256Hex("" + random.nextInt(100)).substring(0, 10);
        // Half the time the entry gets no guild.
        if (random.nextInt(2) == 0) {
            guildName = "";
        }

        // The level is drawn from 100 to 399; this entry is flagged true, unlike entries built
        // from server messages, which are flagged false.
        final BattleFieldModel myBattleModel = new BattleFieldModel(nickname, guildName,
                random.nextInt(300) + 100,
                10000L,
                10000L,
                true);

        // Inserted at position 0 and announced to the adapter so it shows at the top.
        battleList.add(0, myBattleModel);
        battleAdapter.notifyItemInserted(0);

        // Connection listener
        connection.setListener(new SocketHandler() {
            // Writes the join packet in a fixed order: type 0, stage, nickname, guild, level,
            // getAtt, getAcc, getCri, getDef, getEva, current and max HP, and a trailing 0. Each
            // long stat is cast to int, so values beyond the int range wrap.
            @Override
            public final void onConnect(OutputStream outputStream) {
                try {
                    runOnUiThread(new MultiActionRunnable(0, this));

                    String guild = PlayerState.instance.guildName;
                    // The guild is sent empty when the player has none or the motto is "100".
                    if (TextUtils.isEmpty(guild) || PlayerState.instance.guildMotto.equals("100")) {
                        guild = "";
                    }

                    packetWriter.writeInt(0);
                    packetWriter.writeInt(stage);
                    packetWriter.writeString(PlayerState.instance.nickname);
                    packetWriter.writeString(guild);
                    packetWriter.writeInt((int) PlayerState.instance.getLevel());
                    packetWriter.writeInt((int) PlayerState.instance.getAtt());
                    packetWriter.writeInt((int) PlayerState.instance.getAcc());
                    packetWriter.writeInt((int) PlayerState.instance.getCri());
                    packetWriter.writeInt((int) PlayerState.instance.getDef());
                    packetWriter.writeInt((int) PlayerState.instance.getEva());
                    packetWriter.writeInt((int) PlayerState.instance.getHpNow());
                    packetWriter.writeInt((int) PlayerState.instance.getHpMax());
                    packetWriter.writeInt(0);
                    // If this write throws IOException, the catch below swallows it and the
                    // keep-alive timer is never started.
                    outputStream.write(packetWriter.toByteArray());
                    outputStream.flush();

                    sendTimer = new Timer();
                    // Starts after 2 s and repeats every 10 s, each time sending a lone int 20
                    // through a fresh writer rather than the shared packetWriter.
                    sendTimer.schedule(new TimerTask() {
                        @Override
                        public final void run() {
                            PacketWriter w = new PacketWriter();
                            SocketClient conn = BattleFieldActivity.this.connection;
                            w.writeInt(20);
                            conn.sendBytes(w.toByteArray());
                            w.closeOutput();
                        }
                    }, 2000L, 10000L);
                } catch (IOException ignored) {}
            }

            // The socket closing ends this screen.
            @Override
            public final void onClosed() {
                finish();
            }

            // A failure runs FlagResetTask on the UI thread instead of closing the screen.
            @Override
            public final void onFailure(Exception error) {
                runOnUiThread(new FlagResetTask(0, this));
            }

            @Override
            public final void onRetryableError(Throwable error) {
                Toast.makeText(BattleFieldActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }

            // The first element of each message is an int type, and the rest are read by position
            // and cast. Any cast or index failure is swallowed by the catch at the end, which
            // drops the message. Types other than 0, 1, 2, 3, 4 and 6 match no branch and are
            // ignored.
            @Override
            public final void onMessage(List<Object> messages) {
                try {
                    int msgType = (int) messages.get(0);

                    if (msgType == 0) {
                        String name = messages.get(1).toString();
                        // A name of "0" marks the field as full: the player is told and the screen
                        // closes.
                        if (name.equals("0")) {
                            Toast.makeText(BattleFieldActivity.this, "Full", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        String guild = messages.get(2).toString();
                        long level = (int) messages.get(3);
                        long energy = (int) messages.get(4);
                        long hpMax = (int) messages.get(5);

                        // A newcomer lands at the end or the front of the list with equal odds;
                        // each branch notifies the index it inserted at.
                        if (random.nextInt(2) == 0) {
                            battleList.add(new BattleFieldModel(name, guild, level, energy, hpMax, false));
                            battleAdapter.notifyItemInserted(battleList.size() - 1);
                        } else {
                            battleList.add(0, new BattleFieldModel(name, guild, level, energy, hpMax, false));
                            battleAdapter.notifyItemInserted(0);
                        }

                        if (showEntranceToast) {
                            Toast.makeText(BattleFieldActivity.this, R.string.battle_field_someone_entrance, Toast.LENGTH_SHORT).show();
                        }
                    } else if (msgType == 1) {
                        // Type 1 names someone who fell. For this player, the battle controls are
                        // removed and HP is restored; for anyone else, that entry is dropped.
                        String name = messages.get(1).toString();
                        if (PlayerState.instance.nickname.equals(name)) {
                            // The title matched by ListCollector(2) gains one count, capped at
                            // 200: 199 becomes 200, but 200 stays 200.
                            TitleModel2 title = (TitleModel2) CollectionUtils.findFirst(PlayerState.instance.titles, new ListCollector(2));
                            if (title != null && title.getCount() < 200) {
                                title.setCount(title.getCount() + 1);
                            }
                            if (primaryTimer != null) primaryTimer.cancel();
                            if (secondaryTimer != null) secondaryTimer.cancel();
                            // 8 is View.GONE, so the button and switch vanish and take no layout
                            // space.
                            stageButton.setVisibility(8);
                            autoClickSwitch.setVisibility(8);
                            PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());

                            // This is the same level-to-stage test as onCreate, so gainExp(0) is
                            // called only for a player far above the stage, e.g. level 260 on
                            // stage 65.
                            if ((PlayerState.instance.getLevel() >= 300L && stage < 90) ||
                                (PlayerState.instance.getLevel() >= 250L && stage < 70) ||
                                (PlayerState.instance.getLevel() >= 200L && stage < 60)) {
                                PlayerState.instance.gainExp(0L);
                            }
                            refreshStatus();

                            AlertDialog.Builder dialog = new AlertDialog.Builder(BattleFieldActivity.this);
                            dialog.setTitle("");
                            dialog.setMessage(R.string.you_died);
                            // The dialog cannot be cancelled, so the player must press OK, which
                            // DialogClickHandler4 handles.
                            dialog.setPositiveButton(R.string.ok, new DialogClickHandler4(0, this));
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // Entries are matched by nickname; when none matches, the index is -1
                            // and nothing is removed.
                            int idx = CollectionUtils.findIndex(battleList, new NicknameMatchPredicate(name, 0));
                            if (idx >= 0) {
                                battleList.remove(idx);
                                battleAdapter.notifyItemRemoved(idx);
                            }
                        }
                    } else if (msgType == 2) {
                        // Type 2 applies a hit: a second element of "c" marks it critical, and a
                        // damage of -1 marks a miss that changes no HP.
                        String name = messages.get(1).toString();
                        boolean critical = messages.get(2).toString().equals("c");
                        int damage = (int) messages.get(3);
                        // The target is looked for among the list entries first, then compared
                        // with the player's own name; a name matching neither drops the message.
                        final BattleFieldModel mob = (BattleFieldModel) CollectionUtils.findFirst(battleList, new TowerWarUserFilter2(name, 0));
                        if (mob != null) {
                            if (damage == -1) {
                                mob.setDmg("miss");
                                mob.setCri(critical);
                                SoundManager.instance.play(SoundManager.SoundEffect.Miss);
                            } else {
                                mob.setDmg("" + damage);
                                mob.setCri(critical);
                                // Example: an entry at 10000 HP hit for 350 drops to 9650; HP is
                                // not clamped at zero here.
                                mob.setHpNow(mob.getHpNow() - Long.parseLong("" + damage));
                                SoundManager.instance.play(random.nextInt(2) == 0 ? SoundManager.SoundEffect.Attack1 : SoundManager.SoundEffect.Attack2);
                            }
                            // indexOf finds the entry's current position, which the random front
                            // inserts of type 0 can shift.
                            battleAdapter.notifyItemChanged(battleList.indexOf(mob));
                        } else if (PlayerState.instance.nickname.equals(name)) {
                            if (damage != -1) {
                                PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() - Long.parseLong("" + damage));
                            }
                            // The damage text floats over the player's HP bar and shows the
                            // received value as is, including -1 on a miss.
                            showDamageText("" + damage, critical, battleLayout, R.id.pb_myhp, null);
                            refreshStatus();
                        } else {
                            return;
                        }
                    } else if (msgType == 3) {
                        // Type 3 follows type 2 but plays no sound, and for the player it hides
                        // the damage text while auto-click is on.
                        String name = messages.get(1).toString();
                        // The raw element is compared as an object, so it counts as critical only
                        // when it is the String "c".
                        boolean critical = messages.get(2).equals("c");
                        int damage = (int) messages.get(3);
                        BattleFieldModel found = null;
                        for (BattleFieldModel m : battleList) {
                            if (m.getNickname().equals(name)) {
                                found = m;
                                break;
                            }
                        }
                        if (found != null) {
                            if (damage == -1) {
                                found.setDmg("miss");
                                found.setCri(critical);
                            } else {
                                found.setDmg("" + damage);
                                found.setCri(critical);
                                found.setHpNow(found.getHpNow() - damage);
                            }
                            battleAdapter.notifyItemChanged(battleList.indexOf(found));
                        } else if (PlayerState.instance.nickname.equals(name)) {
                            if (damage != -1) {
                                PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() - damage);
                            }
                            if (!autoClickSwitch.isChecked()) {
                                showDamageText("" + damage, critical, battleLayout, R.id.pb_myhp, null);
                            }
                            refreshStatus();
                        } else {
                            return;
                        }
                    } else if (msgType == 4) {
                        // Type 4 heals by the given amount, clamped to the target's max HP; e.g.
                        // 9800 of 10000 healed by 500 ends at 10000.
                        String name = messages.get(1).toString();
                        int healAmount = (int) messages.get(2);
                        BattleFieldModel found = null;
                        for (BattleFieldModel m : battleList) {
                            if (m.getNickname().equals(name)) {
                                found = m;
                                break;
                            }
                        }
                        if (found != null) {
                            found.setHpNow(found.getHpNow() + healAmount);
                            if (found.getHpNow() > found.getHpMax()) {
                                found.setHpNow(found.getHpMax());
                            }
                            battleAdapter.notifyItemChanged(battleList.indexOf(found));
                        } else if (PlayerState.instance.nickname.equals(name)) {
                            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + healAmount);
                            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
                            }
                            // For the player, the heal amount is also taken off the value shown as
                            // gold, through setWisdom with the energy value minus the heal.
                            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - healAmount);
                            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
                            refreshStatus();
                        } else {
                            return;
                        }
                    } else if (msgType == 6) {
                        // Type 6 also reports a fall. For the player it works like type 1 without
                        // the title count, clears the whole list and answers OK through
                        // PlayerDialogListener. For anyone else it shows the name with a Korean
                        // death notice before removing the entry.
                        String name = messages.get(1).toString();
                        if (PlayerState.instance.nickname.equals(name)) {
                            if (primaryTimer != null) primaryTimer.cancel();
                            if (secondaryTimer != null) secondaryTimer.cancel();
                            stageButton.setVisibility(8);
                            autoClickSwitch.setVisibility(8);

                            if ((PlayerState.instance.getLevel() >= 300L && stage < 90) ||
                                (PlayerState.instance.getLevel() >= 250L && stage < 70) ||
                                (PlayerState.instance.getLevel() >= 200L && stage < 60)) {
                                PlayerState.instance.gainExp(0L);
                            }
                            PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
                            refreshStatus();
                            battleList.clear();
                            battleAdapter.notifyDataSetChanged();

                            AlertDialog.Builder dialog = new AlertDialog.Builder(BattleFieldActivity.this);
                            dialog.setTitle("");
                            dialog.setMessage(R.string.you_died);
                            dialog.setPositiveButton(R.string.ok, new PlayerDialogListener(0, this));
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            int idx = CollectionUtils.findIndex(battleList, new NicknameFilter(name, 0));
                            if (idx >= 0) {
                                Toast.makeText(BattleFieldActivity.this, name + " 사망", Toast.LENGTH_SHORT).show();
                                battleList.remove(idx);
                                battleAdapter.notifyItemRemoved(idx);
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }
        });
        // One second after the listener is set, MultiTaskRunnable2 runs on a handler for this
        // thread.
        new Handler().postDelayed(new MultiTaskRunnable2(0, this), 1000L);

        // The local battle pairs the player with the monster, and its hit and defeat callbacks
        // report back to this screen.
        Battle battle = new Battle(PlayerState.instance, MonsterStats.instance);
        battle.aHitListener = new ActivityCallbacks(1, this);
        battle.bHitListener = new MultiActionCallback2(1, this);
        battle.aDefeatCallback = new ChatFilter(2, this);

        // The stage button and the auto-click switch both drive the same Battle instance.
        stageButton.setOnTouchListener(new BattleFieldTouchListener(this, battle));
        autoClickSwitch.setOnCheckedChangeListener(new TimerToggleListener(this, battle));

        MenuItemListener taskA = new MenuItemListener(1, this);
        // The observable built from MenuItemListener is subscribed and observed on the main
        // thread; items go to TaskCallback, errors go to SelectorFilter, and completion does
        // nothing.
        Observable taskSource = new ObservableCreate<>(taskA).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
        
        TaskCallback taskComplete = new TaskCallback(4, this);
        SelectorFilter taskError = new SelectorFilter(0);
        Action taskComplete2 = Functions.EMPTY_ACTION;
        LambdaObserver observer = new LambdaObserver(taskComplete, taskError, taskComplete2, Functions.emptyConsumer());
        taskSource.subscribe(observer);

        battleLayout.setOnTouchListener(new BattleTouchListener(this));
    }

    /**
     * Redraws both HP bars, the experience bar and the level and gold label from the shared state;
     * long values are cast to int for the progress bars.
     */
    public final void refreshStatus() {
        mobHpBar.setMax((int) MonsterStats.instance.getHpMax());
        mobHpBar.setProgress((int) MonsterStats.instance.getHpNow());
        myHpBar.setMax((int) PlayerState.instance.getHpMax());
        myHpBar.setProgress((int) PlayerState.instance.getHpNow());
        myExpBar.setMax(100);
        // Experience shows as a truncated percentage of getExpNext, e.g. 250 of 1000 gives 25.
        myExpBar.setProgress((int) (PlayerState.instance.getExp() / 1.0 / (PlayerState.instance.getExpNext() / 1.0) * 100.0));
        String status = "Level : " + PlayerState.instance.getLevel() + "\n" +
                "Gold : " + numberFormat.format(PlayerState.instance.getEnergyValue());
        levelGoldText.setText(status);
    }

    /**
     * Acts only when no entry matches ActionDispatcher(1), busy is false and 200 ms have passed
     * since the last click. It then sends the pair 4 and 1000 if the gold shown is at least 1000;
     * otherwise it shows a not-enough-gold toast.
     */
    public void hp3_click(View view) {
        if (CollectionUtils.countMatching(battleList, new ActionDispatcher(1)) == 0 && !busy) {
            // Debounce: a second click 150 ms after the first returns here without sending.
            if (lastClickTime + 200L > System.currentTimeMillis()) return;
            lastClickTime = System.currentTimeMillis();

            if (PlayerState.instance.getEnergyValue() >= 1000L) {
                PacketSender.sendPacketPair(packetWriter, 4, 1000, connection);
            } else {
                Toast.makeText(BattleFieldActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same as hp3_click, but the list check uses EffectFactoryB(2) and 10000 is both the gold
     * threshold and the value sent.
     */
    public void hp4_click(View view) {
        if (CollectionUtils.countMatching(battleList, new EffectFactoryB(2)) == 0 && !busy) {
            if (lastClickTime + 200L > System.currentTimeMillis()) return;
            lastClickTime = System.currentTimeMillis();

            if (PlayerState.instance.getEnergyValue() >= 10000L) {
                PacketSender.sendPacketPair(packetWriter, 4, 10000, connection);
            } else {
                Toast.makeText(BattleFieldActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back never closes the screen directly. With entries matching ActionDispatcher(1), it
     * schedules a run-away packet; with none, it needs a second press within 2 s to send packet 7.
     * While runAwayPending is set, presses do nothing.
     */
    @Override
    public final void onBackPressed() {
        int monsterCount = CollectionUtils.countMatching(battleList, new ActionDispatcher(1));
        if (monsterCount > 0 && !runAwayPending) {
            runAwayPending = true;
            Toast.makeText(BattleFieldActivity.this, R.string.run_away, Toast.LENGTH_SHORT).show();
            // After 3 s on the timer's thread, an open chat screen on top is finished and packet
            // type 7 goes out through the shared writer.
            new Timer().schedule(new TimerTask() {
                @Override
                public final void run() {
                    try {
                        Activity topActivity = GameActivity.instance;
                        if (topActivity instanceof ChatActivity || topActivity instanceof ChatTransparentActivity) {
                            topActivity.finish();
                        }

                        BattleFieldActivity self = BattleFieldActivity.this;
                        SocketClient c = self.connection;
                        PacketWriter w = self.packetWriter;
                        w.writeInt(7);
                        c.sendBytes(w.toByteArray());
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }, 3000L);
        } else if (monsterCount == 0 && !runAwayPending) {
            // A press more than 2 s after the last warning only warns again. Presses at 0 ms and
            // 1500 ms send the packet, while presses at 0 ms and 2500 ms just warn twice.
            if (System.currentTimeMillis() > lastBackPressTime + 2000L) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(BattleFieldActivity.this, R.string.exit, Toast.LENGTH_SHORT).show();
            } else {
                runAwayPending = true;
                MessageHelper.setProgressAndNotify(packetWriter, 7, connection);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_field);

        // Without a loaded player, the task is cleared and the app restarts from the splash
        // screen.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        // With three or more tracked activities, every one except MainActivity is finished, this
        // one included if listed, and setup stops.
        ArrayList activities = GameActivity.activeActivities;
        if (activities.size() >= 3) {
            for (Object obj : activities) {
                Activity act = (Activity) obj;
                if (!(act instanceof MainActivity)) {
                    act.finish();
                }
            }
            return;
        }

        // The stage defaults to 1 when the intent carries none.
        final int stage = getIntent().getIntExtra("stage", 1);

        // Dungeon level check dialog
        if ((PlayerState.instance.getLevel() >= 300L && stage < 90) ||
            (PlayerState.instance.getLevel() >= 250L && stage < 70) ||
            (PlayerState.instance.getLevel() >= 200L && stage < 60)) {
            // Reached when the player outlevels the stage: level 300 or more below stage 90, 250
            // or more below 70, or 200 or more below 60. For example, level 210 on stage 55
            // qualifies but level 210 on stage 65 does not. OK goes to BattleRetryListener and
            // cancel goes to ItemDialogClickListener.
            AlertDialog.Builder dialog = new AlertDialog.Builder(BattleFieldActivity.this);
            dialog.setTitle(R.string.low_level_dungeon);
            dialog.setMessage(R.string.low_level_dungeon_help);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.ok, new BattleRetryListener(BattleFieldActivity.this, stage));
            dialog.setNegativeButton(R.string.cancel, new ItemDialogClickListener(0, this));
            dialog.show();
        } else {
            // The entry request runs on the io scheduler; its result reaches
            // BattleFieldEntryCallback with the stage on the main thread, and an error reaches
            // ReturnListener.
            Single apiSource = MyApplication.getApiService().enterBattleField(PlayerState.instance.nickname).subscribeOn(Schedulers.io());
            Scheduler mainThread = AndroidSchedulers.mainThread();
            Single mapped = new SingleObserveOn<>(apiSource, mainThread);
            BattleFieldEntryCallback resultCallback = new BattleFieldEntryCallback(BattleFieldActivity.this, stage);
            ReturnListener errorHandler = new ReturnListener(this);
            ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(resultCallback, errorHandler);
            mapped.subscribe(callbackObserver);

            // The observer is also added to the application's message buffer.
            MyApplication.getMessageBuffer().add(callbackObserver);
        }
    }

    @Override
    public final void onDestroy() {
        // All cleanup sits in one try, so a failing step skips the rest, but super.onDestroy still
        // runs.
        try {
            if (primaryTimer != null) {
                primaryTimer.cancel();
                primaryTimer = null;
            }
            if (secondaryTimer != null) {
                secondaryTimer.cancel();
                secondaryTimer = null;
            }
            // The static monster and the chat manager's last message view are cleared so they do
            // not outlive this battle.
            MonsterStats.instance = null;
            ChatManager.instance.lastMessageView = null;
            if (sendTimer != null) {
                sendTimer.cancel();
            }
            connection.startPipeline();
            packetWriter.closeOutput();
        } catch (Exception ignored) {}
        super.onDestroy();
    }

    /**
     * Receives the battle field socket's events; the work it hands on reaches this screen through
     * outer.
     */
    public abstract class SocketHandler implements SocketClient.SocketListener {
        public final BattleFieldActivity outer = BattleFieldActivity.this;
    }
}
