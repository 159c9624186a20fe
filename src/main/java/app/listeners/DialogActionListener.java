/*
 * Handles a dialog button in three modes: buying a counted item with gold in the first shop,
 * creating a raid party after name and daily-limit checks, or emptying an inventory slot. target
 * and view hold each mode's owner and input and are cast per mode, so callers must pass the
 * matching types.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.Shop1Activity;
import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity;
import com.telvero.colosseum2.model.RaidListModel;

import app.battle2.PlayerState;
import app.equipment.SocketableItem;
import org.joda.time.DateTime;

import java.util.Iterator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class DialogActionListener implements DialogInterface.OnClickListener
{

    public final int mode;
    public final Object target;
    public final KeyEvent.Callback view;

    /**
     * Arguments arrive as target, view, mode, not in field order.
     */
    public DialogActionListener(Object target, KeyEvent.Callback view,int mode) {

        this.mode =mode;
        this.target = target;
        this.view =view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        switch (mode)
        {
            case 0:
            {
                Shop1Activity activity = (Shop1Activity) this.target;
                EditText editText = (EditText) view;
                String text = editText.getText().toString();
                // An empty field does nothing; otherwise the count is parsed and priced at
                // 1,000,000 gold each, so for example 3 costs 3,000,000.
                if (!TextUtils.isEmpty(text)) {
                    int count = Integer.parseInt(text);
                    long gold = PlayerState.instance.getGold();
                    long price = 1000000L * count;
                    if (gold < price) {
                        Toast.makeText(activity, R.string.not_enough_gold, 0).show();
                    } else {
                        activity.buy(count, price, 12L);
                    }
                }
                break;
            }
            case 1:
            {
                WorldBoss2ListActivity activity = (WorldBoss2ListActivity) this.target;
                EditText editText = (EditText) view;
                String partyName = editText.getText().toString();
                // Names are checked and sent trimmed, so a name of only spaces is ignored, and
                // surrounding spaces cannot make a duplicate look distinct.
                if (!TextUtils.isEmpty(partyName.trim())) {
                    // A party with the same name already exists
                    Iterator iterator = activity.raidList.iterator();
                    while (iterator.hasNext()) {
                        if (((RaidListModel) iterator.next()).getPartyName().equals(partyName.trim())) {
                            return;
                        }
                    }
                    DateTime now = new DateTime(PlayerState.instance.lastSync);
                    // dayStart is midnight UTC of the calendar day that lastSync falls on in the
                    // default time zone.
                    DateTime dayStart = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
                    DateTime lastRaid = PlayerState.instance.expireDate;
                    // An expireDate at or after that midnight blocks another party today; for
                    // example, expireDate at 03:00 UTC and lastSync at 10:00 UTC the same day
                    // gives the toast.
                    if (lastRaid != null && !lastRaid.isBefore(dayStart)) {
                        Toast.makeText(activity, R.string.can_not_more, 0).show();
                        return;
                    }
                    activity.startActivity(new Intent(activity, WorldBoss2LobbyActivity.class)
                            .putExtra("partyName", partyName.trim()));
                }
                break;
            }
            default:
            {
                SocketableItem item = (SocketableItem) this.target;
                InventoryActivity activity = (InventoryActivity) view;
                int index = PlayerState.instance.items.indexOf(item);
                // The slot is set to null rather than removed so the other items keep their
                // indices; only the first matching occurrence is cleared.
                PlayerState.instance.items.set(index, null);
                PlayerState.instance.init(false);
                activity.adapter.notifyDataSetChanged();
            }
        }


    }
}
