/*
 * Value with type byte 0 and no data, so its data length matches the type byte that Packet
 * expects.
 */
package app.protocol.packet;

public final class EmptyValue extends Value {

    @Override
    public void populate() {
        this.type = 0x00;
        this.data = new byte[0];
    }
}
