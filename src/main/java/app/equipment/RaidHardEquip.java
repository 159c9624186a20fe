/*
 * Defines one fixed raid item. Its constructor sets the icon, localized name and count, and
 * showDialog builds an item popup. The popup shows up to three option lines colored by a tier
 * digit. It then offers equip or unequip, repair and decompose buttons, each handled by its own
 * listener that gets this item and the inventory activity.
 */
package app.equipment;

import app.base.GameActivity;
import app.base.GameUtils;
import app.base.UnknownItemException;
import app.listeners.ShopAndInventoryClickListener;
import app.listeners.ShopInventoryDialogListener;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

public final class RaidHardEquip extends SocketableItem {
    public final Object lock = new Object();

    public boolean selected;

    public RaidHardEquip(long itemId) {
        super(itemId);

        // Only id 10001 is accepted; any other id throws UnknownItemException, so callers must
        // send only that id to this class.
        if(itemId == 10001L) {
            this.iconRes = R.drawable.raidhardequip;
            // The name is read through GameActivity.instance, so an activity instance must exist
            // before this constructor runs.
            this.name = GameActivity.instance.getApplicationContext().getString(R.string.raid_hard_equip);

            this.setCount(12000);
        } else {
            throw new UnknownItemException();
        }
    }

    @Override
    public void initStats() {}

    @Override
    public String toString() {
        return "";
    }

    @Override
    public void showDialog() {
        // The cast requires the current GameActivity to be an InventoryActivity; from any other
        // screen it throws ClassCastException.
        InventoryActivity activity = (InventoryActivity) GameActivity.instance;

        View view = LayoutInflater.from(activity).inflate(R.layout.popup_item, null);
        ImageView iv = view.findViewById(R.id.iv);
        TextView tv_option = view.findViewById(R.id.tv_opt);
        TextView tv_mo1 = view.findViewById(R.id.tv_mo1);
        TextView tv_mo2 = view.findViewById(R.id.tv_mo2);
        TextView tv_mo3 = view.findViewById(R.id.tv_mo3);

        iv.setImageResource(this.iconRes);
        // The general option text is left blank for this item; only the three option lines below
        // carry content.
        tv_option.setText("");

        // A line is shown only when its option string is non-empty. The second character picks the
        // color: '1' primary text, '2' rare, '3' unique, '4' ephic, and any other character keeps
        // the layout's color. A one-character option throws StringIndexOutOfBoundsException at
        // charAt(1).
        if (!TextUtils.isEmpty(this.optionOne)) {
            tv_mo1.setVisibility(View.VISIBLE);
            tv_mo1.setText(GameUtils.formatStat(this.optionOne));

            if (this.optionOne.charAt(1) == '1') {
                tv_mo1.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (this.optionOne.charAt(1) == '2') {
                tv_mo1.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (optionOne.charAt(1) == '3') {
                tv_mo1.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (optionOne.charAt(1) == '4') {
                tv_mo1.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
        }

        // Same visibility and color rules as the first line, applied to optionTwo.
        if (!TextUtils.isEmpty(this.optionTwo)) {
            tv_mo2.setVisibility(View.VISIBLE);
            tv_mo2.setText(GameUtils.formatStat(this.optionTwo));

            if (this.optionTwo.charAt(1) == '1') {
                tv_mo2.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (this.optionTwo.charAt(1) == '2') {
                tv_mo2.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (optionTwo.charAt(1) == '3') {
                tv_mo2.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (optionTwo.charAt(1) == '4') {
                tv_mo2.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
        }

        // Same visibility and color rules again, applied to optionThree.
        if (!TextUtils.isEmpty(this.optionThree)) {
            tv_mo3.setVisibility(View.VISIBLE);
            tv_mo3.setText(GameUtils.formatStat(this.optionThree));

            if (this.optionThree.charAt(1) == '1') {
                tv_mo3.setTextColor(GameUtils.getPrimaryTextColor());
            } else if (this.optionThree.charAt(1) == '2') {
                tv_mo3.setTextColor(activity.getResources().getColor(R.color.rare, activity.getTheme()));
            } else if (optionThree.charAt(1) == '3') {
                tv_mo3.setTextColor(activity.getResources().getColor(R.color.unique, activity.getTheme()));
            } else if (optionThree.charAt(1) == '4') {
                tv_mo3.setTextColor(activity.getResources().getColor(R.color.ephic, activity.getTheme()));
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(this.name);
        builder.setView(view);

        // The positive label reflects equipped at the moment the dialog is built; a later change
        // does not relabel a dialog already showing.
        builder.setPositiveButton(equipped ? R.string.unEquip : R.string.equip, new ShopInventoryDialogListener(this, activity, 1));

        // Repair and decompose take the negative and neutral slots, so the dialog has no plain
        // cancel button.
        builder.setNegativeButton(R.string.repair, new ReviveClickListener(this, activity));
        builder.setNeutralButton(R.string.decompose, new ShopAndInventoryClickListener(1, this, activity));

        builder.create().show();
    }
}
