/*
 * The kind picks both the action and the type that target must have, so the two arguments have to
 * be chosen together.
 */
package app.listeners;

import android.view.View;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.WorldBoss2AuctionActivity;
import com.telvero.colosseum2.WorldBoss2LobbyActivity.LobbyRunnable;

/**
 * Clears a pending-click flag, re-enables the auction buttons or hides
 * the lobby's respawn progress bar, depending on the kind.
 */
public final class ResetFlagRunnable5 implements Runnable {

    public final int kind;
    /**
     * Must be a MainActivity for kind 0, a MyInfoActivity for 1, a WorldBoss2AuctionActivity for 2
     * and a LobbyRunnable for any other kind; a mismatch fails the cast.
     */
    public final Object target;

    public ResetFlagRunnable5(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((MainActivity)target).clickLocked = false;
                break;
            case 1:
                ((MyInfoActivity)target).clickPending = false;
                break;
            case 2:
                WorldBoss2AuctionActivity auction = (WorldBoss2AuctionActivity)target;
                // Both auction buttons are re-enabled together.
                auction.tenBidButton.setEnabled(true);
                auction.okButton.setEnabled(true);
                break;
            default:
                // The progress bar is reached through the runnable's lobby field.
                LobbyRunnable lobbyRunnable = (LobbyRunnable)target;
                lobbyRunnable.lobby.respawnProgressBar.setVisibility(View.GONE);
        }
    }
}
