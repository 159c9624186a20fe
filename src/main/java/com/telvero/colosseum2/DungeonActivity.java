/*
 * Runs the dungeon screen: the player fights a monster at a numbered stage, moves between stages
 * and buys healing potions with gold. The stage is read with PlayerState.getVitality() and set
 * with setDefenseBonus(). The highest reachable stage is getAgility(), capped at 500. Gold is read
 * with getEnergyValue() and set with setWisdom(). Each stage change builds a new monster through
 * MonsterStats.instance.init(true), refills the per-stage potion budget and calls refreshView(),
 * which redraws bars, labels and buttons from the shared PlayerState and MonsterStats singletons.
 * Touches and the auto-click switch drive a Battle object built in onCreate.
 */
package com.telvero.colosseum2;

import app.base.GameActivity;
import app.battle.Battle;
import app.battle.ChatManager;
import app.battle.SoundManager;
import app.battle2.MonsterStats;
import app.battle2.PlayerState;
import app.dialog.MenuItemListener2;
import gesture.LayoutGestureListener;
import app.listeners.BackPressClickListener3;
import app.listeners.DungeonTapListener;
import app.listeners.GuildAcceptCallback;
import app.listeners.ThrottledTouchListener;
import app.listeners.TimerToggleListener2;
import colosseum.callback.ActionCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class DungeonActivity extends GameActivity {
    public static final int ZERO_INT = 0;
    public ProgressBar mobHpBar;
    public ProgressBar myHpBar;
    public ProgressBar expBar;
    public TextView stageText;
    public Button prevButton;
    public Button doublePrevButton;
    public Button nextButton;
    public Button doubleNextButton;
    public TextView levelGoldText;
    public ImageButton potion1Button;
    public ImageButton potion2Button;
    public ImageButton potion3Button;
    public ImageButton potion4Button;
    public SwitchCompat autoClickSwitch;
    public Toolbar toolbar;
    /**
     * Both timers are cancelled and set to null in onDestroy, so no scheduled task keeps running
     * after the screen closes.
     */
    public Timer autoClickTimer;
    public Timer tickTimer;
    public long lastTickTime;
    /**
     * Groups thousands with commas; for example, 1234567 gold shows as 1,234,567.
     */
    public DecimalFormat goldFormat = new DecimalFormat("###,###");
    /**
     * Per-stage potion budget: reset to 10 on each stage change, reduced by 1 for each small
     * potion and by 10 for the largest. refreshView shows the three small potions while it is
     * above 0 and the largest only at exactly 10. The potion handlers do not check it themselves.
     */
    public int potionsLeft = 10;
    public final Object lock = new Object();
    public Random random = new Random();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dungeon);

        // Without a loaded player the screen cannot be drawn, so every task is closed and the app
        // restarts from the splash screen before any setup.
        if (PlayerState.instance == null) {
            this.finishAffinity();
            this.startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        // Too many screens open: close everything except the main screen.
        ArrayList activities = activeActivities;
        // With three or more tracked activities, this finishes each one that is not a MainActivity
        // and returns before the screen is built, so the view fields stay null.
        if (activities.size() >= 3) {
            for (Activity activity : (ArrayList<Activity>) activities) {
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
            return;
        }

        // The monster must exist before refreshView below, which reads MonsterStats.instance for
        // the monster bar.
        MonsterStats.createMaxBoss();
        MonsterStats.instance.init(true);
        this.mobHpBar = this.findViewById(R.id.mobhp);
        this.myHpBar = this.findViewById(R.id.myhp);
        this.expBar = this.findViewById(R.id.myexp);
        this.stageText = this.findViewById(R.id.stage);
        this.potion1Button = this.findViewById(R.id.btn_potion1);
        this.potion2Button = this.findViewById(R.id.btn_potion2);
        this.potion3Button = this.findViewById(R.id.btn_potion3);
        this.potion4Button = this.findViewById(R.id.btn_potion4);
        this.autoClickSwitch = this.findViewById(R.id.switch_autoClick);
        this.toolbar = this.findViewById(R.id.toolbar);
        ConstraintLayout constraintLayout = this.findViewById(R.id.cl);
        this.prevButton = this.findViewById(R.id.btn_prev);
        this.doublePrevButton = this.findViewById(R.id.btn_double_prev);
        this.nextButton = this.findViewById(R.id.btn_next);
        this.doubleNextButton = this.findViewById(R.id.btn_double_next);
        this.levelGoldText = this.findViewById(R.id.tv_levelGold);
        this.prevButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf"));
        this.doublePrevButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf"));
        this.nextButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf"));
        this.doubleNextButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf"));
        this.toolbar.setNavigationOnClickListener(new BackPressClickListener3(this, 0));

        // Auto-click can be used only when PlayerState.instance.needsRefresh is true.
        this.autoClickSwitch.setEnabled(PlayerState.instance.needsRefresh);

        // The account with this exact email gets no chat menu and no chat view update.
        if (!PlayerState.instance.email.equals("sample.account@example.com")) {
            this.toolbar.inflateMenu(R.menu.chat);
            this.toolbar.setOnMenuItemClickListener(
                    new MenuItemListener2(2, this)
            );
            this.updateChatView();
        }

        this.refreshView();

        // Shown once: the flag is saved before the dialog appears, so reaching stage 60 or above
        // again does not repeat it.
        if (PlayerState.instance.getVitality() >= 60L && !PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("tutorial_accessary", false)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("tutorial_accessary", true)
                    .apply();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.tutorial);
            dialogBuilder.setTitle(R.string.accessory_help);
            dialogBuilder.setPositiveButton(R.string.ok, null);
            dialogBuilder.show();
        }

        // The battle pairs the shared player with the current monster, and each of the four
        // callbacks receives the layout. Touches on the layout go through ThrottledTouchListener
        // into this battle, and the auto-click switch drives the same battle through
        // TimerToggleListener2.
        Battle battle = new Battle(PlayerState.instance, MonsterStats.instance);
        battle.aHitListener = new DungeonTapListener(this, constraintLayout);
        battle.bHitListener = new GuildAcceptCallback(this, constraintLayout);
        battle.aDefeatCallback = new LayoutGestureListener(this, constraintLayout);
        battle.bDefeatCallback = new ActionCallback(1, this);
        constraintLayout.setOnTouchListener(new ThrottledTouchListener(this, battle));
        this.autoClickSwitch.setOnCheckedChangeListener(new TimerToggleListener2(this, battle));
    }

    @Override
    public final void onDestroy() {
        try {
            if (this.autoClickTimer != null) {
                this.autoClickTimer.cancel();
                this.autoClickTimer = null;
            }
            if (this.tickTimer != null) {
                this.tickTimer.cancel();
                this.tickTimer = null;
            }
            // The monster is cleared on exit, and onCreate builds a new one with createMaxBoss.
            // Any exception in this block is swallowed so that super.onDestroy still runs.
            MonsterStats.instance = null;
            ChatManager.instance.lastMessageView = null;
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    public final void refreshView() {
        try {
            // Example: after one small potion the budget is 9, so the three small buttons stay and
            // the largest hides. After the largest potion the budget is 0 and all four hide.
            if (this.potionsLeft > 0) {
                this.potion1Button.setVisibility(View.VISIBLE);
                this.potion2Button.setVisibility(View.VISIBLE);
                this.potion3Button.setVisibility(View.VISIBLE);
            } else {
                this.potion1Button.setVisibility(View.GONE);
                this.potion2Button.setVisibility(View.GONE);
                this.potion3Button.setVisibility(View.GONE);
            }

            if (this.potionsLeft == 10) {
                this.potion4Button.setVisibility(View.VISIBLE);
            } else {
                this.potion4Button.setVisibility(View.GONE);
            }

            // Long values are cast to int for the progress bars.
            this.mobHpBar.setMax((int) MonsterStats.instance.getHpMax());
            this.mobHpBar.setProgress((int) MonsterStats.instance.getHpNow());
            this.myHpBar.setMax((int) PlayerState.instance.getHpMax());
            this.myHpBar.setProgress((int) PlayerState.instance.getHpNow());
            this.expBar.setMax(100);
            // Experience is shown as a percentage of the next-level threshold; for example, 250 of
            // 1000 gives 25.
            this.expBar.setProgress(
                    (int) ((double) PlayerState.instance.getExp() / (double) PlayerState.instance.getExpNext() * 100D)
            );
            this.stageText.setText("STAGE : " + PlayerState.instance.getVitality());

            this.nextButton.setVisibility(View.VISIBLE);
            this.prevButton.setVisibility(View.VISIBLE);
            this.doubleNextButton.setVisibility(View.VISIBLE);
            this.doublePrevButton.setVisibility(View.VISIBLE);

            // All four stage buttons start visible, and each is hidden at its limit, matching the
            // guards in the click handlers. Back one needs a stage above 1 and back ten a stage
            // above 10. Forward one needs a stage below 500 and not equal to getAgility(). Forward
            // ten needs a stage of at most 490 and below getAgility() minus 9. Example: with
            // getAgility() 50 and stage 41, forward ten hides because 41 >= 41, while forward one
            // stays visible until stage 50.
            if (PlayerState.instance.getVitality() <= 1L) {
                this.prevButton.setVisibility(View.INVISIBLE);
            }

            if (PlayerState.instance.getVitality() <= 10L) {
                this.doublePrevButton.setVisibility(View.INVISIBLE);
            }

            if (PlayerState.instance.getVitality() >= 500L) {
                this.nextButton.setVisibility(View.INVISIBLE);
            }

            if (PlayerState.instance.getVitality() >= 491L) {
                this.doubleNextButton.setVisibility(View.INVISIBLE);
            }

            if (PlayerState.instance.getVitality() == PlayerState.instance.getAgility()) {
                this.nextButton.setVisibility(View.INVISIBLE);
            }

            if (PlayerState.instance.getVitality() >= PlayerState.instance.getAgility() - 9L) {
                this.doubleNextButton.setVisibility(View.INVISIBLE);
            }

            this.levelGoldText.setText(
                    "Level : " + PlayerState.instance.getLevel() + "\n"
                            + "Gold : " + this.goldFormat.format(PlayerState.instance.getEnergyValue())
            );
        } catch (Exception e) {
            // Any exception while redrawing closes the screen instead of propagating.
            this.finish();
        }
    }

    public void double_prev_click(View view) {
        try {
            // Stage 11 goes to 1, and stage 10 or below does nothing, so the stage never drops
            // below 1.
            if (PlayerState.instance.getVitality() <= 10L) {
                return;
            }
            PlayerState.instance.setDefenseBonus(PlayerState.instance.getVitality() - 10L);
            // Each stage change builds a new monster and refills the potion budget before
            // redrawing.
            MonsterStats.instance.init(true);
            this.potionsLeft = 10;
            this.refreshView();
        } catch (Exception e) {
            this.finish();
        }
    }

    public void double_next_click(final View view) {
        try {
            // Example: with getAgility() 40, stage 20 moves to 30, while stage 31 is refused
            // because 31 >= 31. The 491 bound keeps the result at 500 or below.
            if (PlayerState.instance.getVitality() >= PlayerState.instance.getAgility() - 9L || PlayerState.instance.getVitality() >= 491L) {
                return;
            }
            PlayerState.instance.setDefenseBonus(PlayerState.instance.getVitality() + 10L);
            MonsterStats.instance.init(true);
            this.potionsLeft = 10;
            this.refreshView();
        } catch (Exception e) {
            this.finish();
        }
    }

    public void prev_click(final View view) {
        try {
            // Stage 1 is the floor.
            if (PlayerState.instance.getVitality() <= 1L) {
                return;
            }
            PlayerState.instance.setDefenseBonus(PlayerState.instance.getVitality() - 1L);
            MonsterStats.instance.init(true);
            this.potionsLeft = 10;
            this.refreshView();
        } catch (Exception e) {
            this.finish();
        }
    }

    public void next_click(final View view) {
        try {
            // Forward one stops at getAgility() or 500, whichever is lower.
            if (PlayerState.instance.getVitality() >= PlayerState.instance.getAgility() || PlayerState.instance.getVitality() >= 500L) {
                return;
            }
            PlayerState.instance.setDefenseBonus(PlayerState.instance.getVitality() + 1L);
            MonsterStats.instance.init(true);
            this.potionsLeft = 10;
            this.refreshView();
        } catch (Exception e) {
            this.finish();
        }
    }

    /**
     * Costs 10 gold for 10 HP. The budget drops and the view redraws before the HP cap below is
     * applied; the bar still shows at most full because a ProgressBar limits progress to its max.
     * Example: 95 of 100 HP becomes 105, is then set back to 100, and the full 10 gold is still
     * spent.
     */
    public void hp1_click(final View view) {
        if (PlayerState.instance.getEnergyValue() >= 10L) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 10L);
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - 10L);
            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
            this.potionsLeft--;
            this.refreshView();

            // The explanation dialog appears once per potion size, because the flag is stored
            // before the dialog is shown. The dialog cannot be dismissed with back or an outside
            // tap.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorial_potion1", false)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("tutorial_potion1", true)
                        .apply();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.help);
                dialogBuilder.setMessage("+10 Hp\n-10 Gold");
                dialogBuilder.setPositiveButton(R.string.ok, null);
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            }
        } else {
            // Without enough gold, nothing changes except the toast.
            Toast.makeText(this, R.string.not_enough_gold, 0).show();
        }
    }

    /**
     * Same flow as hp1_click at ten times the amount: 100 gold for 100 HP, and the budget drops by
     * 1.
     */
    public void hp2_click(final View view) {
        if (PlayerState.instance.getEnergyValue() >= 100L) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 100L);
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - 100L);
            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
            this.potionsLeft--;
            this.refreshView();

            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorial_potion2", false)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("tutorial_potion2", true)
                        .apply();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.help);
                dialogBuilder.setMessage("+100 Hp\n-100 Gold");
                dialogBuilder.setPositiveButton(R.string.ok, null);
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            }
        } else {
            Toast.makeText(this, R.string.not_enough_gold, 0).show();
        }
    }

    /**
     * Same flow again: 1000 gold for 1000 HP, and the budget drops by 1.
     */
    public void hp3_click(final View view) {
        if (PlayerState.instance.getEnergyValue() >= 1000L) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 1000L);
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - 1000L);
            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
            this.potionsLeft--;
            this.refreshView();

            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorial_potion3", false)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("tutorial_potion3", true)
                        .apply();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.help);
                dialogBuilder.setMessage("+1000 Hp\n-1000 Gold");
                dialogBuilder.setPositiveButton(R.string.ok, null);
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            }
        } else {
            Toast.makeText(this, R.string.not_enough_gold, 0).show();
        }
    }

    /**
     * Costs 10000 gold for 10000 HP and takes the whole budget of 10, which is why refreshView
     * offers this potion only when the budget is full.
     */
    public void hp4_click(final View view) {
        if (PlayerState.instance.getEnergyValue() >= 10000L) {
            PlayerState.instance.setHpNow(PlayerState.instance.getHpNow() + 10000L);
            PlayerState.instance.setWisdom(PlayerState.instance.getEnergyValue() - 10000L);
            SoundManager.instance.play(SoundManager.SoundEffect.Potion);
            this.potionsLeft -= 10;
            this.refreshView();

            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorial_potion4", false)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("tutorial_potion4", true)
                        .apply();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.help);
                dialogBuilder.setMessage("+10000 Hp\n-10000 Gold");
                dialogBuilder.setPositiveButton(R.string.ok, null);
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
            if (PlayerState.instance.getHpNow() > PlayerState.instance.getHpMax()) {
                PlayerState.instance.setHpNow(PlayerState.instance.getHpMax());
            }
        } else {
            Toast.makeText(this, R.string.not_enough_gold, 0).show();
        }
    }
}
