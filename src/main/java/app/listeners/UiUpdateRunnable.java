/*
 * Small UI actions run on the main thread, chosen by kind, with target supplying the object each
 * one acts on. They clear MyInfoActivity's pending flag, show a send-failure alert, step the
 * auction bid bar, or reset the world boss main screen's slot buttons and image.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.base.GameActivity;
import com.telvero.colosseum2.MyInfoActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.WorldBoss2MainActivity;

public final class UiUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public UiUpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // There is no case 2, so kind 2 and any number other than 0, 1 and 3 reach the default
        // branch.
        switch (kind) {
            case 0:
                ((MyInfoActivity)target).clickPending = false;
                break;
            case 1:
                Exception ex = (Exception)target;
                // The alert is built on the static GameActivity.instance, since target here is the
                // exception.
                AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
                builder.setTitle("sendFail");
                builder.setMessage(ex.getMessage());
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
                break;
            case 3:
                // The auction's clock: the bid bar runs down from 20000 in steps of 100 ms.
                ProgressBar bidTime = ((AuctionRefreshTask2) target).activity.progressBar2;
                // From 20000, the bar reaches 0 after 200 runs.
                bidTime.setProgress(bidTime.getProgress() - 100);
                break;
            default:
                // Hides all three slot buttons and restores the first mamon image.
                WorldBoss2MainActivity activity = (WorldBoss2MainActivity)target;
                activity.slot1Button.setVisibility(View.GONE);
                activity.slot2Button.setVisibility(View.GONE);
                activity.slot3Button.setVisibility(View.GONE);
                activity.mamonButton.setImageResource(R.drawable.worldboss2_mamon1);
        }
    }
}
