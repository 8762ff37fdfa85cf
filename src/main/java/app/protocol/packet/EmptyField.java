/*
 * Field with the empty type tag, no data bytes and zero length.
 */
package app.protocol.packet;

public final class EmptyField extends Field {

    @Override
    public void populate() throws Exception {
        this.type = TYPE_EMPTY;
        this.data = new byte[0];
        this.length = 0;
    }
}
