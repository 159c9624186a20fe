package com.telvero.colosseum2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.GameActivity;
import app.battle.Battle;
import app.battle2.GuildStats;
import app.battle2.GuildStats2;
import app.battle2.PlayerState;
import app.dialog.ChatFilter;
import app.listeners.GuildPvpResultCallback;
import app.listeners.GuildPvpTouchListener;
import app.listeners.MessageDispatcher;
import app.listeners.MultiActionClickListener;
import app.listeners.NicknameCallback;

/**
 * One guild against another, driven by touches on the layout: the player's guild
 * (GuildStats2) against the chosen one (GuildStats), which strikes first.
 */
public class GuildPvpActivity extends GameActivity {

    public static final int defaultState = 0;
    public ConstraintLayout rootLayout;
    public ProgressBar enemyHpBar, myHpBar;
    /** Set by either side's defeat; touches no longer fight once it is set. */
    public boolean battleEnded;

    /**
     * Both bars take max and progress from the two guilds' hit points, cast to int.
     */
    public final void syncHpBars() {
        // The HP values are narrowed to int, so they must stay within int range for the bars to be
        // right.
        enemyHpBar.setMax((int) GuildStats.instance.getHpMax());
        enemyHpBar.setProgress((int) GuildStats.instance.getHpNow());

        myHpBar.setMax((int) GuildStats2.instance.getHpMax());
        myHpBar.setProgress((int) GuildStats2.instance.getHpNow());
    }

    /** Detaches the battle from the layout, so no further touch reaches it. */
    public final void stopBattle() {
        rootLayout.setOnTouchListener(null);
    }

    @Override
    public final void onBackPressed() {
        // The opponent is cleared on leaving, as in the arena.
        GuildStats.instance = null;
        // Cleared before super.onBackPressed() finishes the screen.
        super.onBackPressed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_pvp);
        // Without player state, as after a process restart, the app restarts from the splash
        // screen.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // GuildStats.instance must already be set when this screen opens; it is read here without
        // a null check.
        toolbar.setTitle(GuildStats.instance.guildName);
        toolbar.setNavigationOnClickListener(new MultiActionClickListener(0, this));
        rootLayout = findViewById(R.id.cl);
        enemyHpBar = findViewById(R.id.enemyhp);
        myHpBar = findViewById(R.id.myhp);

        // Both guilds start at full HP.
        GuildStats.instance.init(true);
        GuildStats2.instance.init(true);
        // Runs after both init calls, so the bars start full.
        syncHpBars();

        // A is the opponent and B the player's guild: hits on the opponent show at the touch, hits
        // on the player's guild by its HP bar. Listeners are set before the touch listener.
        final Battle battle = new Battle(GuildStats2.instance, GuildStats.instance);
        battle.aHitListener = new GuildPvpResultCallback(this, rootLayout);
        battle.bHitListener = new NicknameCallback(this, rootLayout);
        battle.aDefeatCallback = new MessageDispatcher(4, this);
        battle.bDefeatCallback = new ChatFilter(4, this);

        rootLayout.setOnTouchListener(new GuildPvpTouchListener(this, battle));
    }
}
