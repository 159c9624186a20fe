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
        // Kinds 0 and 1 show a non-cancelable error dialog with the exception text; any other kind
        // removes a text view from a layout.
        switch (kind)
        {
            case 0:
                StatueWarActivity.Session.Countdown X = (StatueWarActivity.Session.Countdown) this.first;
                Exception t = (Exception) this.second;
                AlertDialog.Builder builder = new AlertDialog.Builder(X.outer.activity);
                builder.a.d = "error";
                // Assumed to mark the dialog non-cancelable; the same builder fields repeat in
                // kind 1.
                builder.a.m = false;
                builder.a.f = t.toString();
                builder.e(R.string.cancel, null);
                builder.g(R.string.ok, null);
                builder.j();
                break;
            case 1:
                WorldBossTimer worldBossTimer = (WorldBossTimer) this.first;
                t = (Exception) this.second;
                builder = new AlertDialog.Builder(worldBossTimer.activity);
                builder.a.d = "error";
                builder.a.m = false;
                builder.a.f = t.toString();
                builder.e(R.string.cancel, null);
                builder.g(R.string.ok, null);
                builder.j();
                break;
            default:
                // Here first must be the layout and second the TextView, not a timer and an
                // exception.
                ConstraintLayout layout = (ConstraintLayout) this.first;
                TextView view = (TextView) this.second;
                layout.removeView(view);
                break;
        }
    }
}
