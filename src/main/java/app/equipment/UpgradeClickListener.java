/*
 * Shows an upgrade confirmation for a rune skill book. It names the rune from the book's id and
 * shows its current index with a percentage that falls as the index rises; confirming hands off to
 * UpgradeClickListener2.
 */
package app.equipment;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

public final class UpgradeClickListener implements DialogInterface.OnClickListener {
    public final SkillBook item;

    public final InventoryActivity activity;

    public UpgradeClickListener(SkillBook it, InventoryActivity activity) {
        this.item = it;

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index of 10 or more blocks the upgrade with a short toast (duration 0 is
        // Toast.LENGTH_SHORT), and no dialog is shown.
        if (this.item.getIndex() >= 10) {
            Toast.makeText(this.activity, R.string.can_not_more, 0).show();
            return;
        }
        String name;
        // Ids 700 to 704 map to the five rune names; any other id gets no name text before the
        // count.
        if (this.item.getId() == 700) {
            name = activity.getString(R.string.rune_shield);
        } else if (this.item.getId() == 701) {
            name = activity.getString(R.string.rune_armor);
        } else if (this.item.getId() == 702) {
            name = activity.getString(R.string.rune_weapon);
        } else if (this.item.getId() == 703) {
            name = activity.getString(R.string.rune_helmet);
        } else if (this.item.getId() == 704) {
            name = activity.getString(R.string.rune_shoes);
        } else {
            name = "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.upgrade);
        // The percentage is 73 minus 3 per index. For example, index 4 shows 4EA 61%, and index 9,
        // the highest that gets past the check above, shows 46%.
        builder.setMessage(new StringBuilder().append(name).append(" ").append(this.item.getIndex()).append("EA ").append(73 - (this.item.getIndex() * 3)).append("%").toString());
        builder.setPositiveButton(R.string.ok, new UpgradeClickListener2(item, activity));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
