package codec;

import java.io.ByteArrayOutputStream;

/** Fixed-width big-endian encoders for packet parts. */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] fromByte(byte b) {
        return new byte[]{b};
    }

    /** Two characters, one byte each (low 8 bits). */
    public static byte[] fromChars(char first, char second) {
        return new byte[]{(byte) first, (byte) second};
    }

    public static byte[] fromShort(short s) {
        return new byte[]{(byte) (s >> 8), (byte) s};
    }

    public static byte[] fromLong(long l) {
        byte[] out = new byte[8];
        for (int i = 7; i >= 0; i--) {
            out[i] = (byte) l;
            l >>= 8;
        }
        return out;
    }

    /** Two reserved bytes, zero. */
    public static byte[] reserved() {
        return new byte[2];
    }

    /** Four-byte trailer closing a packet, zero. */
    public static byte[] trailer() {
        return new byte[4];
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
