/*
 * Shows the player's profile screen. It reads its figures from the shared PlayerState.instance
 * object, formats them into text views, and shows or hides buttons based on the player's AP and SP
 * counters. onCreate binds the views and calls refreshStats once. Each click handler first claims
 * the shared clickPending guard and posts a delayed task on the main-thread Handler. It then opens
 * a confirmation or number-entry dialog whose OK button passes control to a listener object built
 * with this activity. refreshStats is public and takes no arguments, so it can be rerun whenever
 * the player state changes.
 */
package com.telvero.colosseum2;

import androidx.appcompat.app.AlertDialog;
import app.base.GameActivity;
import app.battle2.PlayerState;
import app.listeners.ItemUseClickListener;
import app.listeners.DialogActionListener2;
import app.listeners.DialogClickHandler3;
import app.listeners.DialogConfirmListener2;
import app.listeners.MenuDialogClickListener;
import app.listeners.DeferredActionRunnable2;
import app.listeners.DelayedUiRunnable;
import app.listeners.FlagResetTask;
import app.listeners.InputDialogClickListener;
import app.listeners.MedalShopExchangeListener;
import app.listeners.MyInfoDialogListener;
import app.listeners.PlayerDialogListener;
import app.listeners.PurchaseDialogClickListener;
import app.listeners.ResetFlagRunnable;
import app.listeners.ResetFlagRunnable3;
import app.listeners.ResetFlagRunnable5;
import app.listeners.ResetMyInfoBusyRunnable;
import app.listeners.ShopAndInfoClickListener;
import app.listeners.ShopClickListener2;
import app.listeners.UiUpdateRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.text.DecimalFormat;


public class MyInfoActivity extends GameActivity {
    public static final int defaultValue = 0;
    /**
     * Text views that refreshStats rewrites on each call; they stay null until onCreate has bound
     * them.
     */
    public TextView nicknameView, levelView, expView, goldView, hpView, attView, accView, criView, defView,
            evaView, strView, dexView, conView, apView, spView;
    /**
     * Two rows of stat buttons: the first row appears when AP is above 0 and opens single-point
     * dialogs, the second appears when AP is above 4 and opens dialogs that take a typed amount.
     */
    public LinearLayout dexLayout, strLayout, conLayout, dexLayout2, strLayout2, conLayout2;
    /**
     * Five SP buttons labelled with their own counters; refreshStats leaves exactly one of them
     * visible whenever at least one counter is positive.
     */
    public Button resurrectionButton, restorationButton, encourageButton, blizzardButton, recallButton;
    /**
     * Groups digits in threes, so 1234567 prints as "1,234,567" and 0 prints as "0".
     */
    public DecimalFormat numberFormat = new DecimalFormat("###,###");

    // Guards against repeated taps while a click is still being handled
    public boolean clickPending; public final Object clickLock = new Object();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is set before the state check, so it is inflated even when the activity is
        // about to close.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        // Without a loaded player there is nothing to show, and refreshStats would dereference
        // null; the activity instead clears its task and restarts from the splash screen.
        if(PlayerState.instance == null) {
            // finishAffinity closes this activity and those below it in the same task before the
            // splash screen is started, so Back cannot return to a screen without player data.
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            // Returning here skips view binding and refreshStats, which both assume
            // PlayerState.instance is set.
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ShopClickListener2(1, this));

        nicknameView = findViewById(R.id.nickname);
        levelView = findViewById(R.id.level);
        expView = findViewById(R.id.exp);
        goldView = findViewById(R.id.gold);
        hpView = findViewById(R.id.tv_hp);
        attView = findViewById(R.id.att);
        accView = findViewById(R.id.acc);
        criView = findViewById(R.id.cri);
        defView = findViewById(R.id.def);
        evaView = findViewById(R.id.eva);
        strView = findViewById(R.id.str);
        dexView = findViewById(R.id.dex);
        conView = findViewById(R.id.con);
        apView = findViewById(R.id.ap);
        strLayout = findViewById(R.id.btn_str);
        dexLayout = findViewById(R.id.btn_dex);
        conLayout = findViewById(R.id.btn_con);
        strLayout2 = findViewById(R.id.btn_str2);
        dexLayout2 = findViewById(R.id.btn_dex2);
        conLayout2 = findViewById(R.id.btn_con2);
        spView = findViewById(R.id.tv_sp);
        resurrectionButton = findViewById(R.id.btn_resurrection);
        restorationButton = findViewById(R.id.btn_restoration);
        encourageButton = findViewById(R.id.btn_encourage);
        blizzardButton = findViewById(R.id.btn_blizzard);
        recallButton = findViewById(R.id.btn_recall);

