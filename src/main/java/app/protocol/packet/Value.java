/*
 * Base for a packet's value section: populate must set type and data before Packet.build reads
 * them.
 */
package app.protocol.packet;

public abstract class Value {

    public byte type;
    public byte[] data;

    public abstract void populate();

}
