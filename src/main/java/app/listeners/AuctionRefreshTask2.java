/*
 * Timer task for the world boss auction screen: each run hops from the timer thread to the UI
 * thread and hands the work to UiUpdateRunnable in mode 3.
 */
package app.listeners;

import com.telvero.colosseum2.WorldBoss2AuctionActivity;

import java.util.TimerTask;

public final class AuctionRefreshTask2 extends TimerTask {
    public final WorldBoss2AuctionActivity activity;

    public AuctionRefreshTask2(WorldBoss2AuctionActivity auctionActivity) {
        activity = auctionActivity;
    }

    public void run() {
        activity.runOnUiThread(new UiUpdateRunnable(3, this));
    }
}
