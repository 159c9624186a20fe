/*
 * Picks items or values by mode in matches, and in apply joins the byte blobs from column 0 of
 * every cursor row, in cursor order, into one array. The predicate modes mirror those of the
 * sibling factory but use other ids and ranges.
 */
package app.dialog;

import app.equipment.Item;
import app.equipment.SocketableItem;
import app.listeners.AchievementFragment;
import app.listeners.ShopFragment;

import android.database.Cursor;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.RaidActivity;
import com.telvero.colosseum2.model.BattleFieldModel;

import java.util.ArrayList;

public final class EffectFactoryB implements EventStore.Function, app.util.ItemMatcher {
    public final int mode;

    public EffectFactoryB(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean matches(Object object) {
        int currentMode = this.mode;
        // The default branch covers mode 0 and any mode outside 1 to 4.
        switch (currentMode) {
            default:
                Item item = (Item) object;
                boolean matches = false;
                if (item instanceof SocketableItem) {
                    SocketableItem socketableItem = (SocketableItem) item;
                    // Only equipped socketable items with ids from 200 to 299 match; 300 is
                    // excluded.
                    if (socketableItem.getId() >= 200L && socketableItem.getId() < 300L && socketableItem.equipped) {
                        matches = true;
                    }
                }
                return matches;
            case 1:
                int codeNone = AchievementFragment.CODE_NONE;
                return ((Integer) object).intValue() == 9;
            case 2:
                BattleFieldModel model = (BattleFieldModel) object;
                int zero = BattleFieldActivity.ZERO;
                return !model.isMacro();
            case 3:
                item = (Item) object;
                int raidFlag = RaidActivity.RAID_FLAG;
                // Modes 3 and 4 check for one exact id, 3 and 0 respectively; a null item gives
                // false instead of throwing.
                return item != null && item.getId() == 3L;
            case 4:
                item = (Item) object;
                int shopFlag = ShopFragment.SHOP_FLAG;
                return item != null && item.getId() == 0L;
        }
    }

    /**
     * Works in two passes. The first reads each row's blob and sums the lengths so the result is
     * allocated once; the second copies the chunks back to back. For example, chunks of 3 and 5
     * bytes give an 8-byte array, with the second chunk starting at offset 3. An empty cursor
     * yields a zero-length array.
     */
    public final Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        ArrayList chunks = new ArrayList();
        int length = 0;
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            chunks.add(blob);
            length += blob.length;
        }
        byte[] payload = new byte[length];
        int offset = 0;
        int index = 0;
        while (index < chunks.size()) {
            byte[] chunk = (byte[]) chunks.get(index);
            System.arraycopy(chunk, 0, payload, offset, chunk.length);
            offset += chunk.length;
            ++index;
        }
        return payload;
    }
}
