/*
 * Field that carries text encoded as UTF-8 under the string type tag.
 */
package app.protocol.packet;

public final class StringField extends Field {

    public final String text;

    public StringField(String text) {
        this.text = text;
    }

    @Override
    public void populate() throws Exception {
        this.type = TYPE_STRING;
        this.data = this.text.getBytes("UTF-8");
        // The byte count is narrowed to one byte: 200 bytes store -56, which reads back as 200
        // through & 0xff, but 300 bytes store 44.
        this.length = (byte) this.data.length;
    }
}
