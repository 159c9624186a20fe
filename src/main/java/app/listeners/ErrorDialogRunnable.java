/*
 * Runs one of three UI-thread actions, chosen by kind. Kinds 0 and 1 show a non-cancelable error
 * dialog with the exception's toString text. That dialog is built on the activity held by a
 * statue-war respawn timer or by a world-boss timer. Any other kind removes a text view from its
 * constraint layout. The first and second fields carry the timer or layout and the exception or
 * view, cast according to kind.
 */
package app.listeners;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.StatueWarActivity;

public final class ErrorDialogRunnable implements Runnable {
    public final int kind;
    public final Object first, second;

    public ErrorDialogRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind)
        {
            case 0:
                StatueWarActivity.WarHandler.RespawnTimer X = (StatueWarActivity.WarHandler.RespawnTimer) this.first;
                Exception t = (Exception) this.second;
                AlertDialog.Builder builder = new AlertDialog.Builder(X.parent.activity);
                builder.setTitle("error");
                // Because the dialog is not cancelable, back presses and outside taps do not close
                // it. Only the two buttons do, and with null listeners either one just dismisses
                // it.
                builder.setCancelable(false);
                builder.setMessage(t.toString());
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
                break;
            case 1:
                WorldBossTimer worldBossTimer = (WorldBossTimer) this.first;
                t = (Exception) this.second;
                builder = new AlertDialog.Builder(worldBossTimer.activity);
                builder.setTitle("error");
                builder.setCancelable(false);
                builder.setMessage(t.toString());
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
                break;
            default:
                ConstraintLayout layout = (ConstraintLayout) this.first;
                TextView view = (TextView) this.second;
                // The view must be a child of this layout; otherwise removeView leaves the layout
                // unchanged.
                layout.removeView(view);
                break;
        }
    }
}
