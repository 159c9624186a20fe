/*
 * Runs one of four delayed actions chosen by kind, casting target to match. Kind 0 ends a stalled
 * intent, kinds 1 and 2 clear a busy flag on InventoryActivity or MainActivity, and any other kind
 * passes a MineActivity PendingResult's stored result to its callback.
 */
package app.push;

import app.binding.IntentEnvelope;

import android.util.Log;

import com.telvero.colosseum2.InventoryActivity;
import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MineActivity;

public final class DelayedResetTask implements Runnable {
    // Selects which of the bundled tasks this instance performs.
    public final int kind;
    public final Object target;

    public DelayedResetTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                IntentEnvelope intentEnvelope = (IntentEnvelope) this.target;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + intentEnvelope.intent.getAction() + " Releasing WakeLock.");
                // Completing the pending result after the warning frees anything waiting on the
                // envelope, without waiting for the service to finish.
                intentEnvelope.pending.complete(null);
                return;
            case 1:
                InventoryActivity inventoryActivity = (InventoryActivity) this.target;
                inventoryActivity.transplanting = false;
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.clickLocked = false;
                return;
            default:
                MineActivity.PendingResult mineResult = (MineActivity.PendingResult) this.target;
                mineResult.callback.onResult(mineResult.result);
                return;
        }
    }
}
