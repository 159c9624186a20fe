/*
 * Runs the boss stage screen, where the player pays gold to challenge a boss picked by stage 1 to
 * 11 and buys potions between fights. onCreate builds a fixed-stat boss in the shared static
 * Monster.current and wires a Battle to touches on the root layout. updateStatus redraws the HP
 * bars, stage, level and gold from Monster.current and PlayerState.instance after each change. The
 * static stageReached keeps the last stage across instances of this screen. onDestroy clears
 * Monster.current.
 */
package com.telvero.colosseum2;

import app.listeners.BossBackClickListener;
import app.listeners.BossTouchListener;
import app.listeners.LoginFlowCallback;
import app.listeners.MultiActionCallback;

import app.base.GameActivity;
import app.battle.Battle;
import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle2.Monster;
import app.battle2.PlayerState;

import app.callbacks.ClickListener;
import app.callbacks.ReturnListener;

import app.menus.ToolbarMenuListener;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.util.Random;

public class BossActivity extends GameActivity {
    /**
     * Static, so the next instance of this screen restores this stage in onCreate; next and prev
     * keep it between 1 and 11.
     */
    public static long stageReached = 1L;
    public static final int defaultFlag = 0;
    /**
     * Groups thousands for the gold label, e.g. 1234567 is shown as "1,234,567".
     */
    public DecimalFormat goldFormat = new DecimalFormat("###,###");
    public Random rngPrimary;
    public Random rngSecondary;
    public Random rngTertiary;
    public ProgressBar mobHpBar;
    public ProgressBar myHpBar;
    public TextView stageText;
    public Button fightButton;
    public LinearLayout potionLayout;
    public TextView levelGoldText;
    public RadioGroup stageRadioGroup;
    public RadioButton weaponRadio;
    public RadioButton helmetRadio;
    public RadioButton armorRadio;
    public RadioButton shoesRadio;
    public RadioButton shieldRadio;
    /**
     * Set by fight; while true, updateStatus keeps the fight button disabled and next and prev do
     * nothing.
     */
    public boolean fightInProgress;

    public BossActivity() {
        // The seeds are offset by 10 and 100 so the three generators built in the same millisecond
        // still produce different sequences.
        rngPrimary = new Random(System.currentTimeMillis());
        rngSecondary = new Random(System.currentTimeMillis() + 10);
        rngTertiary = new Random(System.currentTimeMillis() + 100);
    }

    /**
     * Reads from both shared singletons, so it must only run after onCreate has set
     * Monster.current and the views.
     */
    public final void updateStatus() {
        fightButton.setText(getString(R.string.challenge) + " : " + Monster.current.getCost() + " Gold");
        // Enabled only when gold covers the challenge cost and no fight is running, e.g. 90 gold
        // against a cost of 100 leaves it disabled.
        fightButton.setEnabled(PlayerState.instance.getEnergyValue() >= Monster.current.getCost() && !fightInProgress);
        // HP values are longs cast to int for the bars; the boss's 1,000,000 HP fits.
        mobHpBar.setMax((int) Monster.current.getHpMax());
        mobHpBar.setProgress((int) Monster.current.getHpNow());
        myHpBar.setMax((int) PlayerState.instance.getHpMax());
        myHpBar.setProgress((int) PlayerState.instance.getHpNow());
        this.stageText.setText(new StringBuilder("STAGE : ").append(Monster.current.getStage()).toString());
        levelGoldText.setText(new StringBuilder("Level : ").append(PlayerState.instance.getLevel()).append("\nGold : ")
                .append(this.goldFormat.format(PlayerState.instance.getEnergyValue())).toString());
    }

    /**
     * Charges the challenge cost up front and locks the screen into the fight state; the Battle
     * wired in onCreate then runs the fight through the layout's touch listener.
     */
    public void fight(View view) {
        PlayerState state = PlayerState.instance;
        state.setEnergyValue(state.getEnergyValue() - Monster.current.getCost());

        // Disabled here directly because updateStatus is not called, and hiding the potion row
        // blocks healing during the fight.
        fightButton.setEnabled(false);
        fightInProgress = true;
        potionLayout.setVisibility(View.GONE);

        // Only the level and gold label is refreshed, since the HP bars do not change when the
        // fight starts.
        levelGoldText.setText(new StringBuilder("Level : ").append(PlayerState.instance.getLevel()).append("\nGold : ")
                .append(this.goldFormat.format(PlayerState.instance.getEnergyValue())).toString());
    }

