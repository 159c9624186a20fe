/*
 * Runs the client screen of a guild statue war fought on a 5×5 grid of cells numbered 0 to 24,
 * whose corners 0, 4, 20 and 24 act as neutral cells. onCreate binds the views, decides which
 * skill buttons appear, and installs a WarHandler on a SocketClient: onConnect sends a login
 * packet and starts a heartbeat, and onMessage decodes batches of server commands that change the
 * current floor, the grid of visible players, the own HP bar and the skill cooldowns. The click
 * handlers check the shared flags battleStarted, moving, dead and blizzardActive, start local move
 * or cooldown timers, and send command packets through the shared packetWriter. No move, skill or
 * attack goes out until command 0 arrives with value 200 and sets battleStarted.
 */
package com.telvero.colosseum2;

import app.tasks.ActivityRunnable;
import app.listeners.MultiActionHandler;
import app.listeners.DeferredActionRunnable;
import app.listeners.SendFailDialogTask;
import app.listeners.TowerWarUserFilter;
import app.listeners.TowerWarGuildFilter;
import app.listeners.GuildMemberFilter;
import app.listeners.ErrorDialogRunnable;
import app.listeners.CountDownProgressRunnable;
import app.listeners.ProgressUpdateRunnable;
import app.listeners.ErrorDialogRunnable2;
import app.listeners.NavBackClickListener;
import app.listeners.PacketSender;
import app.listeners.MessageHelper;
import app.listeners.NicknameMatchPredicate;
import app.listeners.TowerWarUserFilter2;
import app.listeners.DialogActionListener2;
import app.listeners.DelayedUiRunnable;
import app.listeners.NicknameFilter;

import android.content.Intent;
import android.graphics.Typeface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatueWarAdapter;

import com.telvero.colosseum2.model.TowerWarUserModel;
import com.telvero.colosseum2.util.SocketClient;

import app.battle2.PlayerState;

import app.battle.ChatManager;
import app.battle.SoundManager;

import app.util.CollectionUtils;

import app.equipment.SkillBook;

import app.base.GameActivity;
import app.base.PacketWriter;

import app.dialog.CallbackDispatcher;
import app.dialog.MenuItemListener2;

import colosseum.callback.ActionCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

public class StatueWarActivity extends GameActivity {
    /**
     * Created in onCreate with the port from the launching intent; every outgoing packet,
     * including the heartbeat, is sent through it.
     */
    public SocketClient client;
    public Toolbar toolbar;
    public ConstraintLayout statueLayout;
    public Button leftButton, topButton, rightButton, bottomButton, itemButton;
    public ImageView towerImage, encourageImage, blizzardImage;
    public ProgressBar myHpBar, respawnBar;
    public RecyclerView recyclerView;
    public StatueWarAdapter adapter;
    /**
     * playerList backs the adapter's grid: members of the own guild are inserted at index 0 and
     * everyone else is appended. Enemies whose HP is below 1 are kept in waitingList instead, out
     * of the grid, until a resurrection command (20) brings them back or a leave command (2), a
     * floor change, a recall or a respawn drops them.
     */
    public ArrayList<TowerWarUserModel> playerList = new ArrayList<>(), waitingList = new ArrayList<>();
    public Random random = new Random();
    /**
     * Created in onConnect and cancelled in onDestroy; its task sends command 600 every 10
     * seconds.
     */
    public Timer heartbeatTimer;
    /**
     * Each of these timers is null whenever it is not running. The handlers test for null to
     * refuse a second start, and each onFinish or reset sets its own field back to null, so a
     * field left non-null would block that action for good.
     */
    public CountDownTimer moveTimer, respawnTimer, resurrectionTimer, restorationTimer, encourageTimer, blizzardTimer, blizzardEffectTimer, recallTimer;
    public ImageButton timerButton, portalButton, resurrectionButton, restorationButton, encourageButton, blizzardButton, recallButton;
    public TextView resurrectionText, restorationText, encourageText, blizzardText, recallText;

    /**
     * These flags gate nearly every action: moving blocks a second move, dead is set from the
     * death until the respawn or a resurrection, battleStarted is set by command 0 with 200 and
     * cleared by the results command 11, and blizzardActive lasts as long as blizzardEffectTimer
     * runs.
     */
    public boolean moving, dead, battleStarted, blizzardActive;
    /**
     * floor is the current cell, with row floor / 5 and column floor % 5, so 13 is row 2, column
     * 3. recallCount is how many recalls are left and is set once in onCreate.
     */
    public int floor, recallCount;
    /**
     * Milliseconds from System.currentTimeMillis, used to throttle tower clicks (300 ms), potions
     * (1 s) and the double press needed to leave the screen (2 s).
     */
    public long lastTowerClickTime, lastPotionTime, lastBackPressTime;

    /**
     * The adapter gets playerList here, before onCreate runs; every later change to playerList is
     * followed by a matching notify call on this adapter.
     */
    public StatueWarActivity() {
        adapter = new StatueWarAdapter(playerList, this);
    }

