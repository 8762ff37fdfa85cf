/*
 * Pins the byte layout Packet.build writes: a 13-byte header, one field, a two-byte command, three
 * zero bytes and a four-byte zero trailer.
 */
package app.protocol.packet;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PacketTest {

    @Test
    public void aPacketIsHeaderVendorDeviceFieldCommandValueAndTrailer() throws Exception {
        // Device id and command are written high byte first, so 0x0102030405060708 gives bytes 1
        // to 8; the length byte 3 counts the UTF-8 bytes of a one-character text.
        Packet packet = Packet.build("HS", 0x0102030405060708L, new StringField("车"), (short) 0x0A0B, new EmptyValue());
        assertArrayEquals(new byte[]{
                0x01, 'H', 'S', 1, 2, 3, 4, 5, 6, 7, 8, 0, 0,      // header, vendor, device, reserved
                Field.TYPE_STRING, 3, (byte) 0xE8, (byte) 0xBD, (byte) 0xA6, // UTF-8 text field
                0x0A, 0x0B, 0, 0, 0,                               // command, reserved, empty value
                0, 0, 0, 0}, packet.data);
    }

    @Test
    public void anEmptyFieldCarriesOnlyItsType() throws Exception {
        Packet packet = Packet.build("HS", 1L, new EmptyField(), (short) 1, new EmptyValue());
        // The empty field is its type byte then a zero length byte, so this packet is 24 bytes
        // against 27 above.
        assertArrayEquals(new byte[]{0x01, 'H', 'S', 0, 0, 0, 0, 0, 0, 0, 1, 0, 0,
                Field.TYPE_EMPTY, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0}, packet.data);
    }

    @Test
    public void theDefaultPacketHasZeroVendorDeviceAndCommand() {
        assertArrayEquals(new byte[]{0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                Field.TYPE_STRING, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, Packet.createDefault().data);
    }
}
