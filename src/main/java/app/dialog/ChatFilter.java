/*
 * Routes callbacks from several screens through one object: the kind given to the constructor
 * picks the branch each interface method runs, and owner is cast to the screen, model or intent
 * that branch expects. onResult handles a raid reward, a full world-boss lobby, an encourage
 * signal and incoming boss damage. call handles a battle-field kill reward with experience, gold
 * and level-ups, or a guild battle defeat. accept reports errors, and matches compares nicknames
 * or item codes. Branches that touch views, toasts or dialogs must run on the main thread.
 */
package app.dialog;

import io.reactivex.functions.Consumer;
import app.base.GameActivity;
import app.battle.SoundManager;
import app.battle2.BaseStats;
import app.battle2.MonsterStats;
import app.battle2.PlayerState;
import app.equipment.Item;
import app.equipment.Material;
import app.equipment.RaidHardEquip;
import app.equipment.SocketableItem;
import app.equipment.ValueFormat;
import app.listeners.MessageHelper;
import app.signal.RankingTabHelper;
import app.listeners.RaidFilter;
import app.listeners.ResetFlagRunnable2;
import app.listeners.TitleFilter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.CharacterActivity;
import com.telvero.colosseum2.GuildPvpActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.SplashActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.ChatModel;
import com.telvero.colosseum2.model.ItemModel;
import com.telvero.colosseum2.model.TitleModel2;
import com.telvero.colosseum2.util.MyApplication;
import com.telvero.colosseum2.util.SocketClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.util.Callback;
import app.util.CollectionUtils;
import app.callback.DefeatCallback;
import app.util.ItemMatcher;


import org.joda.time.DateTime;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * A kind that no branch names falls to each method's default branch, so one kind can mean
 * different owners in different methods; the caller must pair kind and owner for the method that
 * will actually be invoked.
 */
public final class ChatFilter implements OnCompleteListener, DefeatCallback, Consumer, Callback, ItemMatcher {

    /**
     * Selects the branch in every method except onComplete, which ignores it.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on; a type that does not fit the branch throws
     * ClassCastException at the cast.
     */
    public final Object owner;


    public ChatFilter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Ignores the task's outcome: owner must be the Intent that started wakeful work, and
     * completing it releases the wake lock held for that intent.
     */
    @Override
    public final void onComplete(Task task) {
        WakefulBroadcastReceiver.completeWakefulIntent((Intent) owner);
    }