    /**
     * Shared by the connect packet, the respawn and recall packets and the click handlers; the
     * heartbeat task builds a writer of its own instead.
     */
    public final PacketWriter packetWriter = new PacketWriter();
    /**
     * Guards playerList and waitingList in the join, leave, death, floor change and recall
     * handlers.
     */
    public final Object lock = new Object();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statue_war);
        // Without a loaded player there are no stats to log in with, so the whole task stack is
        // closed and the app restarts from SplashActivity.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(StatueWarActivity.this, SplashActivity.class));
            return;
        }

        Intent c = getIntent();
        // Falls back to port 17844 when the launching intent carries no "port" extra.
        int port = c.getIntExtra("port", 17844);
        client = new SocketClient(port, 3000);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavBackClickListener(this, 2));
        toolbar.inflateMenu(R.menu.chat);
        toolbar.setOnMenuItemClickListener(new CallbackDispatcher(7, this));
        updateChatView();

        statueLayout = (ConstraintLayout) findViewById(R.id.cl);
        leftButton = (Button) findViewById(R.id.btn_left);
        topButton = (Button) findViewById(R.id.btn_top);
        rightButton = (Button) findViewById(R.id.btn_right);
        bottomButton = (Button) findViewById(R.id.btn_bottom);
        towerImage = (ImageView) findViewById(R.id.iv_tower);
        myHpBar = (ProgressBar) findViewById(R.id.pb_myhp);
        respawnBar = (ProgressBar) findViewById(R.id.pb_respawnTime);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        encourageImage = (ImageView) findViewById(R.id.iv_encourage);
        blizzardImage = (ImageView) findViewById(R.id._iv_blizzard);
        itemButton = (Button) findViewById(R.id.btn_item);
        timerButton = (ImageButton) findViewById(R.id.btn_timer);
        portalButton = (ImageButton) findViewById(R.id.btn_portal);
        resurrectionButton = (ImageButton) findViewById(R.id.btn_resurrection);
        restorationButton = (ImageButton) findViewById(R.id.btn_restoration);
        encourageButton = (ImageButton) findViewById(R.id.btn_encourage);
        blizzardButton = (ImageButton) findViewById(R.id.btn_blizzard);
        recallButton = (ImageButton) findViewById(R.id.btn_recall);
        resurrectionText = (TextView) findViewById(R.id.tv_resurrection);
        restorationText = (TextView) findViewById(R.id.tv_restoration);
        encourageText = (TextView) findViewById(R.id.tv_encoruage);
        blizzardText = (TextView) findViewById(R.id.tv_blizzard);
        recallText = (TextView) findViewById(R.id.tv_recall);

        // The four arrow buttons are drawn with the font loaded from the app's assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        leftButton.setTypeface(font);
        topButton.setTypeface(font);
        rightButton.setTypeface(font);
        bottomButton.setTypeface(font);

        recyclerView.setAdapter(adapter);
        // Six columns per row, so the 18-entry cap in tower_click fills at most three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));

        // Only the first nonzero bonus in this else-if chain shows its button; a player with both
        // rankBonus and luckBonus sees only the resurrection button from this chain. recallCount
        // is taken from charmBonus only when that branch is reached.
        if (PlayerState.instance.rankBonus > 0) resurrectionButton.setVisibility(View.VISIBLE);
        else if (PlayerState.instance.guildRank > 0) restorationButton.setVisibility(View.VISIBLE);
        else if (PlayerState.instance.titleLevel > 0) encourageButton.setVisibility(View.VISIBLE);
        else if (PlayerState.instance.luckBonus > 0) blizzardButton.setVisibility(View.VISIBLE);
        else if (PlayerState.instance.charmBonus > 0) {
            recallButton.setVisibility(View.VISIBLE);
            recallCount = PlayerState.instance.charmBonus;
        }
        // A second chain of the same shape over SkillBook levels, so up to two skill buttons can
        // be visible. When the recall branch is reached here, recallCount is overwritten with
        // SkillBook.recallLevel.
        if (SkillBook.resurrectionLevel > 0) resurrectionButton.setVisibility(View.VISIBLE);
        else if (SkillBook.restorationLevel > 0) restorationButton.setVisibility(View.VISIBLE);
        else if (SkillBook.encourageLevel > 0) encourageButton.setVisibility(View.VISIBLE);
        else if (SkillBook.blizzardLevel > 0) blizzardButton.setVisibility(View.VISIBLE);
        else if (SkillBook.recallLevel > 0) {
            recallButton.setVisibility(View.VISIBLE);
            recallCount = SkillBook.recallLevel;
        }

        client.setListener(new WarHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onMessage(List<Object> objects) {
                // objects is a flat list holding a command id followed by that command's
                // arguments, possibly several commands in a row. Each case removes exactly its own
                // arguments from the head, so the next loop turn starts at the next command id.
                // Any exception, such as a failed cast, is swallowed by the catch below and ends
                // the rest of the batch.
                try {
                    while (objects.size() > 0) {
                        int cmd = (Integer) objects.get(0);
                        objects.remove(0);
                        switch (cmd) {
                            case 0:
                                int ret = (int)objects.get(0);
                                objects.remove(0);
                                // Values 0, 4, 20 and 24 are the corner cell the server placed the
                                // player on; 100 shows the item button; 200 starts the battle;
                                // 400, 401 and 402 are refusals that show a message and close the
                                // screen.
                                if (ret == 0 || ret == 4 || ret == 20 || ret == 24) {
                                    floor = ret;
                                    updateStatueView(StatueWarActivity.this);
                                } else if (ret == 100) {
                                    itemButton.setVisibility(View.VISIBLE);
                                } else if (ret == 200) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(StatueWarActivity.this);
                                    builder.setTitle(R.string.statue_war);
                                    builder.setMessage("석상을 차지하세요.");
                                    builder.setPositiveButton(R.string.ok, null);
                                    builder.show();
                                    battleStarted = true;
                                    // Starting the battle also copies the player's expire date
                                    // into a new change date.
                                    PlayerState.getInstance().setChangeDate(new DateTime(PlayerState.getInstance().getExpireDate()));
                                } else if (ret == 400) {
                                    Toast.makeText(StatueWarActivity.this, "guild user full.", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (ret == 401) {
                                    Toast.makeText(StatueWarActivity.this, "입장 시간이 아닙니다.", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (ret == 402) {
                                    Toast.makeText(StatueWarActivity.this, "적군이 없습니다.", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                break;
                            case 1:
                                // Join: reads nickname, guild name, current HP, max HP and floor,
                                // five values in that order.
                                synchronized (lock) {
                                    String nickname = objects.get(0).toString();
                                    objects.remove(0);
                                    String guildName = objects.get(0).toString();
                                    objects.remove(0);
                                    int hp = (int) objects.get(0);
                                    objects.remove(0);
                                    int hpMax = (int) objects.get(0);
                                    objects.remove(0);
                                    int floor = (int) objects.get(0);
                                    objects.remove(0);
                                    // A missing guild name becomes "", so guildless players
                                    // compare equal to other entries whose guild name is "".
                                    String myGuildName = TextUtils.isEmpty(PlayerState.getInstance().getGuildName()) ? "" : PlayerState.getInstance().getGuildName();

                                    TowerWarUserModel user = new TowerWarUserModel(hp, nickname, guildName, hpMax, floor);
                                    // An enemy that joins already dead goes straight to
                                    // waitingList and never appears in the grid; own-guild members
                                    // are placed first whatever their HP.
                                    if (user.getHpNow() < 1 && !guildName.equals(myGuildName)) {
                                        waitingList.add(user);
                                    } else if (guildName.equals(myGuildName)) {
                                        playerList.add(0, user);
                                        adapter.notifyItemInserted(0);
                                    } else {
                                        playerList.add(user);
                                        adapter.notifyItemInserted(playerList.size() - 1);
                                    }
                                }
                                break;
                            case 2:
                                // Leave: the player is removed from both lists, because a player
                                // can be in either one depending on their HP.
                                synchronized (lock) {
                                    String nickname = objects.get(0).toString();
                                    objects.remove(0);
                                    int idx = CollectionUtils.indexOf(playerList, new NicknameMatchPredicate(nickname, 1));
                                    if(idx != -1) {
                                        playerList.remove(idx);
                                        adapter.notifyItemRemoved(idx);
                                    }

                                    idx = -1;
                                    Object[] arrWaitingList = waitingList.toArray();
                                    // A linear search over a snapshot array for the first entry
                                    // with this nickname; idx stays -1 when nobody matches, and
                                    // then nothing is removed.
                                    for(int i = 0; i < waitingList.size(); i++) {
                                        String aNickname = ((TowerWarUserModel)arrWaitingList[i]).getNickname();
                                        if (aNickname.equals(nickname)) {
                                            idx = i;
                                            break;
                                        }
                                    }
                                    if(idx != -1) {
                                        waitingList.remove(idx);
                                    }
                                }
                                break;
                            case 3:
                                // Damage: reads the target nickname, a marker that is "c" for a
                                // critical hit, and the damage amount.
                                String nickname = objects.get(0).toString();
                                objects.remove(0);
                                boolean cri = objects.get(0).equals("c");
                                objects.remove(0);
                                int damage = (int) objects.get(0);
                                objects.remove(0);
                                String myGuildName = TextUtils.isEmpty(PlayerState.getInstance().getGuildName()) ? "" : PlayerState.getInstance().getGuildName();
                                Iterator<TowerWarUserModel> it = playerList.iterator();
                                TowerWarUserModel d = null;
                                // Finds the first grid entry with this nickname; d stays null when
                                // the target is not in the grid, which is also the case for the
                                // player.
                                while (it.hasNext()) {
                                    TowerWarUserModel x = it.next();
                                    if (x.getNickname().equals(nickname)) {
                                        d = x;
                                        break;
                                    }
                                }
                                if (d != null) {
                                    d.setDamage(damage);
                                    d.setCri(cri);
                                    // A damage of 0 or less still sets the shown damage and
                                    // critical marker on the entry but leaves its HP unchanged.
                                    if (damage > 0) d.setHpNow(d.getHpNow() - damage);
                                    adapter.notifyItemChanged(playerList.indexOf(d));
                                    // An enemy knocked below 1 HP is moved from the grid to
                                    // waitingList; own-guild members stay in the grid showing
                                    // their low HP.
                                    if (d.getHpNow() < 1 && !d.getGuildName().equals(myGuildName)) {
                                        synchronized (lock) {
                                            int idx = playerList.indexOf(d);
                                            if (idx != -1) {
                                                playerList.remove(idx);
                                                adapter.notifyItemRemoved(idx);
                                                waitingList.add(d);
                                            }
                                        }
                                    }
                                } else if (PlayerState.getInstance().getNickname().equals(nickname)) {
                                    if (damage > 0) PlayerState.getInstance().setHpNow(PlayerState.getInstance().getHpNow() - damage);
                                    showHeroDamage(StatueWarActivity.this, damage + "", cri, statueLayout);
                                    myHpBar.setMax((int) PlayerState.getInstance().getHpMax());
                                    myHpBar.setProgress((int) PlayerState.getInstance().getHpNow());
                                    if (PlayerState.getInstance().getHpNow() < 1) {
                                        // A running respawnTimer means this death is already being
                                        // handled; the return leaves onMessage itself, not only
                                        // this case.
                                        if (respawnTimer != null) return;
                                        dead = true;
                                        blizzardActive = false;
                                        encourageImage.setVisibility(View.GONE);
                                        blizzardImage.setVisibility(View.GONE);
                                        respawnBar.setVisibility(View.VISIBLE);
                                        Toast.makeText(StatueWarActivity.this, R.string.statue_war_die, Toast.LENGTH_SHORT).show();
                                        // Respawn on a random neutral corner after 15 seconds
                                        respawnTimer = new RespawnTimer(15000, 100) {
                                            @Override
                                            public void onTick(final long millisUntilFinished) {
                                                // Ticks every 100 ms over 15000 ms, so the respawn
                                                // bar gets about 150 progress updates, each posted
                                                // to the UI thread.
                                                runOnUiThread(new CountDownProgressRunnable(this, millisUntilFinished, 0));
                                            }

                                            @Override
                                            public void onFinish() {
                                                try {
                                                    dead = false;
                                                    respawnTimer = null;
                                                    // The grid and waitingList are emptied because the
                                                    // player comes back on another cell and the server
                                                    // reports that cell's occupants again.
                                                    int size = playerList.size();
                                                    playerList.clear();
                                                    adapter.notifyItemRangeRemoved(0, size);
                                                    waitingList.clear();
                                                    // Picks one of the four corners at random, for
                                                    // example index 2 gives cell 20, and sends command 4
                                                    // with it before storing it locally.
                                                    int[] floors = new int[]{0, 4, 20, 24};
                                                    int random1 = floors[random.nextInt(4)];
                                                    packetWriter.writeInt(4);
                                                    packetWriter.writeInt(random1);
                                                    client.sendBytes(packetWriter.toByteArray());
                                                    floor = random1;
                                                    // The player comes back with full HP.
                                                    PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
                                                    runOnUiThread(new DelayedUiRunnable(2, this));
                                                } catch (Exception e) {
                                                    runOnUiThread(new ErrorDialogRunnable(0, this, e));
                                                }
                                            }
                                        };
                                        respawnTimer.start();
                                    }
                                }
                                break;
                            case 4:
                                synchronized (lock) {
                                    // Death notice: reads one nickname; the player is looked up in
                                    // the grid first and, failing that, compared with the own
                                    // nickname.
                                    String nickname2 = objects.get(0).toString();
                                    objects.remove(0);
                                    TowerWarUserModel died = CollectionUtils.find(playerList, new MenuItemListener2(4, nickname2));
                                    String myName = TextUtils.isEmpty(PlayerState.getInstance().getGuildName()) ? "" : PlayerState.getInstance().getGuildName();
                                    if (died != null) {
                                        // HP is set to -1 so own-guild members stay in the grid
                                        // and show as dead; enemies go to waitingList.
                                        died.setHpNow(-1);
                                        if (died.getGuildName().equals(myName)) {
                                            adapter.notifyItemChanged(playerList.indexOf(died));
                                        }
                                        else {
                                            int idx = playerList.indexOf(died);
                                            playerList.remove(idx);
                                            adapter.notifyItemRemoved(idx);
                                            waitingList.add(died);
                                        }
                                    } else if (PlayerState.getInstance().getNickname().equals(nickname2)) {
                                        // Same handling as the damage path: if a respawn is
                                        // already counting down, the return leaves onMessage.
                                        if (respawnTimer != null) return;
                                        dead = true;
                                        blizzardActive = false;
                                        encourageImage.setVisibility(View.GONE);
                                        blizzardImage.setVisibility(View.GONE);
                                        respawnBar.setVisibility(View.VISIBLE);
                                        Toast.makeText(StatueWarActivity.this, R.string.statue_war_die, Toast.LENGTH_SHORT).show();
                                        respawnTimer = new RespawnTimer(15000, 100) {
                                            @Override
                                            public void onTick(final long millisUntilFinished) {
                                                // The same 15-second, 100 ms countdown as the damage
                                                // path, reporting through ProgressUpdateRunnable.
                                                runOnUiThread(new ProgressUpdateRunnable(this, millisUntilFinished));
                                            }

                                            @Override
                                            public void onFinish() {
                                                try {
                                                    dead = false;
                                                    respawnTimer = null;
                                                    int size = playerList.size();
                                                    playerList.clear();
                                                    adapter.notifyItemRangeRemoved(0, size);
                                                    waitingList.clear();
                                                    // The local floor shadows the field, which is why
                                                    // the field is assigned through
                                                    // StatueWarActivity.this.
                                                    final int[] floors = new int[]{0, 4, 20, 24};
                                                    int floor = floors[random.nextInt(4)];
                                                    packetWriter.writeInt(4);
                                                    packetWriter.writeInt(floor);
                                                    client.sendBytes(packetWriter.toByteArray());
                                                    StatueWarActivity.this.floor = floor;
                                                    PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
                                                    runOnUiThread(new DeferredActionRunnable(2, this));
                                                } catch (Exception e) {
                                                    runOnUiThread(new ErrorDialogRunnable2(this, e));
                                                }
                                            }
                                        };
                                        respawnTimer.start();
                                    }
                                }
                                break;
                            case 5:
                                // Heal of a flat 1000 HP, capped at max: an entry with 4500 of
                                // 5000 HP ends at 5000, not 5500.
                                String nickname3 = objects.get(0).toString();
                                objects.remove(0);
                                TowerWarUserModel jop = CollectionUtils.find(playerList, new NicknameFilter(nickname3, 2));
                                if (jop != null) {
                                    jop.setHpNow(jop.getHpNow() + 1000);
                                    if (jop.getHpNow() > jop.getHpMax()) jop.setHpNow(jop.getHpMax());
                                    adapter.notifyItemChanged(playerList.indexOf(jop));
                                } else if (PlayerState.getInstance().getNickname().equals(nickname3)) {
                                    PlayerState.getInstance().setHpNow(PlayerState.getInstance().getHpNow() + 1000);
                                    if (PlayerState.getInstance().getHpNow() > PlayerState.getInstance().getHpMax()) {
                                        PlayerState.getInstance().setHpNow(PlayerState.getInstance().getHpMax());
                                    }
                                    myHpBar.setProgress((int)PlayerState.getInstance().getHpNow());
                                }
                                break;
                            case 6:
                                break;
                            // Command 7 carries no arguments and only reveals the item button.
                            case 7:
                                itemButton.setVisibility(View.VISIBLE);
                                break;
                            case 8:
                                // Someone picked up the item: the item button is hidden for
                                // everyone, and the timer button is shown only to the player whose
                                // nickname matches.
                                String itemUserName = objects.get(0).toString();
                                objects.remove(0);
                                itemButton.setVisibility(View.GONE);
                                if (PlayerState.getInstance().getNickname().equals(itemUserName)) {
                                    timerButton.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 9:
                                // Timer item: reset the running skill cooldowns
                                if (PlayerState.getInstance().getResurrectionSkill() > 0 && resurrectionTimer != null) {
                                    resurrectionButton.setVisibility(View.VISIBLE);
                                    resurrectionText.setVisibility(View.GONE);
                                    resurrectionTimer.cancel();
                                    resurrectionTimer = null;
                                }
                                if (PlayerState.getInstance().getRestorationSkill() > 0 && restorationTimer != null) {
                                    restorationButton.setVisibility(View.VISIBLE);
                                    restorationText.setVisibility(View.GONE);
                                    restorationTimer.cancel();
                                    restorationTimer = null;
                                }
                                if (PlayerState.getInstance().getEncourageSkill() > 0 && encourageTimer != null) {
                                    encourageButton.setVisibility(View.VISIBLE);
                                    encourageText.setVisibility(View.GONE);
                                    encourageTimer.cancel();
                                    encourageTimer = null;
                                }
                                if (PlayerState.getInstance().getBlizzardSkill() > 0 && blizzardTimer != null) {
                                    blizzardButton.setVisibility(View.VISIBLE);
                                    blizzardText.setVisibility(View.GONE);
                                    blizzardTimer.cancel();
                                    blizzardTimer = null;
                                }
                                if (PlayerState.getInstance().getRecallSkill() > 0 && recallTimer != null) {
                                    recallButton.setVisibility(View.VISIBLE);
                                    recallText.setVisibility(View.GONE);
                                    recallTimer.cancel();
                                    recallTimer = null;
                                }
                                break;
                            case 10:
                                // Tower hit: reads the damage and critical marker, shows the
                                // number over the tower image and plays one of two attack sounds
                                // at random.
                                int damage2 = (int)objects.get(0);
                                objects.remove(0);
                                boolean cri2 = objects.get(0).equals("c");
                                objects.remove(0);
                                showTowerDamage(StatueWarActivity.this, damage2 + "", cri2, statueLayout);
                                SoundManager.getInstance().play(random.nextInt(2) == 0 ? SoundManager.SoundEffect.Attack1 : SoundManager.SoundEffect.Attack2);
                                break;
                            case 11:
                                // Results: reads the floor, then five pairs of a name and a medal
                                // count; the names are compared with the own guild name below.
                                int floor2 = (int) objects.get(0);
                                objects.remove(0);
                                String player1Name = objects.get(0).toString();
                                objects.remove(0);
                                int player1Medal = (int) objects.get(0);
                                objects.remove(0);
                                String player2Name = objects.get(0).toString();
                                objects.remove(0);
                                int player2Medal = (int) objects.get(0);
                                objects.remove(0);
                                String player3Name = objects.get(0).toString();
                                objects.remove(0);
                                int player3Medal = (int) objects.get(0);
                                objects.remove(0);
                                String player4Name = objects.get(0).toString();
                                objects.remove(0);
                                int player4Medal = (int) objects.get(0);
                                objects.remove(0);
                                String player5Name = objects.get(0).toString();
                                objects.remove(0);
                                int player5Medal = (int) objects.get(0);
                                objects.remove(0);

                                String totalItems = "";
                                int totalMedal = 0;
                                String myGuildName1 = TextUtils.isEmpty(PlayerState.getInstance().getGuildName()) ? "" : PlayerState.getInstance().getGuildName();
                                // The medal reward depends on the rank of the own guild
                                if (myGuildName1.equals(player1Name) && player1Medal > 0) {
                                    totalMedal = 500;
                                }
                                else if (myGuildName1.equals(player2Name) && player2Medal > 0 || myGuildName1.equals(player3Name) && player3Medal > 0) {
                                    totalMedal = 400;
                                }
                                else if (myGuildName1.equals(player4Name) && player4Medal > 0 || myGuildName1.equals(player5Name) && player5Medal > 0) {
                                    totalMedal = 300;
                                }
                                else {
                                    totalMedal = 200;
                                }
                                // Only pairs with a positive medal count appear in the dialog, one
                                // "name : count" line each.
                                if (player1Medal > 0) {
                                    totalItems += (player1Name + " : " + player1Medal + "\n");
                                }
                                if (player2Medal > 0) {
                                    totalItems += (player2Name + " : " + player2Medal + "\n");
                                }
                                if (player3Medal > 0) {
                                    totalItems += (player3Name + " : " + player3Medal + "\n");
                                }
                                if (player4Medal > 0) {
                                    totalItems += (player4Name + " : " + player4Medal + "\n");
                                }
                                if (player5Medal > 0) {
                                    totalItems += (player5Name + " : " + player5Medal + "\n");
                                }
                                totalItems = "Statue A\n" + totalItems;
                                // The reward is added to the player's skill points before the
                                // dialog is shown.
                                PlayerState.getInstance().setSkillPoints(PlayerState.getInstance().getSkillPoints() + totalMedal);
                                final AlertDialog.Builder builder5 = new AlertDialog.Builder(StatueWarActivity.this);
                                builder5.setTitle("Medal + " + totalMedal);
                                builder5.setMessage(totalItems);
                                builder5.setPositiveButton(R.string.ok, new DialogActionListener2(1, this));
                                // The dialog cannot be dismissed by back or an outside tap, so the
                                // player has to press OK.
                                builder5.setCancelable(false);
                                builder5.show();
                                // Clearing battleStarted blocks all moves and skills until a new
                                // start arrives.
                                battleStarted = false;
                                int size = playerList.size();
                                playerList.clear();
                                waitingList.clear();
                                adapter.notifyItemRangeRemoved(0, size);
                                break;
                            case 12:
                                // Commands 12 and 13 hide and show the tower image;
                                // updateStatueView also hides it on every floor change.
                                towerImage.setVisibility(View.GONE);
                                break;
                            case 13:
                                towerImage.setVisibility(View.VISIBLE);
                                break;
                            case 14:
                                // Floor change confirmed by the server: both lists are emptied,
                                // the item button is hidden and the view is redrawn for the new
                                // cell.
                                int floor3 = (int)objects.get(0);
                                objects.remove(0);
                                floor = floor3;
                                synchronized (lock) {
                                    waitingList.clear();
                                    int listSize = playerList.size();
                                    playerList.clear();
                                    adapter.notifyItemRangeRemoved(0, listSize);
                                }
                                itemButton.setVisibility(View.GONE);
                                updateStatueView(StatueWarActivity.this);
                                // Resets the adapter's search key, which is otherwise left in
                                // place after a floor change.
                                adapter.searchKey = null;
                                break;
                            case 20:
                                // Resurrection: reads a guild name and a power value. Revived HP
                                // is max HP times 0.30 + power × 0.03, so power 5 on 10000 max HP
                                // gives 10000 × 0.45 = 4500.
                                String nickname4 = objects.get(0).toString();
                                objects.remove(0);
                                int power = (int)objects.get(0);
                                objects.remove(0);
                                String myGuildName3 = TextUtils.isEmpty(PlayerState.getInstance().getGuildName()) ? "" : PlayerState.getInstance().getGuildName();
                                // Dead enemies matching the filter are moved back from waitingList
                                // into the grid, appended at the end.
                                List<TowerWarUserModel> list = CollectionUtils.filter(waitingList, new TowerWarUserFilter(nickname4, 0));
                                for(int i = 0; i < list.size(); i++) {
                                    TowerWarUserModel user = list.get(i);
                                    waitingList.remove(user);
                                    user.setHpNow((int)(user.getHpMax() * (0.30 + (power * 0.03))));
                                    playerList.add(user);
                                    adapter.notifyItemInserted(playerList.indexOf(user));
                                }
                                // Entries already in the grid that match the second filter are set
                                // to the same HP share, which can lower an entry that had more.
                                List<TowerWarUserModel> list2 = CollectionUtils.filter(playerList, new ActionCallback(5, nickname4));
                                for(int i = 0; i < list2.size(); i++) {
                                    TowerWarUserModel user = list2.get(i);
                                    user.setHpNow((int)(user.getHpMax() * (0.30 + (power * 0.03))));
                                    adapter.notifyItemChanged(playerList.indexOf(user));
                                }
                                // The player is revived only while dead with a respawn still
                                // counting down; the countdown is cancelled so its onFinish never
                                // sends the respawn packet.
                                if (myGuildName3.equals(nickname4) && dead) {
                                    if (respawnTimer != null) {
                                        dead = false;
                                        respawnTimer.cancel();
                                        respawnTimer = null;
                                        PlayerState.getInstance().setHpNow((int)(PlayerState.getInstance().getHpMax() * (0.30 + (power * 0.03))));
                                        respawnBar.setProgress(15000);
                                        respawnBar.setVisibility(View.GONE);
                                        myHpBar.setProgress((int)PlayerState.getInstance().getHpNow());
                                        Toast.makeText(StatueWarActivity.this, "레저렉션", Toast.LENGTH_SHORT).show();
                                        SoundManager.getInstance().play(SoundManager.SoundEffect.Resurrection);
                                    }
                                }
                                break;
                            case 21:
                                // Restoration: reads a guild name and a grade. Each matching
                                // member gains max HP times 0.50 + grade × 0.05, capped at max:
                                // grade 2 with 3000 of 10000 HP gives 3000 + 6000 = 9000, and
                                // grade 10 already adds a full 100%.
                                String sender = objects.get(0).toString();
                                objects.remove(0);
                                int grade = (int)objects.get(0);
                                objects.remove(0);
                                String myName1 = TextUtils.isEmpty(PlayerState.getInstance().getGuildName()) ? "" : PlayerState.getInstance().getGuildName();
                                List<TowerWarUserModel> collectionList = CollectionUtils.filter(playerList, new TowerWarGuildFilter(sender, 0));
                                for(int i = 0; i < collectionList.size(); i++) {
                                    TowerWarUserModel user = collectionList.get(i);
                                    double currentHp = user.getHpNow();
                                    user.setHpNow((int)(currentHp + (user.getHpMax() * (0.50 + (grade * 0.05)))));
                                    if (user.getHpNow() > user.getHpMax()) user.setHpNow(user.getHpMax());
                                    adapter.notifyItemChanged(playerList.indexOf(user));
                                }
                                // The player is healed in the same way when the sender is the own
                                // guild, whatever the player's own HP.
                                if (myName1.equals(sender)) {
                                    double currentHp = PlayerState.getInstance().getHpNow();
                                    PlayerState.getInstance().setHpNow((int)(currentHp + (PlayerState.getInstance().getHpMax() * (0.50 + (grade * 0.05)))));
                                    if (PlayerState.getInstance().getHpNow() > PlayerState.getInstance().getHpMax()) {
                                        PlayerState.getInstance().setHpNow(PlayerState.getInstance().getHpMax());
                                    }
                                    myHpBar.setProgress((int)PlayerState.getInstance().getHpNow());
                                    Toast.makeText(StatueWarActivity.this, "레스토레이션", Toast.LENGTH_SHORT).show();
                                    SoundManager.getInstance().play(SoundManager.SoundEffect.Restoration);
                                }
                                break;
                            case 22:
                                // Encourage is only shown here: the icon, a message and a sound;
                                // it changes no state in this class.
                                encourageImage.setVisibility(View.VISIBLE);
                                Toast.makeText(StatueWarActivity.this, "인커리지", Toast.LENGTH_SHORT).show();
                                SoundManager.getInstance().play(SoundManager.SoundEffect.Encourage);
                                break;
                            case 23:
                                // Blizzard: the effect lasts blizzardTime × 750 ms, so 4 gives
                                // 3000 ms. While it runs, blizzardActive blocks moves, skills,
                                // items and tower clicks.
                                int blizzardTime = (int)objects.get(0);
                                objects.remove(0);
                                // A second blizzard while one is active is ignored, and the return
                                // also ends the rest of the batch.
                                if (blizzardActive || blizzardEffectTimer != null) return;
                                blizzardActive = true;
                                blizzardImage.setVisibility(View.VISIBLE);
                                blizzardEffectTimer = new CountDownTimer(blizzardTime * 750, 100) {
                                    @Override
                                    public void onTick(long p1) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        blizzardActive = false;
                                        blizzardEffectTimer = null;
                                        runOnUiThread(new ActivityRunnable(2, StatueWarActivity.this));
                                    }
                                }.start();
                                Toast.makeText(StatueWarActivity.this, "블리자드", Toast.LENGTH_SHORT).show();
                                SoundManager.getInstance().play(SoundManager.SoundEffect.Blizzard);
                                break;
                            case 24:
                                // Recall: reads a guild name and a target floor. If the guild is
                                // the own guild and the player is alive, the player is moved there
                                // at once and reports the cell with command 25.
                                String sender1 = objects.get(0).toString();
                                objects.remove(0);
                                String myName2 = TextUtils.isEmpty(PlayerState.getInstance().getGuildName()) ? "" : PlayerState.getInstance().getGuildName();
                                int floor4 = (int)objects.get(0);
                                objects.remove(0);
                                if (sender1.equals(myName2) && PlayerState.getInstance().getHpNow() > 0) {
                                    // A move in progress is cancelled, so its onFinish never sends
                                    // the old target floor.
                                    moving = false;
                                    if (moveTimer != null) {
                                        moveTimer.cancel();
                                        moveTimer = null;
                                    }
                                    synchronized (lock) {
                                        waitingList.clear();
                                        int listSize = playerList.size();
                                        playerList.clear();
                                        adapter.notifyItemRangeRemoved(0, listSize);
                                    }
                                    floor = floor4;
                                    updateStatueView(StatueWarActivity.this);
                                    Toast.makeText(StatueWarActivity.this, "리콜", Toast.LENGTH_SHORT).show();
                                    SoundManager.getInstance().play(SoundManager.SoundEffect.Recall);
                                    packetWriter.writeInt(25);
                                    packetWriter.writeInt(floor);
                                    client.sendBytes(packetWriter.toByteArray());
                                } else {
                                    // For another guild's recall, nothing changes unless one of
                                    // its members is in this grid; then the members matching the
                                    // filter are removed and the whole grid is redrawn.
                                    if (CollectionUtils.indexOf(playerList, new GuildMemberFilter(sender1, 0)) == -1) return;
                                    ArrayList q = (ArrayList) CollectionUtils.filter(playerList, new TowerWarUserFilter2(sender1, 1));
                                    playerList.removeAll(q);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onConnect(OutputStream os) {
                try {
                    // The guild name is sent only when it is set and the motto is not "100";
                    // otherwise an empty name is sent.
                    String guildName1 = !TextUtils.isEmpty(PlayerState.instance.guildName) && !PlayerState.instance.guildMotto.equals("100") ? PlayerState.instance.guildName : "";

                    // Login packet in a fixed order: command 0, nickname, guild name, level, att,
                    // acc, cri, def, eva, current HP, max HP and a final 2, with every stat cast
                    // to int.
                    packetWriter.writeInt(0);
                    packetWriter.writeString(PlayerState.instance.nickname);
                    packetWriter.writeString(guildName1);
                    packetWriter.writeInt((int)PlayerState.instance.getLevel());
                    packetWriter.writeInt((int)PlayerState.instance.getAtt());
                    packetWriter.writeInt((int)PlayerState.instance.getAcc());
                    packetWriter.writeInt((int)PlayerState.instance.getCri());
                    packetWriter.writeInt((int)PlayerState.instance.getDef());
                    packetWriter.writeInt((int)PlayerState.instance.getEva());
                    packetWriter.writeInt((int)PlayerState.instance.getHpNow());
                    packetWriter.writeInt((int)PlayerState.instance.getHpMax());
                    packetWriter.writeInt(2);
                    // Written straight to the connection's stream and flushed rather than sent
                    // through client.sendBytes.
                    os.write(packetWriter.toByteArray());
                    os.flush();

                    // Heartbeat every 10 seconds after an initial 2 second delay
                    heartbeatTimer = new Timer();
                    heartbeatTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own background thread and builds a fresh writer
                            // instead of using the shared packetWriter; failures are ignored and
                            // the next run tries again.
                            try {
                                PacketWriter packetWriter = new PacketWriter();
                                packetWriter.writeInt(600);
                                client.sendBytes(packetWriter.toByteArray());
                                packetWriter.closeOutput();
                            } catch (Exception e) {

                            }
                        }
                    }, 2000, 10000);
                }
                catch (IOException e) {

                }
            }

            @Override
            public void onRetryableError(final Throwable e) {
                // Any retryable socket error is shown as a short message and closes the screen;
                // nothing here retries the connection.
                Toast.makeText(StatueWarActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                StatueWarActivity.this.finish();
            }

            @Override
            public void onFailure(final Exception e) {
                // The failure dialog is posted with runOnUiThread, while the other callbacks here
                // touch views directly.
                runOnUiThread(new SendFailDialogTask(this, e));
            }

            @Override
            public void onClosed() {
                // When the server closes the connection, the screen shows "complete" and finishes.
                Toast.makeText(StatueWarActivity.this, "complete", Toast.LENGTH_SHORT).show();
                StatueWarActivity.this.finish();
            }
        });
    }

    @Override
    public final void onDestroy() {
        try {
            // Clears the chat manager's reference to this screen's message view before the
            // activity goes away.
            ChatManager.instance.lastMessageView = null;
            if(heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
        }
        catch (Exception e) {

        }
        // client can still be null when onCreate returned early because no player was loaded.
        if (client != null) client.startPipeline();
        packetWriter.closeOutput();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The battle music starts on each resume, not only on the first start.
        SoundManager.instance.playMusic("statuewar.mp3");
    }

    @Override
    public final void onBackPressed() {
        // Leaving needs two presses within 2000 ms: a press at 10000 records the time and shows
        // the hint, a second at 11500 leaves because 11500 is not above 12000, and one at 12500
        // only shows the hint again.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
            return;
        }

        super.onBackPressed();
    }

    public static final int DEFAULT_MODE = 0;
    public void btn_top_click(View v) {
        // Each arrow checks the grid edge before moving: up needs floor > 4 (not the first row),
        // left needs floor % 5 != 0, right needs (floor + 1) % 5 != 0 and down needs floor < 20.
        // From 7 the four targets are 2, 6, 8 and 12.
        synchronized (moveLock) {
            if (battleStarted && !moving && !dead && !blizzardActive && floor > 4) {
                moveFloor(-5);
            }
        }
    }

    public void btn_left_click(View v) {
        synchronized (moveLock) {
            if (battleStarted && !moving && !dead && !blizzardActive && floor % 5 != 0) {
                moveFloor(-1);
            }
        }
    }

    public void btn_right_click(View v) {
        synchronized (moveLock) {
            if (battleStarted && !moving && !dead && !blizzardActive && (floor + 1) % 5 != 0) {
                moveFloor(1);
            }
        }
    }

    public void btn_bottom_click(View v) {
        synchronized (moveLock) {
            if (battleStarted && !moving && !dead && !blizzardActive && floor < 20) {
                moveFloor(5);
            }
        }
    }

    public final Object moveLock = new Object();

    /**
     * newFloor is an offset added to the current floor, not a cell number. After a 2-second wait,
     * command 1 is sent with the target cell; the local floor changes only when the server answers
     * with command 14.
     */
    public final void moveFloor(final int newFloor) {
        // moveTimer being non-null blocks a second move even if moving has been cleared elsewhere.
        if (!battleStarted || dead || blizzardActive || moving || moveTimer != null) return;
        moving = true;
        Toast.makeText(this, R.string.moving, Toast.LENGTH_SHORT).show();
        moveTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long p1) {
            }

            @Override
            public void onFinish() {
                moveTimer = null;
                moving = false;
                // A death or blizzard during the 2-second wait drops the move without sending
                // anything.
                if (dead || blizzardActive) return;
                int floor = StatueWarActivity.this.floor + newFloor;
                // A final range check keeps the sent cell within 0 to 24.
                if (floor >= 0 && floor <= 24) {
                    PacketSender.sendPacketPair(packetWriter, 1, floor, client);
                }
            }
        }.start();
    }

    public void btn_resurrection_click(View v) {
        // The skill level is rankBonus, or SkillBook.resurrectionLevel when rankBonus is 0. A
        // level below 1 means the skill is unavailable and the click is ignored.
        int titlesLevel = PlayerState.instance.rankBonus;
        if (titlesLevel == 0) {
            titlesLevel = SkillBook.resurrectionLevel;
        }

        if (!battleStarted || dead || PlayerState.instance.getHpNow() < 1 || blizzardActive || titlesLevel < 1) {
            return;
        }

        if (resurrectionTimer != null) {
            return;
        }
        resurrectionButton.setVisibility(View.GONE);
        resurrectionText.setVisibility(View.VISIBLE);
        // A 60-second cooldown: the button is swapped for a text field showing the whole seconds
        // left, and onFinish swaps them back.
        resurrectionTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long p1) {
                resurrectionText.setText(p1 / 1000 + "");
            }

            @Override
            public void onFinish() {
                resurrectionButton.setVisibility(View.VISIBLE);
                resurrectionText.setVisibility(View.GONE);
                resurrectionTimer = null;
            }
        }.start();

        SoundManager.instance.play(SoundManager.SoundEffect.Resurrection);
        // Sends command 20 with the level; the server's resurrection broadcast (case 20) sets the
        // power used for the HP share.
        PacketSender.sendPacketPair(packetWriter, 20, titlesLevel, client);
    }

    public void btn_restoration_click(View v) {
        // The level is guildRank, with SkillBook.restorationLevel as the fallback when guildRank
        // is 0.
        int guildRank = PlayerState.instance.guildRank;
        if (guildRank == 0) {
            guildRank = SkillBook.restorationLevel;
        }

        if (!battleStarted || dead || PlayerState.instance.getHpNow() < 1 || blizzardActive || guildRank < 1) {
            return;
        }

        if (restorationTimer != null) {
            return;
        }

        restorationButton.setVisibility(View.GONE);
        restorationText.setVisibility(View.VISIBLE);
        // 60-second cooldown. No sound is played here; the sound plays when case 21 applies the
        // heal to the own guild.
        restorationTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long p1) {
                restorationText.setText(p1 / 1000 + "");
            }

            @Override
            public void onFinish() {
                restorationButton.setVisibility(View.VISIBLE);
                restorationText.setVisibility(View.GONE);
                restorationTimer = null;
            }
        }.start();

        // Sends command 21 with the level, which comes back as the grade in case 21.
        PacketSender.sendPacketPair(packetWriter, 21, guildRank, client);
    }

    public void btn_encourage_click(View v) {
        // The level is titleLevel, with SkillBook.encourageLevel as the fallback when titleLevel
        // is 0.
        int rankBonus = PlayerState.instance.titleLevel;
        if (rankBonus == 0) {
            rankBonus = SkillBook.encourageLevel;
        }

        if (!battleStarted || dead || PlayerState.instance.getHpNow() < 1 || blizzardActive || rankBonus < 1) return;
        if (encourageTimer != null) return;

        encourageButton.setVisibility(View.GONE);
        encourageText.setVisibility(View.VISIBLE);
        // Encourage has a 180-second cooldown.
        encourageTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long p1) {
                encourageText.setText(p1 / 1000 + "");
            }

            @Override
            public void onFinish() {
                encourageButton.setVisibility(View.VISIBLE);
                encourageText.setVisibility(View.GONE);
                encourageTimer = null;
            }
        }.start();

        PacketSender.sendPacketPair(packetWriter, 22, rankBonus, client);
    }

    public void btn_blizzard_click(View v) {
        // The level is luckBonus, with SkillBook.blizzardLevel as the fallback when luckBonus is
        // 0.
        int titlesLevel = PlayerState.instance.luckBonus;
        if (titlesLevel == 0) {
            titlesLevel = SkillBook.blizzardLevel;
        }

        if (!battleStarted || dead || PlayerState.instance.getHpNow() < 1 || blizzardActive || titlesLevel < 1) return;
        // Blizzard cannot be cast from a corner cell; the check comes before the cooldown, so a
        // refused cast starts no timer.
        if (floor == 0 || floor == 4 || floor == 20 || floor == 24) {
            Toast.makeText(this, "중립지역에선 쓸 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (blizzardTimer != null) return;

        blizzardButton.setVisibility(View.GONE);
        blizzardText.setVisibility(View.VISIBLE);
        // 180-second cooldown, then command 23 with the level.
        blizzardTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long p1) {
                blizzardText.setText(p1 / 1000 + "");
            }

            @Override
            public void onFinish() {
                blizzardButton.setVisibility(View.VISIBLE);
                blizzardText.setVisibility(View.GONE);
                blizzardTimer = null;
            }
        }.start();

        SoundManager.instance.play(SoundManager.SoundEffect.Blizzard);
        PacketSender.sendPacketPair(packetWriter, 23, titlesLevel, client);
    }

    public void btn_recall_click(View v) {
        // The level is charmBonus, with SkillBook.recallLevel as the fallback when charmBonus is
        // 0.
        int charmBonus = PlayerState.instance.charmBonus;
        if (charmBonus == 0) {
            charmBonus = SkillBook.recallLevel;
        }

        if (!battleStarted || dead || PlayerState.instance.getHpNow() < 1 || blizzardActive || charmBonus < 1) return;
        if (floor == 0 || floor == 4 || floor == 20 || floor == 24) {
            Toast.makeText(this, "중립지역에선 쓸 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Besides the cooldown, recall is limited by recallCount, which only ever decreases in
        // this class.
        if (recallCount < 1) {
            Toast.makeText(this, R.string.can_not_more, Toast.LENGTH_SHORT).show();
            return;
        }
        if (recallTimer != null) return;

        recallButton.setVisibility(View.GONE);
        recallText.setVisibility(View.VISIBLE);
        // Each recall level shortens the cooldown by 5 seconds
        int duration = 180000 - ((PlayerState.instance.charmBonus - 1) * 5000);
        recallTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long p1) {
                recallText.setText(p1 / 1000 + "");
            }

            @Override
            public void onFinish() {
                recallButton.setVisibility(View.VISIBLE);
                recallText.setVisibility(View.GONE);
                recallTimer = null;
            }
        }.start();

        // The use is counted only once every check has passed and the cooldown has started.
        recallCount--;
        SoundManager.instance.play(SoundManager.SoundEffect.Recall);
        MessageHelper.setProgressAndNotify(packetWriter, 24, client);
    }

    public void tower_click(View v) {
        // An attack on the tower needs a live player in a running battle and no blizzard.
        if (!battleStarted || dead || blizzardActive || PlayerState.instance.getHpNow() < 1) return;

        // No attack while 18 or more players are in the grid.
        if (playerList.size() >= 18) return;

        String myGuildName = PlayerState.instance.guildName;
        if (!TextUtils.isEmpty(myGuildName)) {
            // No attack while more than 10 grid entries match the filter for the own guild;
            // without a guild name this check is skipped.
            int count = CollectionUtils.count(playerList, new MultiActionHandler(5, myGuildName));
            if (count > 10) return;
        }

        // Clicks less than 300 ms after the last accepted one are dropped; only accepted clicks
        // update the time.
        if (lastTowerClickTime + 300 > System.currentTimeMillis()) {
            return;
        }
        lastTowerClickTime = System.currentTimeMillis();
        // Sends command 10; the damage dealt comes back as command 10 in onMessage.
        MessageHelper.setProgressAndNotify(packetWriter, 10, client);
    }

    public void btn_item_click(View v) {
        if (!battleStarted || dead || PlayerState.instance.getHpNow() < 1 || blizzardActive) {
            return;
        }

        // The item button is hidden at once; the server's command 8 then decides who receives the
        // timer button.
        itemButton.setVisibility(View.GONE);
        MessageHelper.setProgressAndNotify(packetWriter, 8, client);
    }

    public void btn_timer_click(View v) {
        if (!battleStarted || dead || PlayerState.instance.getHpNow() < 1 || blizzardActive) {
            return;
        }
        // Using the timer item sends command 9, which comes back as the cooldown reset in case 9.
        timerButton.setVisibility(View.GONE);
        MessageHelper.setProgressAndNotify(packetWriter, 9, client);
    }

    public void btn_portal_click(View v) {
        // The portal works only from a corner cell and costs 50000, taken from getEnergyValue and
        // written back through setWisdom.
        if (!battleStarted || dead || blizzardActive || moving) return;
        if (floor != 0 && floor != 4 && floor != 20 && floor != 24) return;

        if (PlayerState.instance.getEnergyValue() < 50000) {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            return;
        }

        PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - 50000);
        portalButton.setVisibility(View.GONE);
        packetWriter.writeInt(1);
        // The 21 non-corner cells of the 5×5 grid; nextInt(21) picks one uniformly, for example
        // index 3 gives cell 5.
        int[] floors = new int[]{1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23};
        MessageHelper.setProgressAndNotify(packetWriter, floors[random.nextInt(21)], client);
    }

    public void btn_potion_click(View v) {
        // A potion has a 1-second throttle and costs 10000; unlike most actions it is allowed
        // during a blizzard.
        if (!battleStarted || dead || PlayerState.instance.getHpNow() < 1) {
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
        // Sends command 5; the matching heal arrives as case 5, adding 1000 HP capped at max.
        MessageHelper.setProgressAndNotify(packetWriter, 5, client);
    }

    public static void showHeroDamage(StatueWarActivity activity, String text, boolean critical, ConstraintLayout layout) {
        // Anchors the floating number to the player's HP bar and passes "a" as the last argument.
        activity.showDamageText(text, critical, layout, R.id.pb_myhp, "a");
    }

    public static void showTowerDamage(StatueWarActivity activity, String text, boolean critical, ConstraintLayout layout) {
        // Anchors the floating number to the tower image and passes null as the last argument.
        activity.showDamageText(text, critical, layout, R.id.iv_tower, null);
    }

    /**
     * Redraws the HP bar, the toolbar title with the cell number and the four arrows for st.floor.
     * Cell 4, for example, hides up (4 <= 4) and right ((4 + 1) % 5 == 0) and shows the portal.
     */
    public static void updateStatueView(StatueWarActivity st) {
        st.myHpBar.setMax((int) PlayerState.instance.getHpMax());
        st.myHpBar.setProgress((int) PlayerState.instance.getHpNow());

        st.toolbar.setTitle(st.getString(R.string.statue_war) + " " + st.floor);

        // All arrows are shown first and then hidden per edge, so arrows hidden on an earlier cell
        // come back here.
        st.topButton.setVisibility(View.VISIBLE);
        st.leftButton.setVisibility(View.VISIBLE);
        st.bottomButton.setVisibility(View.VISIBLE);
        st.rightButton.setVisibility(View.VISIBLE);
        st.towerImage.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the other arrows do
        // not shift.
        if (st.floor <= 4) st.topButton.setVisibility(View.INVISIBLE);
        if (st.floor % 5 == 0) st.leftButton.setVisibility(View.INVISIBLE);
        if ((st.floor + 1) % 5 == 0) st.rightButton.setVisibility(View.INVISIBLE);
        if (st.floor >= 20) st.bottomButton.setVisibility(View.INVISIBLE);
        // The portal is only available on the neutral corner cells
        if (st.floor == 0 || st.floor == 4 || st.floor == 20 || st.floor == 24) {
            st.portalButton.setVisibility(View.VISIBLE);
        } else {
            st.portalButton.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the statue war socket's events; the work it hands on reaches this screen through
     * activity.
     */
    public abstract class WarHandler implements SocketClient.SocketListener {
        /**
         * Points back at the enclosing activity.
         */
        public final StatueWarActivity activity = StatueWarActivity.this;

        /** The 15-second respawn countdown after the player's death. */
        public abstract class RespawnTimer extends CountDownTimer {
            /**
             * Points back at the WarHandler the countdown was created in.
             */
            public final WarHandler parent = WarHandler.this;

            /**
             * The duration and tick interval go unchanged to CountDownTimer; both respawn paths
             * pass 15000 and 100.
             */
            public RespawnTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }
        }
    }
}
