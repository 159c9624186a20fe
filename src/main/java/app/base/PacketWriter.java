/*
 * Appends tagged values to a growing byte stream, frames them as one packet, and decodes the
 * values of a received packet body. writeInt and writeString append records; toByteArray puts a
 * 2-byte length before everything written so far and resets the stream for the next packet.
 * readValues takes a body without that prefix. Numbers are little-endian, and the scratch buffers
 * are shared by all methods and cleared after each use.
 */
package app.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

// Values are written as: type tag (0 = integer, 1 = string), 2-byte length, payload.
public final class PacketWriter {
    public final ByteArrayOutputStream output;
    public final ByteBuffer oneByteBuffer;
    public final ByteBuffer twoByteBuffer;
    public final ByteBuffer fourByteBuffer;
    public final ByteBuffer eightByteBuffer;

    public PacketWriter() {
        output = new ByteArrayOutputStream();
        oneByteBuffer = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN);
        twoByteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        fourByteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        eightByteBuffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Returns a copy, because array() exposes the shared backing array that the next call
     * overwrites; for 4 the result is {0x04, 0x00}.
     */
    public final byte[] shortToBytes(short value) {
        byte[] array = twoByteBuffer.putShort(value).array().clone();
        twoByteBuffer.clear();
        return array;
    }

    /**
     * Appends seven bytes: for 1 they are 00, then 04 00, then 01 00 00 00.
     */
    public final void writeInt(int value) {
        try {
            byte[] intValueBytes = fourByteBuffer.putInt(value).array().clone();
            fourByteBuffer.clear();

            byte[] typeBytes = oneByteBuffer.put((byte) 0).array().clone();
            oneByteBuffer.clear();
            output.write(typeBytes);
            output.write(shortToBytes((short) 4));
            output.write(intValueBytes);
        } catch (IOException ignore) {
        }
    }

    public final void writeString(String str) {
        try {
            // Bytes use the platform default charset, which readValues also uses to decode; the
            // length field holds the byte count, not the character count, and is read back
            // unsigned as 0 to 65535.
            byte[] strBytes = str.getBytes();

            byte[] typeBytes = oneByteBuffer.put((byte) 1).array().clone();
            oneByteBuffer.clear();
            output.write(typeBytes);
            output.write(shortToBytes((short) strBytes.length));
            output.write(strBytes);
        } catch (IOException ignore) {
        }
    }

    /**
     * Stops at the first incomplete header (fewer than 3 bytes) or at a length that runs past
     * min(length, bytes.length), and returns what was parsed so far. Any tag but 1 counts as a
     * number: Integer for 4 bytes, Long for 8, other sizes skipped. For example, 00 04 00 2A 00 00
     * 00 yields [42].
     */
    public final ArrayList readValues(int length, byte[] bytes) {
        ArrayList result = new ArrayList();
        int byteOffset = 0;

        try {
            int limit = Math.min(length, bytes.length);
            while (byteOffset < limit) {
                if (limit - byteOffset < 3) {
                    break;
                }
                boolean isString = bytes[byteOffset] == 1;
                byteOffset++;

                twoByteBuffer.put(bytes, byteOffset, 2).rewind();
                // The mask reads the length as unsigned, so a high byte of 0x80 or more does not
                // turn it negative.
                int valuesSize = twoByteBuffer.getShort() & 0xFFFF;
                byteOffset += 2;
                if (valuesSize > limit - byteOffset) {
                    twoByteBuffer.clear();
                    break;
                }

                if (isString) {
                    result.add(new String(bytes, byteOffset, valuesSize));
                } else {
                    if (valuesSize == 4) {
                        fourByteBuffer.put(bytes, byteOffset, 4).rewind();
                        result.add(fourByteBuffer.getInt());
                    } else if (valuesSize == 8) {
                        eightByteBuffer.put(bytes, byteOffset, 8).rewind();
                        result.add(eightByteBuffer.getLong());
                    }
                }

                byteOffset += valuesSize;
                twoByteBuffer.clear();
                fourByteBuffer.clear();
                eightByteBuffer.clear();
            }
        } catch (Exception ignore) {
        }

        return result;
    }

    public final void closeOutput() {
        try {
            output.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * After writeInt(1) the body is 7 bytes, so the result is 07 00 followed by those 7 bytes; the
     * prefix counts only the body, not itself.
     */
    public final byte[] toByteArray() {
        byte[] packed = output.toByteArray();
        byte[] wholeLength = shortToBytes((short) packed.length);
        byte[] result = new byte[packed.length + 2];

        System.arraycopy(wholeLength, 0, result, 0, wholeLength.length);
        System.arraycopy(packed, 0, result, 2, packed.length);

        output.reset();
        return result;
    }

}
