/*
 * Serves as both an RxJava Function and an ItemMatcher, the action code choosing the behaviour. As
 * a Function it flatMaps a Flowable through a MessageDispatcher with a fresh AtomicInteger, code 4
 * for action 0 and 6 otherwise; as a matcher, action 1 tests a TowerWarUserModel and any other
 * action tests an Item.
 */
package app.listeners;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import com.telvero.colosseum2.SplashActivity;
import com.telvero.colosseum2.WorldBossActivity;
import com.telvero.colosseum2.model.TowerWarUserModel;

import app.equipment.Item;
import app.util.ItemMatcher;
import java.util.concurrent.atomic.AtomicInteger;

public final class FilterMapper implements Function, ItemMatcher {

    // selects the filter or mapping applied
    public final int action;

    public FilterMapper(int action) {
        this.action = action;
    }

    @Override
    public final Object apply(Object obj) {
        if (this.action == 0) {
            Flowable source = (Flowable) obj;
            int code = SplashActivity.defaultCode;
            // Each apply call makes its own counter, so separate streams never share a count.
            AtomicInteger atomicInteger = new AtomicInteger();
            return source.flatMap(new MessageDispatcher(4, atomicInteger));
        }
        Flowable source = (Flowable) obj;
        AtomicInteger atomicInteger = new AtomicInteger();
        return source.flatMap(new MessageDispatcher(6, atomicInteger));
    }

    @Override
    public final boolean matches(Object obj) {
        boolean matched = false;
        if (this.action == 1) {
            TowerWarUserModel towerWarUserModel = (TowerWarUserModel) obj;
            int value = WorldBossActivity.ZERO_VALUE;
            // Matches a user whose current HP is below 1, that is 0 or negative.
            if (towerWarUserModel.getHpNow() < 1) {
                matched = true;
            }
            return matched;
        }
        Item item = (Item) obj;
        // A null item never matches; otherwise only id 23 does.
        if (item != null && item.getId() == 23L) {
            matched = true;
        }
        return matched;
    }
}
