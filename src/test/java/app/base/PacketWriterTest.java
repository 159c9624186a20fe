/*
 * Checks that values written by PacketWriter read back through readValues, and that reading stops
 * at a truncated value.
 */
package app.base;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class PacketWriterTest {

    @Test
    public void valuesWrittenAreReadBackAndPacketIsLengthPrefixed() {
        PacketWriter writer = new PacketWriter();
        writer.writeInt(42);
        writer.writeString("hero");
        byte[] packet = writer.toByteArray();

        // The packet is a two-byte header plus the payload, so 16 bytes leaves 14 for the payload,
        // the length that packet[0] must hold.
        assertEquals(16, packet.length);
        assertEquals(14, packet[0]);
        byte[] payload = Arrays.copyOfRange(packet, 2, packet.length);
        assertEquals(Arrays.asList(42, "hero"), writer.readValues(payload.length, payload));
    }

    @Test
    public void readingStopsAtATruncatedValue() {
        PacketWriter writer = new PacketWriter();
        byte[] bytes = {0, 4, 0, 42, 0, 0, 0, 1, 9, 0, 'a'};
        // Only values before the cut-off one are returned.
        assertEquals(Arrays.asList(42), writer.readValues(bytes.length, bytes));
        // The writer still writes after it.
        writer.writeInt(7);
        assertEquals(9, writer.toByteArray().length);
    }
}
