/*
 * Runs the inventory screen, which shows the player's bag in a grid, the gold label, and three
 * panels that are paged one at a time: transplant (weapon and armor), succession (helmet and
 * boots) and option change (ring). All item and gold data come from the shared
 * PlayerState.instance, so onCreate must find it set before any view is wired. Equipped items
 * reach the panels by long-press drags handled by the drag listener pair. Each panel's action
 * button checks the equipped pair, then opens a confirm or choice dialog whose listener does the
 * actual work and later calls refreshItems.
 */
package com.telvero.colosseum2;

import app.adapter.InventoryAdapter;
import app.base.GameActivity;
import app.base.GameUtils;
import app.battle.ChatManager;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.listeners.BackPressClickListener2;
import app.listeners.DialogShowListener;
import app.listeners.EnhanceDialogListener;
import app.listeners.FastModeListener;
import app.listeners.InventoryDragListener;
import app.listeners.InventoryDragListener2;
import app.listeners.ItemMergeConfirmListener;
import app.listeners.ItemMergeCopyListener;
import app.listeners.MultiActionHandler;
import app.signal.CheckPredicate;
import app.signal.SosFilter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.util.CollectionUtils;

import app.push.DelayedResetTask;

import android.util.Pair;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;

/**
 * Page index and layout visibility are kept in step by the prev/next handlers: 0 is transplant, 1
 * is succession and 2 is option change.
 */
public class InventoryActivity extends GameActivity {

    /**
     * The three panel containers; at most one is meant to be visible, and the prev/next handlers
     * switch between them.
     */
    public LinearLayout transplantLayout;
    public LinearLayout successionLayout;
    public LinearLayout optionChangeLayout;
    /**
     * The transplant icons show the equipped weapon and armor, the succession icons show the
     * helmet and boots, and the option change icon shows the ring.
     */
    public ImageView transplantLeftIcon;
    public ImageView transplantRightIcon;
    public ImageView successionLeftIcon;
    public ImageView successionRightIcon;
    public ImageView optionChangeIcon;

    public TextView goldText;
    public SwitchCompat fastModeSwitch;
    // Fast mode also makes an enhancement go straight to the top level.
    public SwitchCompat maxLevelCheckBox;

    /**
     * Value of page when the activity starts; it matches the transplant panel.
     */
    public static final int DEFAULT_PAGE = 0;
    public int page;

    /**
     * Both adapter fields point at the same InventoryAdapter instance, which the constructor sets
     * up.
     */
    public GridView gridView;
    public InventoryAdapter gridAdapter;
    public InventoryAdapter adapter;

    /**
     * Groups thousands with commas, so 1234567 is shown as "1,234,567".
     */
    public DecimalFormat goldFormat = new DecimalFormat("###,###");

    /**
     * Set under lock by transplant_click so that repeated taps do not open more than one
     * transplant dialog.
     */
    public boolean transplanting;
    public final Object lock = new Object();

    /**
     * The adapter is built here, before onCreate, so that the grid has it when it is wired up.
     */
    public InventoryActivity() {
        super();
        gridAdapter = new InventoryAdapter();
        adapter = gridAdapter;
    }

    /**
     * The gold shown is PlayerState.instance.getEnergyValue(), formatted with goldFormat.
     */
    public final void updateGold() {
        goldText.setText("Gold : " + goldFormat.format(PlayerState.instance.getEnergyValue()));
    }