    /**
     * Small potion: 10 gold for 10 HP, capped at max HP; e.g. at 95 of 100 HP it ends at 100. hp2
     * to hp4 follow the same steps with 100, 1000 and 10000.
     */
    public void hp1_click(View view) {
        if (PlayerState.instance.getEnergyValue() >= 10) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 10);
            PlayerState.instance.setEnergyValue(PlayerState.instance.getEnergyValue() - 10);
            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
            updateStatus();
            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            }
        } else {
            // When gold is below the price, nothing is spent and only a toast is shown.
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
        }
    }

    public void hp2_click(View view) {
        if (PlayerState.instance.getEnergyValue() >= 100) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 100);
            PlayerState.instance.setEnergyValue(PlayerState.instance.getEnergyValue() - 100);
            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
            updateStatus();
            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            }
        } else {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
        }
    }

    public void hp3_click(View view) {
        if (PlayerState.instance.getEnergyValue() >= 1000) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 1000);
            PlayerState.instance.setEnergyValue(PlayerState.instance.getEnergyValue() - 1000);
            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
            updateStatus();
            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            }
        } else {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
        }
    }

    public void hp4_click(View view) {
        if (PlayerState.instance.getEnergyValue() >= 10000) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 10000);
            PlayerState.instance.setEnergyValue(PlayerState.instance.getEnergyValue() - 10000);
            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
            updateStatus();
            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            }
        } else {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Advances one stage up to 11, re-initialises the boss for the new stage and stores it in
     * stageReached; ignored during a fight.
     */
    public void next(View view) {
        if (Monster.current.getStage() < 11 && !this.fightInProgress) {
            Monster.current.setStage(Monster.current.getStage() + 1);
            Monster.current.init(true);
            this.updateStatus();
            stageReached = Monster.current.getStage();
            // The equipment radio group is offered only at the last stage, so it appears when
            // stepping from 10 to 11.
            if (stageReached == 11) {
                stageRadioGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Steps back one stage down to 1; every stage below 11 hides the equipment radio group.
     */
    public void prev(View view) {
        if (Monster.current.getStage() > 1 && !this.fightInProgress) {
            Monster.current.setStage(Monster.current.getStage() - 1);
            Monster.current.init(true);
            this.updateStatus();
            stageReached = Monster.current.getStage();
            stageRadioGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_boss);
        // Without player state this screen cannot run, so it clears the task stack and restarts
        // from the splash screen instead.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        // The boss always starts from these fixed stats (level 1000, 1,000,000 HP, 100,000 attack
        // and accuracy); only the stage comes from stageReached before init runs.
        Monster.current = new Monster();
        Monster.current.setLevel(1000L);
        Monster.current.setHpNow((long) 1000000);
        Monster.current.setHpMax((long) 1000000);
        Monster.current.setAtt((long) 100000);
        Monster.current.setAcc((long) 100000);
        Monster.current.setStage(BossActivity.stageReached);
        Monster.current.init(true);

        ConstraintLayout cl = findViewById(R.id.cl);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BossBackClickListener(this));

        // One specific account email gets no help and chat menu and no chat view update.
        if (!PlayerState.instance.email.equals("sample.user@demo.example")) {
            toolbar.inflateMenu(R.menu.help_chat);
            toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
            updateChatView();
        }

        mobHpBar = findViewById(R.id.mobhp);
        myHpBar = findViewById(R.id.myhp);
        stageText = findViewById(R.id.stage);
        fightButton = findViewById(R.id.btn_fight);
        potionLayout = findViewById(R.id.ll_potion);
        levelGoldText = findViewById(R.id.tv_levelGold);
        stageRadioGroup = findViewById(R.id.radioGroup);
        weaponRadio = findViewById(R.id.rbtn_weapon);
        helmetRadio = findViewById(R.id.rbtn_helmet);
        armorRadio = findViewById(R.id.rbtn_armor);
        shoesRadio = findViewById(R.id.rbtn_shoes);
        shieldRadio = findViewById(R.id.rbtn_shield);

        // Restores the radio group visibility to match a stage restored from stageReached, the
        // same rule next and prev apply.
        if (stageReached == 11L) {
            stageRadioGroup.setVisibility(View.VISIBLE);
        } else {
            stageRadioGroup.setVisibility(View.GONE);
        }

        Button prev = findViewById(R.id.prev);
        // The arrow buttons use an icon font loaded from assets, so their labels are glyphs from
        // that font.
        prev.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        Button next = findViewById(R.id.next);
        next.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));

        updateStatus();

        // 전투 리스너 세팅
        final Battle battle = new Battle(PlayerState.instance, Monster.current);
        // The two hit listeners and two defeat callbacks are all handed this activity, and the hit
        // listeners also get the root layout.
        battle.aHitListener = new LoginFlowCallback(this, cl);
        battle.bHitListener = new ClickListener(this, cl);
        battle.bDefeatCallback = new MultiActionCallback(0, this);
        battle.aDefeatCallback = new ReturnListener(this);

        // Touches on the root layout are passed to the listener holding this Battle.
        cl.setOnTouchListener(new BossTouchListener(this, battle));

        // The flag is saved before the dialog is built, so the boss tutorial appears only once per
        // install even if the dialog is dismissed.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorial_boss", false)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tutorial_boss", true).apply();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tutorial);
            builder.setMessage(R.string.tutorial_boss);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public final void onDestroy() {
        // Clears the shared boss so no other screen sees it after this one closes.
        Monster.current = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts the raid music on every resume, including the first one right after onCreate.
        SoundManager.instance.playMusic("bgraid.ogg");
    }
}
