/*
 * Runnable whose action code picks the deferred work: 0 unlocks clicks on a MainActivity, 1 hides
 * a Shop1Activity progress indicator, 2 resets a StatueWarActivity after a respawn countdown, and
 * any other value treats the target as a String and passes it to MyApplication.connect. The target
 * must have the type its code expects, or the cast throws ClassCastException.
 */
package app.listeners;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.Shop1Activity;
import com.telvero.colosseum2.StatueWarActivity;
import com.telvero.colosseum2.util.MyApplication;

public final class DeferredActionRunnable implements Runnable {
    // selects the deferred work to run
    public final int action;
    public final Object target;

    public DeferredActionRunnable(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.action;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    MyApplication.connect((String) this.target);
                    return;
                }
                StatueWarActivity.WarHandler.RespawnTimer countdown = (StatueWarActivity.WarHandler.RespawnTimer) this.target;
                // The respawn bar is reset to 15000, then it and the item button are hidden (8 is
                // View.GONE) before the statue view is redrawn.
                countdown.parent.activity.respawnBar.setProgress(15000);
                countdown.parent.activity.respawnBar.setVisibility(8);
                countdown.parent.activity.itemButton.setVisibility(8);
                StatueWarActivity.updateStatueView(countdown.parent.activity);
                return;
            }
            Shop1Activity shop1Activity = (Shop1Activity) this.target;
            int state = Shop1Activity.defaultState;
            shop1Activity.setProgressVisible(false);
            return;
        }
        ((MainActivity) this.target).clickLocked = false;
    }
}
