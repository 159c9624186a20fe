/*
 * When run, clears one boolean flag on the activity it holds, with kind choosing the type. The
 * owner must be the type the kind expects, or the cast throws ClassCastException.
 */
package app.listeners;

import app.base.GameActivity;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;

/**
 * Runnable selected by {@code kind}:
 * - kind=0: MainActivity clickLocked flag - set false
 * - otherwise: WorldBoss2AuctionActivity bidPending - set false
 */
public final class FlagClearTask implements Runnable {

    public final int kind;
    public final GameActivity owner;

    public FlagClearTask(GameActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only 0 selects the main screen; 1 and every other value take the auction branch.
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) owner;
                mainActivity.clickLocked = false;
                break;
            }
            default: {
                WorldBoss2AuctionActivity auctionActivity = (WorldBoss2AuctionActivity) owner;
                auctionActivity.bidPending = false;
                break;
            }
        }
    }
}
