/*
 * Runs a gold shop screen where the player buys gem packs by count, takes gold or experience
 * rewards from ads, pays for raid and arena resets, and buys extra inventory slots, all by reading
 * and changing the shared PlayerState.instance. Each gem button opens a count dialog whose
 * listener comes back through buy, purchase, purchaseGold or purchaseItem into buyItem. buyItem
 * checks gold and a free slot, logs the sale to the API service, then deducts gold and stacks or
 * places the gem. Both ad buttons share one daily counter, kept in the player's mood and lastLogin
 * fields and measured against the syncTime set in onCreate.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.battle.SoundManager;

import app.base.GameActivity;

import colosseum.callback.ActionCallback;

import app.util.CollectionUtils;
import app.collections.SequenceException;

import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.util.MyApplication;

import app.equipment.GemItem;
import app.equipment.Item;

import app.dialog.ItemMatcher2;
import app.dialog.ItemMatcher4;

import app.battle2.PlayerState;


import app.listeners.BuyGoldClickListener;
import app.listeners.DeferredActionRunnable;
import app.listeners.DialogActionListener;
import app.listeners.DialogClickHandler;
import app.listeners.DialogConfirmListener;
import app.listeners.DialogConfirmListener2;
import app.listeners.GoldExchangeListener;
import app.listeners.GoldPurchaseListener;
import app.listeners.GoldPurchaseListener2;
import app.listeners.PurchaseDialogClickListener;
import app.listeners.ResponseHandler2;
import app.listeners.GoldOrGuildMasterDialogListener;
import app.listeners.ShopActionClickListener;
import app.listeners.ShopAndInventoryClickListener;
import app.listeners.ShopInventoryDialogListener;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Shop1Activity extends GameActivity {
    public static final int defaultState = 0;
    public static final int DEFAULT_MODE = 0;

    /**
     * Pauses the shared background music when the screen leaves the foreground, except when
     * leaving through back, where the music is left running. Any error from the player is ignored.
     */
    @Override
    public final void onPause() {
        super.onPause();
        try {
            if (!backPressed) {
                MediaPlayer player = SoundManager.instance.mediaPlayer;
                if (player != null)
                    player.pause();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Restarts the shared player only when the bgm preference is on. A missing key counts as on.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SoundManager sound = SoundManager.instance;
        if (PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).getBoolean("bgm", true)) {
            MediaPlayer player = sound.mediaPlayer;
            if (player != null)
                player.start();
        }
    }

    /**
     * The flag is set here so that the onPause that follows a back press skips pausing the music.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    public boolean backPressed;
    /**
     * Grouping pattern for gold amounts, so 1234567 formats as 1,234,567. numberFormat points at
     * this same instance.
     */
    public DecimalFormat formatter = new DecimalFormat("###,###");
    public DecimalFormat numberFormat = formatter;
    /**
     * Guards the progress check in add_inven_slot, so two quick taps cannot both pass it.
     */
    public final Object lock = new Object();
    /**
     * Gold label, set in onCreate and rewritten after every gold change made in this class.
     */
    public TextView goldText;

    /**
     * Buys count units of gem id for a total price in gold. Count must be 1 to 99, which matches
     * the two-digit input field; any other count does nothing. A free slot is needed even when a
     * stack of the same gem already exists, so a full inventory refuses every purchase.
     */
    public final void buyItem(int count, long price, long id) {
        if (count < 1 || count > 99)
            return;

        PlayerState data = PlayerState.instance;
        // Price is compared against the whole balance and later deducted once in full, so it is
        // the total cost, not a per-unit price.
        if (data.getEnergyValue() < price) {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            return;
        }

        // Index of the first slot that ItemMatcher2(2) accepts. A result of -1 means there is
        // none.
        int itemIndex = CollectionUtils.findIndex(data.items, new ItemMatcher2(2));
        if (itemIndex == -1) {
            Toast.makeText(this, R.string.not_enough_inventory, Toast.LENGTH_SHORT).show();
            return;
        }
        // Existing stack of the same item; more than one match is an error
        Item item = null;
        for (Object element : data.items) {
            Item candidate = (Item) element;
            if (candidate != null && candidate.getId() == id) {
                if (item != null)
                    throw new SequenceException("Sequence is not single");
                item = candidate;
            }
        }
        // The log model is built before the deduction, so it records the gold and gem totals as
        // they stood before this purchase.
        LogShopModel model = new LogShopModel("" + id, count, data.getEnergyValue(), data.getLuckyBonus());
        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // subscription is kept in the message buffer.
        Single observer = MyApplication.getApiService().logShop(model).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Single observer1 = new SingleObserveOn<>(observer, scheduler);
        ItemMatcher4 observer2 = new ItemMatcher4(1);
        BiConsumerSingleObserver selector = new BiConsumerSingleObserver<>(observer2);
        observer1.subscribe(selector);
        MyApplication.getMessageBuffer().add(selector);

        // Gold is deducted right after the log request starts, without waiting for a reply. For
        // example, 150,000 gold and a price of 100,000 leave 50,000.
        data.setWisdom(data.getEnergyValue() - price);
        goldText.setText(getString(R.string.gold, formatter.format(PlayerState.instance.getEnergyValue())));
        // An existing stack grows by count. Otherwise a new GemItem is written into the free slot
        // found above.
        if (item != null) {
            item.setCount(item.getCount() + count);
        } else {
            Item target = new GemItem(id);
            target.setCount(count);
            data.items.set(itemIndex, target);
        }
    }

    /**
     * Builds the shop labels from PlayerState.instance and seeds the ad timing fields. Everything
     * after the null check relies on that state.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop1);

        // No player state loaded: start over from the splash screen
        if (PlayerState.instance == null) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ShopActionClickListener(0, this));

        goldText = findViewById(R.id.tv_gold);
        goldText.setText(getString(R.string.gold, formatter.format(PlayerState.instance.getEnergyValue())));

        TextView diamondS = findViewById(R.id.tv_diamond1);
        TextView diamondM = findViewById(R.id.tv_diamond2);
        TextView diamondL = findViewById(R.id.tv_diamond3);

        TextView emeraldS = findViewById(R.id.tv_emerald1);
        TextView emeraldM = findViewById(R.id.tv_emerald2);
        TextView emeraldL = findViewById(R.id.tv_emerald3);

        TextView rubyS = findViewById(R.id.tv_ruby1);
        TextView rubyM = findViewById(R.id.tv_ruby2);
        TextView rubyL = findViewById(R.id.tv_ruby3);

        TextView adsXpText = findViewById(R.id.tv_ads_gold);

        // Each label shows the name, a fixed gold price and the GemItem's text. Ids 10–12, 20–22
        // and 30–32 are the three packs of each gem, priced at 10,000, 100,000 and 1,000,000 gold.
        diamondS.setText(getString(R.string.diamond_s) + "\n10,000 Gold\n" + new GemItem(10));
        diamondM.setText(getString(R.string.diamond_m) + "\n100,000 Gold\n" + new GemItem(11));
        diamondL.setText(getString(R.string.diamond_l) + "\n1,000,000 Gold\n" + new GemItem(12));

        emeraldS.setText(getString(R.string.emerald_s) + "\n10,000 Gold\n" + new GemItem(20));
        emeraldM.setText(getString(R.string.emerald_m) + "\n100,000 Gold\n" + new GemItem(21));
        emeraldL.setText(getString(R.string.emerald_l) + "\n1,000,000 Gold\n" + new GemItem(22));

        rubyS.setText(getString(R.string.ruby_s) + "\n10,000 Gold\n" + new GemItem(30));
        rubyM.setText(getString(R.string.ruby_m) + "\n100,000 Gold\n" + new GemItem(31));
        rubyL.setText(getString(R.string.ruby_l) + "\n1,000,000 Gold\n" + new GemItem(32));

        // Matches the gold reward in ads1: a flat 100,000 below level 100, otherwise level × 1000.
        // For example, level 250 shows 250,000.
        adsXpText.setText(PlayerState.instance.getLevel() < 100 ? "ADS + \n100,000 GOLD" : ("ADS + \n" + PlayerState.instance.getLevel() * 1000L + " GOLD"));

        // syncTime is the reference for the ads' daily reset. Both login fields start equal to it.
        syncTime = new DateTime(PlayerState.instance.lastSync);
        lastLogin = pendingLogin = syncTime;
    }

    public static final int DEFAULT_VALUE = 0;
    public static final int ZERO_INT = 0, unusedFlag = 0;
    public DateTime syncTime;
    // The sync time that the ad reward callbacks record as the last watch.
    public DateTime lastLogin, pendingLogin;

    // The gem dialogs' listeners buy through these names.
    public final void buy(int count, long price, long id) {
        buyItem(count, price, id);
    }

    public final void purchase(int count, long price, long id) {
        buyItem(count, price, id);
    }

    public final void purchaseGold(int count, long price, long id) {
        buyItem(count, price, id);
    }

    public final void purchaseItem(int count, long price, long id) {
        buyItem(count, price, id);
    }

    /**
     * Opens a count dialog for a gem pack. The field accepts digits only and at most two
     * characters, which caps the entry at 99, the top of buyItem's range. Only an OK button is
     * set, and it hands the field to GoldOrGuildMasterDialogListener.
     */
    public void diamond1(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new GoldOrGuildMasterDialogListener(this, inputText, DEFAULT_VALUE)).show();
    }

    /**
     * Same dialog as diamond1; only the OK listener differs.
     */
    public void diamond2(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new BuyGoldClickListener(this, inputText)).show();
    }

    /**
     * Same dialog as diamond1, with DialogActionListener on OK.
     */
    public void diamond3(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new DialogActionListener(this, inputText, DEFAULT_VALUE)).show();
    }

    /**
     * Same dialog as diamond1, with DialogClickHandler given argument 1.
     */
    public void emerald1(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new DialogClickHandler(this, inputText, 1)).show();
    }

    /**
     * Same dialog as diamond1, with GoldPurchaseListener on OK.
     */
    public void emerald2(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new GoldPurchaseListener(this, inputText)).show();
    }

    /**
     * Same dialog as diamond1, with DialogConfirmListener on OK.
     */
    public void emerald3(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new DialogConfirmListener(this, inputText, DEFAULT_VALUE)).show();
    }

    /**
     * Same dialog as diamond1, with GoldPurchaseListener2 on OK.
     */
    public void ruby1(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new GoldPurchaseListener2(this, inputText)).show();
    }

    /**
     * Same dialog as diamond1, with DialogConfirmListener2 given argument 1.
     */
    public void ruby2(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new DialogConfirmListener2(this, inputText, 1)).show();
    }

    /**
     * Same dialog as diamond1, with ShopInventoryDialogListener on OK.
     */
    public void ruby3(View v) {
        EditText inputText = new EditText(this);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.shop1);
        AlertDialog.Builder params = dialog;
        params.setMessage("How many?");
        params.setView(inputText);
        dialog.setPositiveButton(R.string.ok, new ShopInventoryDialogListener(this, inputText, DEFAULT_VALUE)).show();
    }

    // gold from an ad
    public void ads1(View view) {
        // Returns at once if syncTime was never set.
        if (syncTime == null)
            return;

        // Midnight UTC of syncTime's calendar date. A last watch before it means a new day: with a
        // sync on the 5th and a last watch on the 4th, the counter is refilled to 10.
        DateTime todayDateTime = new DateTime(syncTime.getYear(),
                syncTime.getMonthOfYear(),
                syncTime.getDayOfMonth(),
                0, 0, DateTimeZone.UTC);

        PlayerState data = PlayerState.instance;
        DateTime lastLast = data.lastLogin;
        if (lastLast == null || lastLast.isBefore(todayDateTime))
            data.setMood(10);

        // Mood works as the number of ads left today. Each online reward takes one, so after ten
        // of them the value is 0 and further ads are refused until the next refill.
        if (data.getMood() > 10 || data.getMood() < 1) {
            Toast.makeText(this, R.string.can_not_more_ads, Toast.LENGTH_SHORT).show();
            return;
        }
        // When not online, the first tap loads an ad and stores it in MyApplication.userSession.
        // Later taps use that stored session with ActionCallback instead of granting the reward
        // here.
        if (!PlayerState.instance.isOnline) {
            if (MyApplication.userSession == null) {
                x2.e_2 adRequest = new x2.e_2(new x2.e_2.a_2());
                h3.b_2 adLoadCallback = new h3.b_2() {
                    @Override
                    public void g(Object ad) {
                        MyApplication.userSession = (o3.a_2) ad;
                        MyApplication.userSession.c(new ApplicationStateReset());
                    }
                };
                o3.a_2.b(this, "ca-app-pub-0000000000000000/0000000000", adRequest, adLoadCallback);
            } else {
                MyApplication.userSession.d(this, new ActionCallback(2, this));
            }
        } else {
            // Online path: take one from the counter, record the watch time, then add the same
            // gold amount shown on the label in onCreate.
            data.setMood(data.getMood() - 1);
            data.lastLogin = syncTime;
            if (data.getLevel() < 100)
                data.setWisdom(data.getEnergyValue() + 100000);
            else
                data.setWisdom(data.getEnergyValue() + data.getLevel() * 1000L);
            goldText.setText(getString(R.string.gold, formatter.format(PlayerState.instance.getEnergyValue())));
        }
    }

    // xp boost
    public void ads2(View view) {
        // Same daily gating as ads1, drawing on the same mood counter and lastLogin, so online
        // gold and boost rewards share one count of ten per day.
        if (syncTime == null)
            return;

        PlayerState data = PlayerState.instance;
        DateTime todayDateTime = new DateTime(syncTime.getYear(),
                syncTime.getMonthOfYear(),
                syncTime.getDayOfMonth(),
                0, 0, DateTimeZone.UTC);

        DateTime lastLast = data.lastLogin;
        if (lastLast == null || lastLast.isBefore(todayDateTime))
            data.setMood(10);

        if (data.getMood() > 10 || data.getMood() < 1) {
            Toast.makeText(this, R.string.can_not_more_ads, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PlayerState.instance.isOnline) {
            if (MyApplication.userSession == null) {
                x2.e_2 adRequest = new x2.e_2(new x2.e_2.a_2());
                h3.b_2 adLoadCallback = new h3.b_2() {
                    @Override
                    public void g(Object ad) {
                        MyApplication.userSession = (o3.a_2) ad;
                        MyApplication.userSession.c(new ApplicationStateResetAlt());
                    }
                };
                o3.a_2.b(this, "ca-app-pub-0000000000000000/0000000000", adRequest, adLoadCallback);
            } else {
                // A cached session is used with ResponseHandler2 rather than the ActionCallback
                // that ads1 uses.
                MyApplication.userSession.d(this, new ResponseHandler2(this, 1));
            }
        } else {
            data.setMood(data.getMood() - 1);
            data.lastLogin = syncTime;
            // Adds 1000 to the value from getEvasion and stores it through setIntellect; the toast
            // reports the boost.
            data.setIntellect(data.getEvasion() + 1000L);
            Toast.makeText(this, "Exp boost + 1000", Toast.LENGTH_SHORT).show();
        }
    }

    // Resets
    public void raid_reset(View view) {
        PlayerState data = PlayerState.instance;
        // Without a raid today there is nothing to reset. The gem and gold checks here only gate opening
        // the dialog; the charge happens in the listener.
        if (data.endDate == null) {
            Toast.makeText(this, R.string.can_not_more, Toast.LENGTH_SHORT).show();
            return;
        }
        // At least 100 gems and 10,000,000 gold are needed to reach the dialog.
        if (data.getLuckyBonus() < 100) {
            Toast.makeText(this, R.string.not_enough_gem, Toast.LENGTH_SHORT).show();
            return;
        }
        if (PlayerState.instance.getEnergyValue() < 10000000) {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.raid_reset).setMessage(R.string.are_you_sure);
        dialog.setPositiveButton(R.string.ok, new PurchaseDialogClickListener(this, 1));
        // Cancel has no listener and only closes the dialog.
        dialog.setNegativeButton(R.string.cancel, null).show();
    }

    // Resets
    public void arena_reset(View view) {
        PlayerState data = PlayerState.instance;
        // Arena tickets are capped at 5; with 5 left, the purchase
        // is refused.
        if (data.tierNumber >= 5) {
            Toast.makeText(this, R.string.can_not_more, Toast.LENGTH_SHORT).show();
            return;
        }
        // 10,000,000 gold is required before the dialog opens. The exchange itself is left to
        // GoldExchangeListener on OK.
        if (data.getEnergyValue() < 10000000) {
            Toast.makeText(this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.arena_reset).setMessage(R.string.are_you_sure);
        dialog.setPositiveButton(R.string.ok, new GoldExchangeListener(this));
        dialog.setNegativeButton(R.string.cancel, null).show();
    }

    // 인벤토리 칸수 확장
    public void add_inven_slot(View view) {
        // The check and the set happen together under lock, so while progress is shown, further
        // taps return at once.
        synchronized (lock) {
            if (progressShown)
                return;
            setProgressVisible(true);
        }
        // Posted before the checks below, so it is scheduled on every path past the guard, even
        // when the method returns early with MAX or a low-gold toast.
        new Handler().postDelayed(new DeferredActionRunnable(1, this), 2000);

        // The inventory tops out at 60 slots.
        if (PlayerState.instance.items.size() >= 60) {
            Toast.makeText(this, "MAX", Toast.LENGTH_SHORT).show();
            return;
        }

        // A slot costs 10,000,000 below 50 slots and 100,000,000 from 50 to 59; for example, 52
        // slots cost 100,000,000. The AtomicInteger is passed to the listener, so it sees the same
        // amount the dialog shows.
        AtomicInteger cost = new AtomicInteger(10000000);
        if (PlayerState.instance.items.size() >= 50) {
            cost.set(100000000);
        }
        if (PlayerState.instance.getEnergyValue() < cost.get()) {
            // The toast shows the full amount needed, not the shortfall.
            Toast.makeText(this, formatter.format(cost.get()) + " GOLD", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_inven_slot);
        builder.setMessage(formatter.format(cost.get()) + " GOLD");
        builder.setPositiveButton(R.string.ok, new ShopAndInventoryClickListener(DEFAULT_VALUE, this, cost));
        builder.setNegativeButton(R.string.cancel, null).show();
    }

}