    /**
     * Kinds 6, 8 and 9 have their own branches; every other kind is treated as boss damage for a
     * WorldBossActivity, with event as the list described in that branch.
     */
    @Override
    public final void onResult(Object event) {
        switch (kind) {
            case 6: {
                RaidActivity activity = (RaidActivity) owner;
                // rewardGiven guards the whole grant and is set first, so a repeated event grants
                // nothing more.
                if (!activity.rewardGiven) {
                    activity.rewardGiven = true;
                    activity.pendingTimer.cancel();
                    activity.potion3Button.setVisibility(View.GONE);
                    activity.bossButton.setVisibility(View.GONE);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle(R.string.raid_say_03);
                    builder.setMessage(R.string.get_equipment);
                    builder.setPositiveButton(R.string.ok, null);
                    // Not cancelable, so back presses and outside touches do not close it; only
                    // its OK button does.
                    builder.setCancelable(false);
                    builder.show();
                    // Seeded with the current time in milliseconds; nextInt(10) gives 0 to 9. Only
                    // the normal-mode branch uses it, where each pair of values maps to one
                    // material, so each has a 1 in 5 chance.
                    int roll = new Random(new DateTime().getMillis()).nextInt(10);
                    ArrayList items = PlayerState.instance.items;
                    // Position used for a newly created item; a new item is stored only when slot
                    // is 0 or more, replacing whatever is there.
                    int slot = CollectionUtils.indexOf(items, new RankingTabHelper(3));
                    // Hard mode grants one RaidHardEquip whose three socket options each come from
                    // a separate randomSocket call.
                    if (activity.isHard) {
                        String socket1 = activity.randomSocket();
                        String socket2 = activity.randomSocket();
                        String socket3 = activity.randomSocket();
                        SocketableItem equipment = new RaidHardEquip(10001L);
                        equipment.optionOne = socket1;
                        equipment.optionTwo = socket2;
                        equipment.optionThree = socket3;
                        if (slot >= 0) {
                            PlayerState.instance.items.set(slot, equipment);
                        }
                    } else {
                        // the roll picks which material is granted
                        Object found;
                        int code;
                        // Example: roll 5 fails roll < 2 and roll < 4 and passes roll < 6, so
                        // RaidFilter(1) is searched and code 5 is used if nothing matches.
                        if (roll < 2) {
                            found = CollectionUtils.find(PlayerState.instance.items, new EffectFactoryB(3));
                            code = 3;
                        } else if (roll < 4) {
                            found = CollectionUtils.find(PlayerState.instance.items, new TitleFilter(1));
                            code = 4;
                        } else if (roll < 6) {
                            found = CollectionUtils.find(PlayerState.instance.items, new RaidFilter(1));
                            code = 5;
                        } else if (roll < 8) {
                            found = CollectionUtils.find(PlayerState.instance.items, new ItemTypeFilter(2));
                            code = 6;
                        } else {
                            found = CollectionUtils.find(PlayerState.instance.items, new ItemTypeFilter(7));
                            code = 7;
                        }
                        Item item = (Item) found;
                        // An existing stack gains one; only when none is found is a new Material
                        // of the rolled code created with count 1.
                        if (item != null) {
                            item.setCount(item.getCount() + 1L);
                        } else {
                            Item material = new Material(code);
                            material.setCount(1L);
                            if (slot >= 0) {
                                PlayerState.instance.items.set(slot, material);
                            }
                        }
                    }
                    // Called once per grant, after the item change in either mode, with both
                    // arguments null.
                    PlayerState.instance.submitCharacter(null, null);
                }
                return;
            }
            case 8: {
                WorldBoss2LobbyActivity activity = (WorldBoss2LobbyActivity) owner;
                Toast.makeText(activity, R.string.dungeon_full, Toast.LENGTH_SHORT).show();
                // Finishes whatever GameActivity.instance holds, which need not be the lobby
                // passed as owner.
                GameActivity.instance.finish();
                return;
            }
            case 9: {
                WorldBoss2MainActivity activity = (WorldBoss2MainActivity) owner;
                // The icon is shown here and not hidden again in this branch.
                activity.encourageIcon.setVisibility(View.VISIBLE);
                Toast.makeText(activity, "\uc778\ucee4\ub9ac\uc9c0", Toast.LENGTH_SHORT).show();
                SoundManager.instance.play(SoundManager.SoundEffect.Encourage);
                return;
            }
            default: {
                WorldBossActivity activity = (WorldBossActivity) owner;
                // event is a mutable List whose first element is "c" for a critical hit and whose
                // next is the damage as an Integer; both are removed, so the caller's list loses
                // them.
                List list = (List) event;
                boolean critical = list.get(0).equals("c");
                list.remove(0);
                int damage = (Integer) list.get(0);
                list.remove(0);
                // Example: the list ["c", 120] shows "120" as critical text anchored to pb_mobhp
                // and lowers the boss bar by 120.
                activity.showDamageText("" + damage, critical, activity.rootLayout, R.id.pb_mobhp, null);
                ProgressBar bar = activity.bossHpBar;
                bar.setProgress(bar.getProgress() - damage);
                return;
            }
        }
    }