        // Must run after every findViewById above, since refreshStats writes to all of these
        // fields.
        refreshStats();
    }

    /**
     * Rewrites every label from PlayerState.instance and then sets button visibility; it reads
     * live values on each call, so calling it again after any change brings the screen up to date.
     */
    public final void refreshStats() {
        nicknameView.setText(PlayerState.instance.nickname);
        levelView.setText(getString(R.string.level, PlayerState.instance.getLevel()));
        expView.setText(getString(R.string.exp, numberFormat.format(PlayerState.instance.getExp()), numberFormat.format(PlayerState.instance.getExpMax())));
        goldView.setText(getString(R.string.gold, numberFormat.format(PlayerState.instance.getGold())));
        // The HP line is built from literal text rather than a string resource, for example "Hp :
        // 1,200 / 1,500".
        hpView.setText((new StringBuilder("Hp : ").append(numberFormat.format(PlayerState.instance.getHpNow())).append(" / ").append(numberFormat.format(PlayerState.instance.getHpMax())).toString()));
        attView.setText(getString(R.string.att) + " : " + numberFormat.format(PlayerState.instance.getAtt()));
        accView.setText(getString(R.string.acc) + " : " + numberFormat.format(PlayerState.instance.getAcc()));
        criView.setText(getString(R.string.cri) + " : " + numberFormat.format(PlayerState.instance.getCri()));
        defView.setText(getString(R.string.def) + " : " + numberFormat.format(PlayerState.instance.getDef()));
        evaView.setText(getString(R.string.eva) + " : " + numberFormat.format(PlayerState.instance.getEva()));
        // The bonus part is appended only when it is positive: strength 10 with bonus 3 gives "STR
        // : 10 + 3", while a bonus of 0 or less gives "STR : 10".
        if (PlayerState.instance.getStrengthBonus() > 0) {
            strView.setText(new StringBuilder("STR : ").append(PlayerState.instance.getStrength()).append(" + ").append(PlayerState.instance.getStrengthBonus()).toString());
        } else strView.setText(new StringBuilder("STR : ").append(PlayerState.instance.getStrength()).toString());
        if (PlayerState.instance.getAgilityBonus() > 0) {
            dexView.setText(new StringBuilder("DEX : ").append(PlayerState.instance.getIntellect()).append(" + ").append(PlayerState.instance.getAgilityBonus()).toString());
        } else dexView.setText(new StringBuilder("DEX : ").append(PlayerState.instance.getIntellect()).toString());
        if (PlayerState.instance.getVitalityBonus() > 0) {
            conView.setText(new StringBuilder("CON : ").append(PlayerState.instance.getExpToNext()).append(" + ").append(PlayerState.instance.getVitalityBonus()).toString());
        } else conView.setText(new StringBuilder("CON : ").append(PlayerState.instance.getExpToNext()).toString());
        apView.setText(new StringBuilder("AP : ").append(PlayerState.instance.getEnergy()).toString());
        // A single AP point is enough to show the first row; for example, AP 3 shows the first row
        // and hides the second.
        if (PlayerState.instance.getEnergy() > 0) {
            dexLayout.setVisibility(View.VISIBLE);
            strLayout.setVisibility(View.VISIBLE);
            conLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the buttons' space in the layout, so the stat rows
            // do not shift as AP runs out.
            dexLayout.setVisibility(View.INVISIBLE);
            strLayout.setVisibility(View.INVISIBLE);
            conLayout.setVisibility(View.INVISIBLE);
        }
        // Above 4 means at least 5 AP are needed before the typed-amount buttons appear.
        if (PlayerState.instance.getEnergy() > 4) {
            dexLayout2.setVisibility(View.VISIBLE);
            strLayout2.setVisibility(View.VISIBLE);
            conLayout2.setVisibility(View.VISIBLE);
        } else {
            dexLayout2.setVisibility(View.INVISIBLE);
            strLayout2.setVisibility(View.INVISIBLE);
            conLayout2.setVisibility(View.INVISIBLE);
        }
        spView.setText(new StringBuilder("SP ").append(PlayerState.instance.statPoints).toString());
        // Each SP button shows its counter as plain text; appending "" turns the number into a
        // String.
        resurrectionButton.setText(PlayerState.instance.rankBonus + "");
        restorationButton.setText(PlayerState.instance.guildRank + "");
        encourageButton.setText(PlayerState.instance.titleLevel + "");
        blizzardButton.setText(PlayerState.instance.luckBonus + "");
        recallButton.setText(PlayerState.instance.charmBonus + "");
        // With no SP all five buttons are removed, but the checks below still run and can make one
        // visible again if its counter is positive.
        if (PlayerState.instance.statPoints == 0) {
            resurrectionButton.setVisibility(View.GONE);
            restorationButton.setVisibility(View.GONE);
            encourageButton.setVisibility(View.GONE);
            blizzardButton.setVisibility(View.GONE);
            recallButton.setVisibility(View.GONE);
        }
        // These five checks run in order and each one overrides the ones before it, so the last
        // positive counter decides which button is visible. For example, rankBonus 2 with
        // luckBonus 1 leaves only the blizzard button visible. If every counter is 0 and SP is
        // nonzero, the buttons keep whatever visibility they already had.
        if (PlayerState.instance.rankBonus > 0) {
            resurrectionButton.setVisibility(View.VISIBLE);
            restorationButton.setVisibility(View.GONE);
            encourageButton.setVisibility(View.GONE);
            blizzardButton.setVisibility(View.GONE);
            recallButton.setVisibility(View.GONE);
        }
        if (PlayerState.instance.guildRank > 0) {
            resurrectionButton.setVisibility(View.GONE);
            restorationButton.setVisibility(View.VISIBLE);
            encourageButton.setVisibility(View.GONE);
            blizzardButton.setVisibility(View.GONE);
            recallButton.setVisibility(View.GONE);
        }
        if (PlayerState.instance.titleLevel > 0) {
            resurrectionButton.setVisibility(View.GONE);
            restorationButton.setVisibility(View.GONE);
            encourageButton.setVisibility(View.VISIBLE);
            blizzardButton.setVisibility(View.GONE);
            recallButton.setVisibility(View.GONE);
        }
        if (PlayerState.instance.luckBonus > 0) {
            resurrectionButton.setVisibility(View.GONE);
            restorationButton.setVisibility(View.GONE);
            encourageButton.setVisibility(View.GONE);
            blizzardButton.setVisibility(View.VISIBLE);
            recallButton.setVisibility(View.GONE);
        }
        if (PlayerState.instance.charmBonus > 0) {
            resurrectionButton.setVisibility(View.GONE);
            restorationButton.setVisibility(View.GONE);
            encourageButton.setVisibility(View.GONE);
            blizzardButton.setVisibility(View.GONE);
            recallButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a tap on the resurrection button: it claims the click guard, schedules a delayed
     * task, and then asks for confirmation only if SP is available.
     */
    public void btn_resurrection_click(View view) {
        // If another handler has already set clickPending, this tap is dropped entirely.
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        // The delayed task is posted before the SP check, so it is scheduled even when no dialog
        // opens. The no-argument Handler binds to the calling thread's Looper, which is the main
        // thread for click callbacks.
        new Handler().postDelayed(new DeferredActionRunnable2(1, this), 1000L);
        // With no SP the tap ends here without any dialog, but clickPending has already been set.
        if (PlayerState.instance.statPoints == 0) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(R.string.are_you_sure);
        // Confirming hands off to the listener; a null negative listener just dismisses the
        // dialog.
        builder.setPositiveButton(R.string.ok, new MenuDialogClickListener(this, 1));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Follows the same guard, delay, SP check and confirm sequence as the resurrection handler;
     * only the delayed task and the OK listener differ.
     */
    public void btn_restoration_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new DelayedUiRunnable(1, this), 1000L);
        if (PlayerState.instance.statPoints == 0) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(R.string.are_you_sure);
        builder.setPositiveButton(R.string.ok, new ShopAndInfoClickListener(this, 1));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Follows the same sequence with its own delayed task and OK listener.
     */
    public void btn_encourage_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new ResetMyInfoBusyRunnable(this), 1000L);
        if (PlayerState.instance.statPoints == 0) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(R.string.are_you_sure);
        builder.setPositiveButton(R.string.ok, new DialogActionListener2(0, this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Follows the same sequence; it posts the same delayed task type and 1000 ms delay as the
     * resurrection handler but uses a different OK listener.
     */
    public void btn_blizzard_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new DeferredActionRunnable2(1, this), 1000L);
        if (PlayerState.instance.statPoints == 0) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(R.string.are_you_sure);
        builder.setPositiveButton(R.string.ok, new ItemUseClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Follows the same sequence, ending in a confirmation whose OK button is handled by
     * MedalShopExchangeListener.
     */
    public void btn_recall_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new ResetFlagRunnable(1, this), 1000L);
        if (PlayerState.instance.statPoints == 0) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(R.string.are_you_sure);
        builder.setPositiveButton(R.string.ok, new MedalShopExchangeListener(this, 1));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Handles a single-point STR request. The delayed task uses 300 ms instead of the 1000 ms used
     * by the SP buttons.
     */
    public void str_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new ResetFlagRunnable5(1, this), 300L);
        // AP is checked again here because the button can be tapped before refreshStats hides it;
        // with 0 AP no dialog opens.
        if (PlayerState.instance.getEnergy() > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("STR");
            builder.setMessage(R.string.str_help);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.ok, new MyInfoDialogListener(this));
            // Creating and then showing the dialog has the same effect as builder.show() in the SP
            // handlers.
            AlertDialog build = builder.create();
            build.show();
        }
    }

    /**
     * Same flow as str_click, with the DEX title and help text and its own OK listener.
     */
    public void dex_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new DeferredActionRunnable2(1, this), 300L);
        if (PlayerState.instance.getEnergy() > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("DEX");
            builder.setMessage(R.string.dex_help);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.ok, new PlayerDialogListener(1, this));
            AlertDialog build = builder.create();
            build.show();
        }
    }

    /**
     * Same flow as str_click, with the CON title and help text and its own OK listener.
     */
    public void con_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new DeferredActionRunnable2(1, this), 300L);
        if (PlayerState.instance.getEnergy() > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("CON");
            builder.setMessage(R.string.con_help);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.ok, new PurchaseDialogClickListener(this, 0));
            AlertDialog build = builder.create();
            build.show();
        }
    }

    /**
     * Handles a typed-amount STR request and requires at least 5 AP, matching the threshold that
     * shows the second row.
     */
    public void str2_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new FlagResetTask(2, this), 300L);
        if (PlayerState.instance.getEnergy() > 4) {
            final EditText editText = new EditText(this);
            // LengthFilter(2) limits the entry to two characters and input type 2 is the number
            // class, so the keyboard accepts digits only and the value runs from 0 to 99, or is
            // empty.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            editText.setInputType(2);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("STR");
            builder.setMessage(R.string.str_help);
            builder.setView(editText);
            // The listener receives the EditText so it can read the amount when OK is pressed.
            // These dialogs set no Cancel button.
            builder.setPositiveButton(R.string.ok, new InputDialogClickListener(this, editText, 0));
            builder.show();
        }
    }

    /**
     * Same input dialog as str2_click, with DEX text and its own delayed task and listener.
     */
    public void dex2_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new UiUpdateRunnable(0, this), 300L);
        if (PlayerState.instance.getEnergy() > 4) {
            final EditText editText = new EditText(this);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            editText.setInputType(2);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("DEX");
            builder.setMessage(R.string.dex_help);
            builder.setView(editText);
            builder.setPositiveButton(R.string.ok, new DialogConfirmListener2(this, editText, 0));
            builder.show();
        }
    }

    /**
     * Same input dialog as str2_click, with CON text and its own delayed task and listener.
     */
    public void con2_click(View view) {
        synchronized (clickLock) {
            if (this.clickPending) return;
            this.clickPending = true;
        }
        new Handler().postDelayed(new ResetFlagRunnable3(this, 0), 300L);
        if (PlayerState.instance.getEnergy() > 4) {
            final EditText editText = new EditText(this);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            editText.setInputType(2);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("CON");
            builder.setMessage(R.string.con_help);
            builder.setView(editText);
            AlertDialog.Builder builder2 = (AlertDialog.Builder) builder.setPositiveButton(R.string.ok, new DialogClickHandler3(this, editText, 0));
            builder2.show();
        }
    }
}
