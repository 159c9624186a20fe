/*
 * Runnable that, from whatever thread runs it, hands work to the auction activity's UI thread as a
 * ResetFlagRunnable5 with mode 2.
 */
package app.listeners;

import com.telvero.colosseum2.WorldBoss2AuctionActivity;

public final class AuctionRefreshTask implements Runnable {

    public final WorldBoss2AuctionActivity activity;

    public AuctionRefreshTask(WorldBoss2AuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ResetFlagRunnable5(2, activity));
    }
}