    /**
     * Kind 2 grants a battle-field kill reward; every other kind is a guild battle defeat.
     */
    @Override
    public final void call() {
        switch (kind) {
            case 2: {
                BattleFieldActivity activity = (BattleFieldActivity) owner;
                // The count rises by one per kill and stops rising once it reaches 50,000,000.
                TitleModel2 title = (TitleModel2) CollectionUtils.first(PlayerState.instance.titles, new TitleFilter(2));
                if (title != null && title.getCount() < 50000000) {
                    title.setCount(title.getCount() + 1);
                }
                // Base experience is the second part of strCode split by the session key (used as
                // a regex), times 5 and bonusRateOne; gold is the second part of dexCode times 3
                // and bonusRateTwo. Example: parts of 100 with rates of 1.0 give 500 experience
                // and 300 gold. A code without a second part throws
                // ArrayIndexOutOfBoundsException.
                long exp = (long) (Long.parseLong(MonsterStats.instance.strCode.split(MyApplication.getSessionKey())[1]) * 5L * PlayerState.instance.bonusRateOne);
                double goldBase = Long.parseLong(MonsterStats.instance.dexCode.split(MyApplication.getSessionKey())[1]) * 3L;
                PlayerState player = PlayerState.instance;
                long gold = (long) (goldBase * player.bonusRateTwo);
                // When isLoaded is true, experience and gold both double before any other
                // multiplier.
                if (player.isLoaded) {
                    exp *= 2L;
                    gold *= 2L;
                }
                // MyApplication.rate multiplies experience only, and only when it is above 1.0.
                double expBoost = MyApplication.rate;
                if (expBoost > 1.0) {
                    exp = (long) (exp * expBoost);
                }
                // Triple and double boosts are exclusive: a remaining triple charge is used first,
                // and one charge is spent per kill. Example: 500 experience with isLoaded and a
                // triple charge becomes 3000.
                if (PlayerState.instance.getTripleExpCount() > 0) {
                    exp *= 3L;
                    PlayerState state = PlayerState.instance;
                    state.setTripleExpCount(state.getTripleExpCount() - 1);
                } else if (PlayerState.instance.getDoubleExpCount() > 0L) {
                    exp *= 2L;
                    PlayerState state = PlayerState.instance;
                    state.setDoubleExpCount(state.getDoubleExpCount() - 1L);
                }
                // At level 410 or higher no experience is gained, yet a boost charge is still
                // spent because this check comes after it; the bonus below is a share of exp, so
                // it is zero too.
                if (PlayerState.instance.getLevel() >= 410L) {
                    exp = 0L;
                }
                // A positive discountRate adds that share of experience and gold as a separate
                // bonus, truncated to long; the bonus text is shown only while auto-click is off.
                double bonusRate = MyApplication.discountRate;
                long bonusGold;
                long bonusExp;
                if (bonusRate > 0.0) {
                    bonusExp = (long) (exp * bonusRate);
                    bonusGold = (long) (gold * bonusRate);
                    if (!activity.autoClickSwitch.isChecked()) {
                        activity.showGainText(bonusExp, bonusGold, activity.battleLayout, R.id.pb_myhp);
                    }
                } else {
                    bonusGold = 0L;
                    bonusExp = 0L;
                }
                PlayerState state = PlayerState.instance;
                // Experience is kept as text: the new total is formatted by
                // ValueFormat.appendValue and read back through getExp.
                long totalExp = state.getExp() + exp + bonusExp;
                state.exp = ValueFormat.appendValue(new StringBuilder(), totalExp);
                // Each pass raises one level and subtracts the current maxExp, so a large gain can
                // raise several levels; no level-up happens while maxExp is 1 or less.
                while (state.getExp() >= state.getMaxExp() && state.getMaxExp() > 1L) {
                    state.setLevel(state.getLevel() + 1L);
                    // The level-50 analytics event is logged once per set of default preferences:
                    // the level_up flag is written before logging, so later level-50 passes skip
                    // it.
                    if (state.getLevel() == 50L && !PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).getBoolean("level_up", false)) {
                        PreferenceManager.getDefaultSharedPreferences(GameActivity.instance).edit().putBoolean("level_up", true).apply();
                        Bundle bundle = new Bundle();
                        bundle.putString("email", state.email);
                        FirebaseAnalytics.getInstance(GameActivity.instance).logEvent("level_up", bundle);
                    }
                    long level = state.getLevel();
                    // Each level grants 2 energy, or 4 once the new level is 401 or more.
                    state.setEnergy(state.getEnergy() + (level >= 401L ? 4L : 2L));
                    state.setExp(state.getExp() - state.getMaxExp());
                    // init(true) runs before the next loop test, which reads getMaxExp again.
                    state.init(true);
                    Toast.makeText(GameActivity.instance, R.string.level_up, Toast.LENGTH_SHORT).show();
                    SocketClient socketClient = activity.connection;
                    // Called inside the loop, so a gain of two levels calls it twice.
                    MessageHelper.setProgressAndNotify(activity.packetWriter, 5, socketClient);
                    SoundManager.instance.play(SoundManager.SoundEffect.Levelup);
                    // Levels 300, 310 and so on up to 390 each give one stat point, ten in all.
                    if (state.getLevel() >= 300L && state.getLevel() < 400L && (state.getLevel() - 300L) % 10L == 0L) {
                        state.setStatPoints(state.statPoints + 1);
                    }
                }
                PlayerState goldState = PlayerState.instance;
                // Gold and its bonus are added after all level-ups; the gain text shows base exp
                // and gold, separately from the bonus text above.
                goldState.setGold(goldState.getGold() + gold + bonusGold);
                if (!activity.autoClickSwitch.isChecked()) {
                    activity.showExpGoldText(exp, gold, activity.battleLayout, R.id.pb_myhp);
                }
                BaseStats monster = MonsterStats.instance;
                monster.setHpNow(monster.getHpMax());
                // Best streak rises by one only when the current streak equals it; the current
                // streak itself is not changed here.
                if (PlayerState.instance.getStreak() == PlayerState.instance.getBestStreak()) {
                    PlayerState streakState = PlayerState.instance;
                    streakState.setBestStreak(streakState.getBestStreak() + 1L);
                }
                activity.refreshStatus();
                return;
            }
            default: {
                GuildPvpActivity activity = (GuildPvpActivity) owner;
                // battleEnded is set before stopBattle runs.
                activity.battleEnded = true;
                activity.stopBattle();
                new AlertDialog.Builder(activity).setTitle(R.string.defeat).setPositiveButton(R.string.ok, null).create()
                        .show();
                return;
            }
        }
    }

    /**
     * event must be a Throwable; kinds 3 and 5 toast its message, and every other kind shows it in
     * a SplashActivity dialog.
     */
    @Override
    public final void accept(Object event) {
        switch (kind) {
            case 3: {
                GameActivity activity = (CharacterActivity) owner;
                Throwable error = (Throwable) event;
                activity.setProgressVisible(false);
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) owner;
                Throwable error = (Throwable) event;
                // Runs ResetFlagRunnable2 with argument 1 one second later; the no-argument
                // Handler needs a Looper on the calling thread.
                new Handler().postDelayed(new ResetFlagRunnable2(activity, 1), 1000L);
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                SplashActivity activity = (SplashActivity) owner;
                Throwable error = (Throwable) event;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                // The dialog has no buttons and keeps the default cancelable setting, so the user
                // closes it with back or an outside touch.
                builder.setTitle("ERROR");
                String message = error.getMessage();
                builder.setMessage(message);
                builder.show();
                return;
            }
        }
    }

    /**
     * Kind 11 compares nicknames with the owner ChatModel; every other kind matches a non-null
     * Item whose code equals the owner ItemModel's code.
     */
    @Override
    public final boolean matches(Object event) {
        switch (kind) {
            case 11: {
                ChatModel model = (ChatModel) owner;
                // A null event throws NullPointerException here, unlike the item branch, which
                // returns false for null.
                return ((ChatModel) event).getNickname().equals(model.getNickname());
            }
            default: {
                ItemModel model = (ItemModel) owner;
                Item item = (Item) event;
                return item != null && item.getCode() == model.getCode();
            }
        }
    }
}
