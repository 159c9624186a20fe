/*
 * When run, does one fixed action on the object it holds, with kind choosing its expected type.
 * Kind 0 ends the battle field screen after a send failure; kind 1 and the default clear a flag on
 * the main or profile screen.
 */
package app.listeners;

import android.widget.Toast;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MyInfoActivity;

/**
 * Runnable selected by {@code kind}:
 * - kind=0: BattleFieldActivity send failed - "sendFail" Toast and finish
 * - kind=1: MainActivity busy - false
 * - otherwise: MyInfoActivity clickPending - false
 */
public final class FlagResetTask implements Runnable {

    public final int kind;
    public final Object owner;

    public FlagResetTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Here owner is the socket handler, not the activity. Its outer field gives the
                // activity used for the toast and for finish.
                BattleFieldActivity.SocketHandler listener = (BattleFieldActivity.SocketHandler) owner;
                Toast.makeText(listener.outer, "sendFail", Toast.LENGTH_SHORT).show();
                // finish runs right after the toast is queued, and the toast still shows because
                // it is not tied to the finishing screen.
                listener.outer.finish();
                break;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) owner;
                mainActivity.busy = false;
                break;
            }
            // Every kind other than 0 and 1, including negative values, lands here.
            default: {
                MyInfoActivity myInfoActivity = (MyInfoActivity) owner;
                myInfoActivity.clickPending = false;
                break;
            }
        }
    }
}
