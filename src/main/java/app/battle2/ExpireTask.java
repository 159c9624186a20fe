/*
 * Timer job that finds a player item matching CollectionMapper(9), lowers its count by one and
 * nulls its list slot once the count drops below one; exceptions are swallowed, so the Timer
 * thread is not stopped.
 */
package app.battle2;

import java.util.TimerTask;

import app.equipment.SocketableItem;

import app.util.CollectionUtils;

import app.mapper.CollectionMapper;

public final class ExpireTask extends TimerTask {

    @Override
    public void run() {
        try {
            SocketableItem item = (SocketableItem) CollectionUtils.find(
                    PlayerState.instance.items,
                    new CollectionMapper(9)
            );

            if (item == null) {
                return;
            }

            item.setCount(item.getCount() - 1);

            if (item.getCount() < 1) {
                // Nulling the slot instead of removing it keeps other items' indices unchanged.
                PlayerState.instance.items.set(
                        PlayerState.instance.items.indexOf(item), null
                );
            }
        } catch (Exception ignored) {
        }
    }

}
