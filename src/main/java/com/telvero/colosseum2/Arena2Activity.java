/*
 * Runs a touch-driven arena fight between the player and the opponent held in
 * PlayerStats.instance, showing both health values as progress bars. onCreate titles the toolbar
 * with the opponent's name, initialises the opponent, wires hit and defeat callbacks into a
 * Battle, and then routes touches on the layout to it; refreshHp redraws both bars from the two
 * states.
 */
package com.telvero.colosseum2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.GameActivity;
import app.battle.Battle;
import app.battle2.PlayerState;
import app.battle2.PlayerStats;
import app.dialog.CallbackDispatcher;
import app.listeners.ArenaTouchListener;
import app.listeners.MultiActionHandler;
import app.listeners.NavigationClickListener;

import actions.DamageAction;
import app.core.GuildJoinAction;

public class Arena2Activity extends GameActivity {

    public static final int ROUND_ID = 0;
    public ProgressBar enemyHpBar, myHpBar;
    public boolean leaving, paused;
    /** Set once the fight is won; touches no longer reach the battle. */
    public boolean finished;

    public final void refreshHp() {
        // Health values are cast to int, which drops any fraction; max is set before progress, so
        // the progress is clamped against the new maximum.
        enemyHpBar.setMax((int) PlayerStats.instance.getHpMax());
        enemyHpBar.setProgress((int) PlayerStats.instance.getHpNow());

        myHpBar.setMax((int) PlayerState.instance.getHpMax());
        myHpBar.setProgress((int) PlayerState.instance.getHpNow());
    }

    @Override
    public final void onBackPressed() {
        // The opponent is cleared on every back press; the two player calls run only when paused
        // is false, and both come before the default back handling.
        PlayerStats.instance = null;
        if (!paused) {
            PlayerState.instance.gainExp(0L);
            PlayerState.instance.submitCharacter(null, null);
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arena2);
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // Only PlayerState.instance is checked above; PlayerStats.instance must already be set
        // when this screen opens.
        toolbar.setTitle(PlayerStats.instance.itemName);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));
        final ConstraintLayout cl = findViewById(R.id.cl);
        enemyHpBar = findViewById(R.id.enemyhp);
        myHpBar = findViewById(R.id.myhp);

        final TextView tvnickname = findViewById(R.id.tv_nickname);
        tvnickname.setText(PlayerStats.instance.itemName);
        // init(true) runs before refreshHp, so the bars show the opponent's values after
        // initialisation.
        PlayerStats.instance.init(true);
        refreshHp();

        final Battle battle = new Battle(PlayerState.instance, PlayerStats.instance);
        battle.aHitListener = new DamageAction(this, cl);
        battle.bHitListener = new GuildJoinAction(this, cl);
        battle.bDefeatCallback = new CallbackDispatcher(2, this);
        battle.aDefeatCallback = new MultiActionHandler(0, this);

        // The touch listener is attached last, after all four battle callbacks are set.
        cl.setOnTouchListener(new ArenaTouchListener(this, battle));
    }

}
