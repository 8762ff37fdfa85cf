/*
 * Tests the SM3 digest through Digest. main must print the value for "abc". A message of exactly
 * 64 bytes must hash correctly. A 1000-byte message must hash the same whether it is fed whole, in
 * uneven pieces, or through a copy made mid-stream. reset must return to the initial state.
 */
package digest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/** SM3 through Digest; expected values are the standard's examples and an independent SM3 implementation. */
public class DigestTest {

    private static String hex(Digest digest) {
        // getDigestSize() bytes are filled by doFinal. BigInteger(1, out) reads them as a positive
        // number, and %064x pads it back to 64 hex digits, so leading zero bytes are kept.
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return String.format("%064x", new BigInteger(1, out));
    }

    @Test
    public void mainPrintsTheDigestOfAbc() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stdout is swapped for a buffer and put back in finally, so a throwing main cannot leave
        // System.out redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            Digest.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // trim drops the line ending and any spaces around the printed hex.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", printed.toString().trim());
    }

    @Test
    public void inputEndingOnABlockBoundaryIsPaddedIntoAFurtherBlock() {
        // Exactly 64 bytes fill one block. The padding byte 0x80 and the 64-bit length then cannot
        // fit in it, so a second block made only of padding is compressed.
        byte[] message = "abcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcd".getBytes(StandardCharsets.US_ASCII);
        Digest digest = new Digest();
        digest.update(message, 0, message.length);
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732", hex(digest));
    }

    @Test
    public void longInputGivesTheSameDigestInAnyPiecesAndACopyOrResetStartsOver() {
        byte[] message = new byte[1000];
        for (int i = 0; i < message.length; i++) {
            // The cast wraps, so the bytes run 0..255 four times, then 0..231.
            message[i] = (byte) i;
        }
        String expected = "e1043d6f7910a57e49c10eb042760c060d07ea26866cb067cc5eecb42f9056a3";
        Digest whole = new Digest();
        whole.update(message, 0, message.length);
        assertEquals(expected, hex(whole));

        Digest pieces = new Digest();
        pieces.update(message, 0, 10);
        pieces.update(message, 10, 130);  // fills the buffer, then compresses two more blocks
        // After these three calls 141 bytes have gone in: two full 64-byte blocks and 13 bytes
        // left in the buffer.
        pieces.update(message[140]);
        // The copy is taken while bytes are still buffered; from here the two continue
        // independently and must reach the same value.
        Digest copy = new Digest(pieces);
        // 1000 - 141 = 859 bytes remain.
        pieces.update(message, 141, message.length - 141);
        copy.update(message, 141, message.length - 141);
        assertEquals(expected, hex(pieces));
        assertEquals(expected, hex(copy));

        pieces.reset();
        pieces.update("abc".getBytes(StandardCharsets.US_ASCII), 0, 3);
        // After reset, "abc" must give the same value main prints.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", hex(pieces));
    }
}
