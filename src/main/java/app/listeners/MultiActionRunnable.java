/*
 * Runnable whose mode picks a screen update: mode 0 refreshes the battle field's auto-click switch
 * and stage label from the player state, any other mode sends code 101 over the world boss list
 * socket.
 */
package app.listeners;

import app.base.PacketWriter;
import app.battle2.PlayerState;

import com.telvero.colosseum2.BattleFieldActivity;
import com.telvero.colosseum2.WorldBossListActivity;

public final class MultiActionRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public MultiActionRunnable(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    public void run() {
        switch (mode) {
            case 0:
                BattleFieldActivity.SocketHandler handler = (BattleFieldActivity.SocketHandler) target;
                handler.outer.autoClickSwitch.setEnabled(PlayerState.instance.needsRefresh);
                handler.outer.stageButton.setText("STAGE : " + PlayerState.instance.getVitality());
                // 0 is View.VISIBLE; the button is shown only after its text is set.
                handler.outer.stageButton.setVisibility(0);
                return;
            default:
                WorldBossListActivity worldBossListActivity = (WorldBossListActivity) target;
                PacketWriter writer = worldBossListActivity.packetBuilder;
                // Either the packet writer or the static socket client may be unset, in which case
                // nothing is sent.
                if (writer != null && WorldBossListActivity.socketClient != null) {
                    MessageHelper.setProgressAndNotify(writer, 101, WorldBossListActivity.socketClient);
                }
                return;
        }
    }
}