    // Redraws the inventory grid and the gold label after an item has been paid for or changed.
    public final void refreshItems() {
        gridAdapter.notifyDataSetChanged();
        updateGold();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        // Without the shared player state nothing here can run, so the whole task is closed and
        // the app goes back to the splash screen. The return skips all view setup.
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(InventoryActivity.this, SplashActivity.class));
            return;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackPressClickListener2(this, 0));
        // The help/chat menu and chat view are set up for every account except one fixed email
        // address.
        if (!PlayerState.instance.email.equals("test-account@mail.example")) {
            toolbar.inflateMenu(R.menu.help_chat);
            toolbar.setOnMenuItemClickListener(new MultiActionHandler(2, this));
            updateChatView();
        }

        ((TextView) findViewById(R.id.tv_compose)).setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        ((TextView) findViewById(R.id.tv_inherit)).setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        transplantLeftIcon = findViewById(R.id.iv_transplant_left);
        transplantRightIcon = findViewById(R.id.iv_transplant_right);
        successionLeftIcon = findViewById(R.id.iv_succession_left);
        successionRightIcon = findViewById(R.id.iv_succession_right);
        optionChangeIcon = findViewById(R.id.iv_option_change);
        transplantLayout = findViewById(R.id.ll_transplant);
        successionLayout = findViewById(R.id.ll_succession);
        optionChangeLayout = findViewById(R.id.ll_option_change);
        goldText = findViewById(R.id.tv_gold);
        fastModeSwitch = findViewById(R.id.switch_fastMode);
        // Both fields refer to one switch, so any code reading maxLevelCheckBox sees the fast-mode
        // setting.
        maxLevelCheckBox = fastModeSwitch;

        ((Button) findViewById(R.id.btn_transplant_next)).setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        ((Button) findViewById(R.id.btn_succession_prev)).setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        ((Button) findViewById(R.id.btn_succession_next)).setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        ((Button) findViewById(R.id.btn_option_change_prev)).setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        // Each block below shows an equipped slot's icon on its panel; an empty slot leaves the
        // layout's default image in place.
        updateGold();
        {
            Item item = PlayerState.instance.equipWeapon;
            if (item != null) {
                transplantLeftIcon.setImageResource(item.iconRes);
            }
        }
        {
            Item item = PlayerState.instance.equipArmor;
            if (item != null) {
                transplantRightIcon.setImageResource(item.iconRes);
            }
        }
        {
            Item item = PlayerState.instance.equipHelmet;
            if (item != null) {
                successionLeftIcon.setImageResource(item.iconRes);
            }
        }
        {
            Item item = PlayerState.instance.equipBoots;
            if (item != null) {
                successionRightIcon.setImageResource(item.iconRes);
            }
        }
        {
            Item item = PlayerState.instance.equipRing;
            if (item != null) {
                optionChangeIcon.setImageResource(item.iconRes);
            }
        }

        LinearLayout ll = findViewById(R.id.ll);
        gridView = findViewById(R.id.gv);

        gridView.setAdapter(gridAdapter);
        // A tap on an item opens its detail popup (equip, socket, delete); a long press drags it
        // onto the panels (InventoryDragListener, below).
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Assumes grid positions line up with the indexes of PlayerState.instance.items; a
                // null entry at that index is ignored.
                Item tapped = PlayerState.instance.items.get(position);
                if (tapped != null) tapped.showDialog();
            }
        });

        // Six two-element int arrays are created here and passed, in different orders, to both
        // drag listeners so that they share the same storage.
        final int[] x = new int[2];
        final int[] y = new int[2];
        final int[] v = new int[2];
        final int[] w = new int[2];

        final int[] z = new int[2];

        final int[] u = new int[2];

        // The switch starts from the saved "fast_mode" preference, which defaults to off, before
        // its listener is attached, so restoring the state does not fire the listener.
        boolean fastMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fast_mode", false);
        fastModeSwitch.setChecked(fastMode);
        fastModeSwitch.setOnCheckedChangeListener(new FastModeListener(this));

        InventoryDragListener dragStarter = new InventoryDragListener(this, ll, x, y, v, w, z, u);
        ll.setOnTouchListener(dragStarter);
        ll.setOnDragListener(new InventoryDragListener2(this, u, x, z, w, v, y));
        // A long press on a bag item, or on a panel's icon to take its item back, records where
        // the panels are and starts the drag.
        gridView.setOnItemLongClickListener(dragStarter);
        transplantLeftIcon.setOnLongClickListener(dragStarter);
        transplantRightIcon.setOnLongClickListener(dragStarter);
        successionLeftIcon.setOnLongClickListener(dragStarter);
        successionRightIcon.setOnLongClickListener(dragStarter);
        optionChangeIcon.setOnLongClickListener(dragStarter);
        // The flag is saved before the dialog is shown, so the tutorial appears only on the first
        // visit even if it is dismissed.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorial_inventory", false)) {

            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tutorial_inventory", true).apply();

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.tutorial);
            builder.setMessage(R.string.tutorial_inventory);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens a dialog to reroll the ring's magic options; the boxes that are ticked choose which
     * options to keep, and the price depends on that choice.
     */
    public void option_change_click(View view) {
        final Item equippedRing = PlayerState.instance.equipRing;
        if (equippedRing == null)
            return;
        // The equipped ring must be a SocketableItem; the cast throws otherwise.
        SocketableItem ring = (SocketableItem) equippedRing;
        if (TextUtils.isEmpty(ring.optionOne)
                && TextUtils.isEmpty(ring.optionTwo)
                && TextUtils.isEmpty(ring.optionThree)) {
            Toast.makeText(this, R.string.no_magic_option, Toast.LENGTH_SHORT).show();
            return;
        }

        View dv = getLayoutInflater().inflate(R.layout.dialog_option_change, null);
        final LinearLayout llOpt1 = dv.findViewById(R.id.ll_opt1);
        final LinearLayout llOpt2 = dv.findViewById(R.id.ll_opt2);
        final LinearLayout llOpt3 = dv.findViewById(R.id.ll_opt3);
        final TextView tvOpt1 = dv.findViewById(R.id.tv_opt1);
        final TextView tvOpt2 = dv.findViewById(R.id.tv_opt2);
        final TextView tvOpt3 = dv.findViewById(R.id.tv_opt3);
        final CheckBox cbOpt1 = dv.findViewById(R.id.cb_opt1);
        final CheckBox cbOpt2 = dv.findViewById(R.id.cb_opt2);
        final CheckBox cbOpt3 = dv.findViewById(R.id.cb_opt3);
        final TextView tvNeedGold = dv.findViewById(R.id.tv_need_gold);
        final TextView tvMyGold = dv.findViewById(R.id.tv_my_gold);
        final DecimalFormat format = new DecimalFormat("###,###");
        // A mutable holder for the current price, shared by the checkbox listener (which writes
        // it) and DialogShowListener. It starts at 100000 for the state where nothing is ticked.
        final AtomicInteger gold = new AtomicInteger(100000);
        tvNeedGold.setText(getString(R.string.need_gold, format.format(gold.get())));
        tvMyGold.setText(getString(R.string.my_gold, format.format(PlayerState.instance.getEnergyValue())));

        // An option row is shown only when its string is non-empty. The second character of the
        // string, '1' to '4', picks primary text, rare, unique or ephic color; any other character
        // keeps the default color. The string must have at least two characters.
        if (!TextUtils.isEmpty(ring.optionOne)) {
            llOpt1.setVisibility(View.VISIBLE);
            tvOpt1.setText(GameUtils.formatStat(ring.optionOne));
            if (ring.optionOne.charAt(1) == '1') {
                tvOpt1.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (ring.optionOne.charAt(1) == '2') {
                tvOpt1.setTextColor(getResources().getColor(R.color.rare, getTheme()));
            } else if (ring.optionOne.charAt(1) == '3') {
                tvOpt1.setTextColor(getResources().getColor(R.color.unique, getTheme()));
            } else if (ring.optionOne.charAt(1) == '4') {
                tvOpt1.setTextColor(getResources().getColor(R.color.ephic, getTheme()));
            }
        }
        if (!TextUtils.isEmpty(ring.optionTwo)) {
            llOpt2.setVisibility(View.VISIBLE);
            tvOpt2.setText(GameUtils.formatStat(ring.optionTwo));
            if (ring.optionTwo.charAt(1) == '1') {
                tvOpt2.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (ring.optionTwo.charAt(1) == '2') {
                tvOpt2.setTextColor(getResources().getColor(R.color.rare, getTheme()));
            } else if (ring.optionTwo.charAt(1) == '3') {
                tvOpt2.setTextColor(getResources().getColor(R.color.unique, getTheme()));
            } else if (ring.optionTwo.charAt(1) == '4') {
                tvOpt2.setTextColor(getResources().getColor(R.color.ephic, getTheme()));
            }
        }
        if (!TextUtils.isEmpty(ring.optionThree)) {
            llOpt3.setVisibility(View.VISIBLE);
            tvOpt3.setText(GameUtils.formatStat(ring.optionThree));
            if (ring.optionThree.charAt(1) == '1') {
                tvOpt3.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (ring.optionThree.charAt(1) == '2') {
                tvOpt3.setTextColor(getResources().getColor(R.color.rare, getTheme()));
            } else if (ring.optionThree.charAt(1) == '3') {
                tvOpt3.setTextColor(getResources().getColor(R.color.unique, getTheme()));
            } else if (ring.optionThree.charAt(1) == '4') {
                tvOpt3.setTextColor(getResources().getColor(R.color.ephic, getTheme()));
            }
        }

        // Six generators seeded from the current time plus offsets of 0, 5, 15, 20, 25 and 30 ms,
        // so that no two share a seed. They go to DialogShowListener in pairs, each pair next to
        // one option's text view.
        Random r1 = new Random(new DateTime().getMillis());
        Random r2 = new Random(new DateTime().getMillis() + 5);

        Random r3 = new Random(new DateTime().getMillis() + 15);
        Random r4 = new Random(new DateTime().getMillis() + 20);

        Random r5 = new Random(new DateTime().getMillis() + 25);
        Random r6 = new Random(new DateTime().getMillis() + 30);

        // Only the neutral "change" button is given here, with no listener; clicks are wired by
        // DialogShowListener once the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.option_change)
                .setView(dv)
                .setNeutralButton(R.string.change, null)
                .create();
        // Runs again on every tick change and reprices from scratch: the button is re-enabled
        // first, then the count of present options is compared with the count of ticked boxes.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btn.setEnabled(true);
                // Despite its name, this counts the ring's non-empty options, not the ticked
                // boxes.
                int totalChecked = 0;
                if (!TextUtils.isEmpty(ring.optionOne)) {
                    totalChecked++;
                }
                if (!TextUtils.isEmpty(ring.optionTwo)) {
                    totalChecked++;
                }
                if (!TextUtils.isEmpty(ring.optionThree)) {
                    totalChecked++;
                }
                int totalSelect = 0;
                if (cbOpt1.isChecked()) {
                    totalSelect++;
                }
                if (cbOpt2.isChecked()) {
                    totalSelect++;
                }
                if (cbOpt3.isChecked()) {
                    totalSelect++;
                }
                // Worked cases: 3 options with 1 ticked costs 200000, 3 with 2 ticked costs
                // 400000, and 2 with 1 ticked costs 200000. If every option is ticked the price
                // becomes 0 and the button is disabled, since nothing is left to change. Any other
                // case, such as none ticked, costs 100000.
                if ((totalChecked == 2 && totalSelect == 1)
                        || (totalChecked == 3 && totalSelect == 1)) {
                    gold.set(200000);
                } else if (totalChecked == 3 && totalSelect == 2) {
                    gold.set(400000);
                } else if (totalChecked == totalSelect) {
                    gold.set(0);
                    btn.setEnabled(false);
                } else {
                    gold.set(100000);
                }
                tvNeedGold.setText(getString(R.string.need_gold, format.format(gold.get())));
            }
        };
        cbOpt1.setOnCheckedChangeListener(listener);
        cbOpt2.setOnCheckedChangeListener(listener);
        cbOpt3.setOnCheckedChangeListener(listener);

        dialog.setOnShowListener(new DialogShowListener(this, dialog, gold, ring, cbOpt1, cbOpt2, cbOpt3, tvMyGold, format, r1, r2, tvOpt1, r3, r4, tvOpt2, r5, r6, tvOpt3));
        dialog.show();
    }

    /**
     * Succession needs both a helmet and boots equipped, and both must be of the same runtime
     * class; otherwise the tap does nothing.
     */
    public void succession_click(View view) {
        if (PlayerState.instance.equipHelmet == null || PlayerState.instance.equipBoots == null)
            return;

        if (PlayerState.instance.equipHelmet.getClass() != PlayerState.instance.equipBoots.getClass())
            return;

        // The names stand as they are: right holds the helmet and left holds the boots.
        SocketableItem right = (SocketableItem) PlayerState.instance.equipHelmet;
        SocketableItem left = (SocketableItem) PlayerState.instance.equipBoots;
        // A tier 10 helmet with tier 9 boots is a separate case that the next test can never match
        // (10 + 1 is not 9). It uses the bag item matched by CheckPredicate(3) instead of the one
        // matched by SosFilter(3).
        if (right.tier == 10 && left.tier == 9) {
            final Item item = (Item) CollectionUtils.find(PlayerState.instance.items, new CheckPredicate(3));
            if (item == null) {
                Toast.makeText(this, R.string.no_burned_sos, Toast.LENGTH_SHORT).show();
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle(R.string.equipment_succession)
                    .setMessage(R.string.are_you_sure)
                    .setPositiveButton(R.string.ok, new ItemMergeConfirmListener(this, item, left, right))
                    .show();
        } else if (right.tier + 1 == left.tier) {
            final Item item = (Item) CollectionUtils.find(PlayerState.instance.items, new SosFilter(3));
            if (item == null) {
                Toast.makeText(this, R.string.no_sos, Toast.LENGTH_SHORT).show();
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle(R.string.equipment_succession)
                    .setMessage(R.string.are_you_sure)
                    .setPositiveButton(R.string.ok, new ItemMergeCopyListener(this, item, left, right))
                    .show();
        } else {
            Toast.makeText(this, R.string.one_level_above, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Transplant needs a weapon and armor that share the same getId() and armor with an empty
     * socketCodes string; socketCodes must not be null.
     */
    public void transplant_click(View view) {
        if (PlayerState.instance.equipWeapon == null || PlayerState.instance.equipArmor == null)
            return;

        if (PlayerState.instance.equipWeapon.getId() != PlayerState.instance.equipArmor.getId()) {
            Toast.makeText(this, R.string.same_item, Toast.LENGTH_SHORT).show();
            return;
        }

        SocketableItem left = (SocketableItem) PlayerState.instance.equipWeapon;
        SocketableItem right = (SocketableItem) PlayerState.instance.equipArmor;
        if (!right.socketCodes.equals("")) {
            Toast.makeText(this, R.string.originalitem_must_no_gems, Toast.LENGTH_SHORT).show();
            return;
        }

        // The check and the set happen under one lock, so only the first of two quick taps gets
        // past; later taps return while the flag is still set.
        synchronized (lock) {
            if (transplanting) {
                return;
            }

            transplanting = true;
        }
        // The Handler binds to the current thread's looper, so DelayedResetTask runs on the UI
        // thread 2000 ms later.
        new Handler().postDelayed(new DelayedResetTask(1, this), 2000);


        // Each bonus is half the stat difference, rounded up: weapon strength 15 against armor
        // strength 10 gives ceil(2.5) = 3. A difference of -3 gives ceil(-1.5) = -1, which the
        // checks below drop.
        long att = (long) Math.ceil((left.getStrength() - right.getStrength()) / 2D);
        long acc = (long) Math.ceil((left.getDefense() - right.getDefense()) / 2D);
        long cri = (long) Math.ceil((left.getAgility() - right.getAgility()) / 2D);
        long def = (long) Math.ceil((left.getIntellect() - right.getIntellect()) / 2D);
        long eva = (long) Math.ceil((left.getVitality() - right.getVitality()) / 2D);
        long hp = (long) Math.ceil((left.getLuck() - right.getLuck()) / 2D);

        // Only positive bonuses are listed. Entries are added to bonuses and optionNames in the
        // same order, so a row index in the dialog is also an index into bonuses. If no bonus is
        // positive, the list is empty and only Cancel is useful.
        ArrayList<Pair> bonuses = new ArrayList<>();
        ArrayAdapter<String> optionNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
        if (att > 0) {
            bonuses.add(new Pair("att", att));
            optionNames.add(getString(R.string.att) + " + " + att);
        }
        if (acc > 0) {
            bonuses.add(new Pair("acc", att));
            optionNames.add(getString(R.string.acc) + " + " + acc);
        }
        if (cri > 0) {
            bonuses.add(new Pair("cri", att));
            optionNames.add(getString(R.string.cri) + " + " + cri);
        }
        if (def > 0) {
            bonuses.add(new Pair("def", att));
            optionNames.add(getString(R.string.def) + " + " + def);
        }
        if (eva > 0) {
            bonuses.add(new Pair("eva", att));
            optionNames.add(getString(R.string.eva) + " + " + eva);
        }
        if (hp > 0) {
            bonuses.add(new Pair("hp", att));
            optionNames.add("HP + " + hp);
        }

        // Tapping a row hands the choice to EnhanceDialogListener, together with all six computed
        // values and both lists.
        new AlertDialog.Builder(this)
                .setTitle(R.string.equipment_transplant)
                .setAdapter(optionNames, new EnhanceDialogListener(this, bonuses, att, acc, cri, def, eva, hp, optionNames))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Goes back from option change (page 2) to succession (page 1); only these two panels have
     * their visibility changed.
     */
    public void option_change_prev_click(View view) {
        page = 1;
        successionLayout.setVisibility(View.VISIBLE);
        optionChangeLayout.setVisibility(View.GONE);
    }

    public void succession_help_click(View view) {

        new AlertDialog.Builder(this)
                .setTitle(R.string.help)
                .setMessage(R.string.succession_help)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Goes forward from succession (page 1) to option change (page 2).
     */
    public void succession_next_click(View view) {
        page = 2;
        successionLayout.setVisibility(View.GONE);
        optionChangeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Goes back from succession (page 1) to transplant (page 0).
     */
    public void succession_prev_click(View view) {
        page = 0;
        transplantLayout.setVisibility(View.VISIBLE);
        successionLayout.setVisibility(View.GONE);
    }

    /**
     * Help for transplant opens a separate screen, while succession help uses a simple dialog.
     */
    public void transplant_help_click(View view) {
        startActivity(new Intent(this, TransplantHelpActivity.class));
    }

    /**
     * Goes forward from transplant (page 0) to succession (page 1); the option change panel is
     * left as it is.
     */
    public void transplant_next_click(View view) {
        page = 1;
        transplantLayout.setVisibility(View.GONE);
        successionLayout.setVisibility(View.VISIBLE);
    }
}
