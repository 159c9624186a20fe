/*
 * Each time the timer fires, sends a packet holding only the int 600 over
 * WorldBossListActivity.socket; any exception, including one from a null socket, is swallowed.
 */
package com.telvero.colosseum2;

import app.base.PacketWriter;

import java.util.TimerTask;

public final class RaidRefreshTask extends TimerTask {
    @Override
    public void run() {
        try {
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.writeInt(600);
            WorldBossListActivity.socket.sendBytes(packetWriter.toByteArray());
            packetWriter.closeOutput();
        } catch (Exception unused) {
        }
    }
}
