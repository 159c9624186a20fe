/*
 * Bundles an item test chosen by kind, a database step that turns a throwable into a
 * SynchronizationException, and a two-argument consumer that does nothing.
 */
package app.dialog;

import io.reactivex.functions.BiConsumer;
import app.equipment.Item;
import app.equipment.SocketableItem;

import app.util.ItemMatcher;


public final class ItemMatcher4 implements EventDb.DbFunction, BiConsumer, ItemMatcher {
    public final int kind;

    public ItemMatcher4(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Object model) {
        // Kind 2 matches a non-null item with code 10000; any other kind matches an equipped
        // SocketableItem whose code is from 300 up to but not including 400, so 399 matches and
        // 400 does not.
        switch (kind) {
            case 2: {
                Item item = (Item) model;
                return item != null && item.getCode() == 10000L;
            }
            default: {
                Item item = (Item) model;
                if (item instanceof SocketableItem) {
                    SocketableItem equipment = (SocketableItem) item;
                    if (equipment.getCode() >= 300L && equipment.getCode() < 400L && equipment.equipped) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final Object apply(Object o4) {
        Throwable th = (Throwable) o4;
        throw new com.google.android.datatransport.runtime.synchronization.SynchronizationException("Timed out while trying to open db.", th);
    }

    @Override
    public final void accept(Object response, Object throwable) {
        // the result is ignored
    }
}
