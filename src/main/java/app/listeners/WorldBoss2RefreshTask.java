/*
 * A timer task for the second world boss screen. On each run it takes the shared socket client of
 * the world boss list screen and the main activity's packet writer. When both exist, it passes
 * them to MessageHelper.setProgressAndNotify with the value 24.
 */
package app.listeners;

import app.base.PacketWriter;

import com.telvero.colosseum2.WorldBoss2ListActivity;
import com.telvero.colosseum2.WorldBoss2MainActivity;
import com.telvero.colosseum2.util.SocketClient;

import java.util.TimerTask;

public final class WorldBoss2RefreshTask extends TimerTask {
    public final WorldBoss2MainActivity activity;

    public WorldBoss2RefreshTask(WorldBoss2MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SocketClient client = WorldBoss2ListActivity.socketClient;
        // If either the client or the writer is null, this run does nothing.
        if (client != null) {
            PacketWriter writer = this.activity.packetWriter;
            if (writer != null) {
                MessageHelper.setProgressAndNotify(writer, 24, client);
            }
        }
    }
}
