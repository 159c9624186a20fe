/*
 * Writes two ints in order into the given PacketWriter and sends the writer's resulting bytes
 * through the socket client in one send.
 */
package app.listeners;

import app.base.PacketWriter;

import com.telvero.colosseum2.util.SocketClient;

public final class PacketSender {
    public static void sendPacketPair(PacketWriter packetWriter, int value1, int value2, SocketClient socketClient) {
        packetWriter.writeInt(value1);
        packetWriter.writeInt(value2);
        byte[] data = packetWriter.toByteArray();
        socketClient.sendBytes(data);
    }
}
