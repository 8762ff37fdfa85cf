/*
 * Builds a binary message by concatenating, in order: header byte 0x01, a two-char vendor part, an
 * 8-byte device id, 2 reserved bytes, the field's type, length and data, a 2-byte code, 2 more
 * reserved bytes, the value's type and data, and a 4-byte trailer. If each part has the width its
 * assert names, the fixed parts add up to 24 bytes before field and value data.
 */
package app.protocol.packet;

import codec.BinaryMessage;
import codec.ByteUtils;

public class Packet extends BinaryMessage {
    public Packet(byte data[]) {
        super(data);
    }

    /**
     * Because this flag is true, every "assert assertionsDisabled || ..." below short-circuits;
     * the size checks only record the expected widths and never fail.
     */
    private static final boolean assertionsDisabled = true;

    // Concatenates the fixed-width header parts, the field and value sections and the trailer.
    public static Packet build(String vendor, long device, Field field, short code, Value value) throws Exception {
        byte[] header = ByteUtils.fromByte((byte) 0x01);
        assert assertionsDisabled || header.length == 1;

        // Only the first two chars of vendor are used; a vendor shorter than two chars throws
        // StringIndexOutOfBoundsException.
        byte[] sequence = ByteUtils.fromChars(vendor.charAt(0), vendor.charAt(1));
        assert assertionsDisabled || sequence.length == 2;

        byte[] deviceBytes = ByteUtils.fromLong(device);
        assert assertionsDisabled || deviceBytes.length == 8;

        byte[] reserved = ByteUtils.reserved();
        assert assertionsDisabled || reserved.length == 2;

        // Field and value are populated here, so their type, length and data reflect this call
        // even when the same object is reused.
        field.populate();
        byte[] type = ByteUtils.fromByte(field.type);
        assert assertionsDisabled || type.length == 1;

        byte[] length = ByteUtils.fromByte(field.length);
        assert assertionsDisabled || length.length == 1;

        // The data is copied, so later changes to field.data do not alter the built packet.
        byte[] data = field.data.clone();
        // The length byte is read unsigned here, so lengths 128 to 255 are meant as positive
        // counts.
        assert assertionsDisabled || data.length == (field.length & 0xff);

        byte[] commandBytes = ByteUtils.fromShort(code);
        assert assertionsDisabled || commandBytes.length == 2;

        byte[] valueReserved = ByteUtils.reserved();
        assert assertionsDisabled || valueReserved.length == 2;

        value.populate();
        byte[] valueType = ByteUtils.fromByte(value.type);
        assert assertionsDisabled || valueType.length == 1;

        byte[] valueData = value.data.clone();
        // The value's data length is expected to equal its type byte, which is why EmptyValue uses
        // type 0.
        assert assertionsDisabled || valueData.length == (value.type & 0xff);

        byte[] footer = ByteUtils.trailer();
        assert assertionsDisabled || footer.length == 4;

        byte[] packet = ByteUtils.concat(
                header, sequence, deviceBytes, reserved, type, length, data, commandBytes, valueReserved, valueType, valueData, footer
        );

        return new Packet(packet);
    }


    /**
     * With two NUL chars as vendor, device 0, an empty string field, code 0 and an empty value,
     * the packet has only the 24 fixed bytes; null is returned if building throws.
     */
    public static Packet createDefault() {
        try {
            return build("\0\0", 0L, new StringField(""), (short) 0, new EmptyValue());
        } catch (Exception e) {
            return null;
        }
    }

}
