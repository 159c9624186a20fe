package battle;

import androidx.appcompat.app.AlertDialog;

import app.adapter.StatueWarAdapter;
import app.base.GameActivity;

import com.telvero.colosseum2.R;

/**
 * Kind 2 shows a socket failure (target is the exception) on the current screen in a dialog that
 * Back cannot dismiss, its message the exception's toString() with the class name; kind 5 redraws
 * the statue war list (target is its adapter).
 */
public final class DeleteErrorAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeleteErrorAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every kind other than 5 takes the dialog path below.
        if (kind == 5) {
            ((StatueWarAdapter) target).notifyDataSetChanged();
            return;
        }
        // The dialog is built on whichever GameActivity is current, so it appears on the screen
        // the player is on.
        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
        builder.setTitle("error");
        builder.setCancelable(false);
        builder.setMessage(target.toString());
        // Neither button has a listener, so both of them only close the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
