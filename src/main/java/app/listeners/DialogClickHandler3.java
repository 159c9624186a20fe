/*
 * Dialog button listener whose kind chooses how owner and view are cast. Kind 0 reads a number
 * from an EditText, moves that amount out of energy, reinitializes the player and redraws the
 * profile stats. Any other kind opens a second confirmation dialog, and only its OK button hands
 * the talisman to the deleting listener.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.battle2.PlayerState;
import app.equipment.DeleteClickListener2;
import app.equipment.Talisman;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;

/**
 * Dialog button listener selected by {@code kind}:
 * - kind=0: MyInfoActivity, moves the amount typed in the EditText from energy to vitality
 * - otherwise: asks for confirmation before deleting a Talisman in InventoryActivity
 */
public final class DialogClickHandler3 implements DialogInterface.OnClickListener {

    /**
     * Kind 0 needs a MyInfoActivity here; any other kind needs the Talisman to delete.
     */
    public final Object owner;
    /**
     * Kind 0 needs the EditText holding the amount; any other kind needs the InventoryActivity,
     * which is also the dialog context.
     */
    public final KeyEvent.Callback view;
    public final int kind;

    public DialogClickHandler3(final Object owner, final KeyEvent.Callback view, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0:
                MyInfoActivity myInfoActivity = (MyInfoActivity) owner;
                EditText editText = (EditText) view;
                String countStr = editText.getText().toString();
                // Empty text leaves every stat unchanged.
                if (!TextUtils.isEmpty(countStr)) {
                    int count = Integer.parseInt(countStr);
                    long energy = PlayerState.instance.getEnergy();
                    long requiredEnergy = (long) count;
                    // An amount above the current energy is ignored with no message. An amount
                    // equal to it is allowed.
                    if (energy >= requiredEnergy) {
                        // Vitality becomes getExpToNext() plus the amount. For example, energy 5,
                        // amount 3 and getExpToNext 10 give vitality 13 and energy 2.
                        PlayerState.instance.setVitality(PlayerState.instance.getExpToNext() + requiredEnergy);
                        PlayerState.instance.setEnergy(PlayerState.instance.getEnergy() - requiredEnergy);
                        // init(false) runs after both setters, and refreshStats runs after init,
                        // so the screen shows the updated values.
                        PlayerState.instance.init(false);
                        myInfoActivity.refreshStats();
                    }
                }
                break;
            default:
                Talisman talisman = (Talisman) owner;
                InventoryActivity inventoryActivity = (InventoryActivity) view;
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(inventoryActivity);
                deleteBuilder.setTitle(R.string.delete);
                deleteBuilder.setMessage(R.string.are_you_sure);
                // Deletion happens only through DeleteClickListener2 on OK. Cancel has no listener
                // and just closes the dialog.
                deleteBuilder.setPositiveButton(R.string.ok, new DeleteClickListener2(talisman, inventoryActivity));
                deleteBuilder.setNegativeButton(R.string.cancel, null);
                deleteBuilder.show();
                break;
        }
    }
}
