/*
 * Runs on subscription: opens a TCP socket on the given port with the connect timeout, stores the
 * socket and its streams in the SocketClient, and gives the output stream to
 * client.listener.onConnect. It then blocks reading packets until the stream ends. Each packet is
 * a 2-byte length followed by that many bytes; the bytes are decoded with client.writer.readValues
 * and emitted as one list.
 */
package app.base;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.telvero.colosseum2.util.SocketClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketReader implements ObservableOnSubscribe {
    public final String host;
    public final int port;
    public final int timeout;
    public final SocketClient client;

    public SocketReader(SocketClient client, int port, int timeout) {
        this.client = client;
        // The system property colosseum.socket.host points the client at another server.
        this.host = System.getProperty("colosseum.socket.host", "203.0.113.10");
        this.port = port;
        this.timeout = timeout;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        try {
            client.socket = new Socket();
            client.socket.connect(new InetSocketAddress(host, port), timeout);
            client.outputStream = client.socket.getOutputStream();
            client.inputStream = client.socket.getInputStream();
            client.listener.onConnect(client.outputStream);

            while (true) {
                byte[] sizeBytes = new byte[2];
                int bytesRead = client.inputStream.read(sizeBytes);
                if (bytesRead < 1) {
                    break;
                }

                // A read can return just one byte, so the second length byte is fetched
                // separately.
                if (bytesRead == 1) {
                    client.inputStream.read(sizeBytes, 1, 1);
                }

                client.lengthBuffer.put(sizeBytes, 0, 2).rewind();
                // The mask makes the length unsigned, 0 to 65535; a zero length makes the next
                // read return 0, which also ends the loop.
                int packetSize = client.lengthBuffer.getShort() & 0xFFFF;
                client.lengthBuffer.clear();

                byte[] packetBytes = new byte[packetSize];
                bytesRead = client.inputStream.read(packetBytes);
                if (bytesRead < 1) {
                    break;
                }

                boolean streamEnded = false;
                // The first read may return only part of the body, so reading continues until it
                // is full; -1 means the stream closed mid-packet, and the partial packet is
                // dropped.
                while (bytesRead < packetSize) {
                    int read =
                            client.inputStream.read(packetBytes, bytesRead, packetSize - bytesRead);
                    if (read < 0) {
                        streamEnded = true;
                        break;
                    }
                    bytesRead += read;
                }
                if (streamEnded) {
                    break;
                }

                emitter.onNext(client.writer.readValues(packetSize, packetBytes));
            }

            emitter.onComplete();
        } catch (IOException e) {
            // An IOException with the message "Socket closed" ends the stream with neither onError
            // nor onComplete; other errors reach onError only while the subscriber is still
            // attached.
            if (!e.getMessage().equals("Socket closed") && !emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }

}
