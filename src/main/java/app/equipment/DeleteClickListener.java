/*
 * Asks for a second confirmation before a skill book is deleted. Clicking the outer dialog's
 * button opens a new dialog, and only its OK button passes the book and activity on to a
 * DialogClickListener.
 */
package app.equipment;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.adapter.DialogClickListener;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.R;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final SkillBook item;

    public final InventoryActivity activity;

    public DeleteClickListener(SkillBook it, InventoryActivity activity) {
        this.item = it;

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.delete);
        builder.setMessage(R.string.are_you_sure);
        builder.setPositiveButton(R.string.ok, new DialogClickListener(1, item, activity));
        // Cancel gets a null listener, so it only closes the dialog and nothing changes.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
