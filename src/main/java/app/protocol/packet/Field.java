/*
 * Base for a packet's field section: populate must set type, length and data before Packet.build
 * reads them.
 */
package app.protocol.packet;

public abstract class Field {

    public static final byte TYPE_STRING = 0x01;
    public static final byte TYPE_EMPTY = 0x02;

    public byte[] data;
    public byte length;

    public byte type;

    public abstract void populate() throws Exception;
}
