/*
 * Groups several small callbacks in one class, with the constructor's mode choosing the branch
 * each method takes. As a predicate, matches tests an Integer, a BattleFieldModel or an Item,
 * depending on mode. As a function, apply either steps a database Cursor one row or wraps a
 * Flowable in a flatMap. The same instance can serve more than one of these roles, because mode is
 * fixed once and only read afterwards.
 */
package app.dialog;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import colosseum.callback.ActionCallback;
import app.equipment.Item;
import app.equipment.SocketableItem;
import app.listeners.AchievementFragment;
import app.listeners.HpCheckTimerTask;
import app.listeners.ShopFragment;
import app.listeners.ShopFragment2;

import android.database.Cursor;
import android.widget.TextView;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.model.BattleFieldModel;

import java.util.concurrent.atomic.AtomicInteger;

public final class EffectFactoryA implements EventStore.Function, app.util.ItemMatcher, Consumer, Function {
    public final int mode;

    public EffectFactoryA(int mode) {
        this.mode = mode;
    }

    /**
     * The argument must fit the mode. Mode 1 unboxes an Integer, so null throws. Mode 2 needs a
     * BattleFieldModel, and every other mode an Item; a wrong type throws ClassCastException.
     */
    @Override
    public final boolean matches(Object object) {
        int currentMode = this.mode;
        boolean result = false;
        switch (currentMode) {
            case 1: {
                int codeNone = AchievementFragment.CODE_NONE;
                return ((Integer) object).intValue() == 8 ? true : result;
            }
            case 2: {
                BattleFieldModel model = (BattleFieldModel) object;
                int timerFlag = HpCheckTimerTask.TIMER_FLAG;
                return !model.isMacro();
            }
            case 4: {
                Item item = (Item) object;
                int raidFlag = RaidActivity.RAID_FLAG;
                // Mode 4 matches only a null item, so any real item gives false.
                return item == null ? true : result;
            }
            case 6: {
                Item item = (Item) object;
                int shopFlag = ShopFragment.SHOP_FLAG;
                return item != null && item.getId() == 1L ? true : result;
            }
            default: {
                Item item = (Item) object;
                if (item instanceof SocketableItem) {
                    SocketableItem socketableItem = (SocketableItem) item;
                    // The id range is half-open: id 100 matches but id 200 does not. An unequipped
                    // socketable item is rejected even when its id is in range.
                    if (socketableItem.getId() >= 100L && socketableItem.getId() < 200L && socketableItem.equipped) {
                        result = true;
                    }
                }
                return result;
            }
        }
    }

    @Override
    public final void accept(Object object) {
        Throwable throwable = (Throwable) object;
        boolean mainFlag = MainActivity.MAIN_FLAG;
    }

    @Override
    public final Object apply(Object object) {
        switch (mode) {
            default:
                Flowable policy = (Flowable) object;
                TextView progressView = ShopFragment2.progressView;
                AtomicInteger atomicInteger = new AtomicInteger();
                // A fresh AtomicInteger is created on each apply call and passed with code 4 to
                // the ActionCallback, so separately wrapped streams never share one counter.
                return policy.flatMap(new ActionCallback(4, atomicInteger));
            case 0:
                // Mode 0 returns Boolean true while a row remains; each call moves the cursor
                // forward one row.
                return ((Cursor) object).moveToNext();
        }
    }
}
