package digest;

/**
 * SM3 building blocks for {@link Digest}: initial state, compression function CF and padding.
 * State and blocks are big-endian byte arrays (32 and 64 bytes).
 */
public final class DigestCore {

    public static final byte[] INITIAL_STATE = toBytes(new int[]{
            0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600,
            0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e});

    private static final int T0 = 0x79cc4519;
    private static final int T1 = 0x7a879d8a;

    private DigestCore() {
    }

    /** Compresses one 64-byte block into the 32-byte state v and returns the new state. */
    public static byte[] CF(byte[] v, byte[] block) {
        int[] w = new int[68];
        int[] w1 = new int[64];
        for (int i = 0; i < 16; i++) {
            w[i] = readInt(block, i * 4);
        }
        for (int j = 16; j < 68; j++) {
            w[j] = p1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15))
                    ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
        }
        for (int j = 0; j < 64; j++) {
            w1[j] = w[j] ^ w[j + 4];
        }
        int[] s = new int[8];
        for (int i = 0; i < 8; i++) {
            s[i] = readInt(v, i * 4);
        }
        int a = s[0], b = s[1], c = s[2], d = s[3], e = s[4], f = s[5], g = s[6], h = s[7];
        for (int j = 0; j < 64; j++) {
            int a12 = Integer.rotateLeft(a, 12);
            int ss1 = Integer.rotateLeft(a12 + e + Integer.rotateLeft(j < 16 ? T0 : T1, j % 32), 7);
            int ss2 = ss1 ^ a12;
            int ff = j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c);
            int gg = j < 16 ? e ^ f ^ g : (e & f) | (~e & g);
            int tt1 = ff + d + ss2 + w1[j];
            int tt2 = gg + h + ss1 + w[j];
            d = c;
            c = Integer.rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = Integer.rotateLeft(f, 19);
            f = e;
            e = p0(tt2);
        }
        int[] out = {a ^ s[0], b ^ s[1], c ^ s[2], d ^ s[3], e ^ s[4], f ^ s[5], g ^ s[6], h ^ s[7]};
        return toBytes(out);
    }

    /**
     * Pads the unprocessed tail: 0x80, zeros, then the 64-bit message length in bits, where the
     * message is blockCount full blocks plus the tail. The result is a multiple of 64 bytes.
     */
    public static byte[] padding(byte[] tail, int blockCount) {
        int k = 64 - (tail.length + 9) % 64;
        if (k == 64) {
            k = 0;
        }
        byte[] out = new byte[tail.length + 9 + k];
        System.arraycopy(tail, 0, out, 0, tail.length);
        out[tail.length] = (byte) 0x80;
        long bits = ((long) blockCount * 64 + tail.length) * 8;
        for (int i = 0; i < 8; i++) {
            out[out.length - 1 - i] = (byte) (bits >>> (8 * i));
        }
        return out;
    }

    private static int p0(int x) {
        return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
    }

    private static int p1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16)
                | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static byte[] toBytes(int[] words) {
        byte[] out = new byte[words.length * 4];
        for (int i = 0; i < words.length; i++) {
            out[i * 4] = (byte) (words[i] >>> 24);
            out[i * 4 + 1] = (byte) (words[i] >>> 16);
            out[i * 4 + 2] = (byte) (words[i] >>> 8);
            out[i * 4 + 3] = (byte) words[i];
        }
        return out;
    }
}
