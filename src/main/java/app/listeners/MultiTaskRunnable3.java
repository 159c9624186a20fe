/*
 * Runnable whose mode picks one of five UI-thread jobs: unlocking clicks on the main screen,
 * delivering a mine result to its callback, sending code 1 over the raid list socket, reporting a
 * failed billing consume, or resetting the respawn bar after a boss countdown.
 */
package app.listeners;

import android.app.AlertDialog;

import app.base.GameActivity;
import app.base.PacketWriter;

import com.telvero.colosseum2.MainActivity;
import com.telvero.colosseum2.MineActivity;
import com.telvero.colosseum2.R;
import com.telvero.colosseum2.RaidListActivity;

public final class MultiTaskRunnable3 implements Runnable {
    public final int mode;
    public final Object target;

    public MultiTaskRunnable3(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    public void run() {
        switch (mode) {
            case 0:
                ((MainActivity) target).clickLocked = false;
                return;
            case 1:
                MineActivity.PendingResult pending = (MineActivity.PendingResult) target;
                // The result and its callback travel together in PendingResult, so the callback
                // receives the value captured with it.
                pending.callback.onResult(pending.result);
                return;
            case 2:
                RaidListActivity raidListActivity = (RaidListActivity) target;
                PacketWriter writer = raidListActivity.packetWriter;
                // Nothing is sent unless both the writer and the static socket client are set.
                if (writer != null && RaidListActivity.socketClient != null) {
                    MessageHelper.setProgressAndNotify(writer, 1, RaidListActivity.socketClient);
                }
                return;
            case 3:
                com.android.billingclient.api.BillingResult billingResult = (com.android.billingclient.api.BillingResult) target;
                // The title carries the numeric billing response code; the dialog is built on the
                // current activity held in GameActivity.instance.
                new AlertDialog.Builder(GameActivity.instance).setTitle("Consume failed " + billingResult.getResponseCode()).setMessage(R.string.reopen_shop2).setPositiveButton(R.string.ok, null).show();
                // 8 is View.GONE, which ends the purchase progress display that
                // MultiActionClickListener3 shows and lets new purchase clicks through again.
                ShopFragment2.progressView.setVisibility(8);
                return;
            default:
                BossCountdownTimer3 bossCountdownTimer3 = (BossCountdownTimer3) target;
                // The bar is filled to 15000 and then hidden (8 is View.GONE) before the buttons
                // are refreshed.
                bossCountdownTimer3.activity.respawnBar.setProgress(15000);
                bossCountdownTimer3.activity.respawnBar.setVisibility(8);
                bossCountdownTimer3.activity.refreshButtons();
                return;
        }
    }
}
