package codec;

/** A message carried as its encoded bytes. */
public class BinaryMessage {

    public final byte[] data;

    public BinaryMessage(byte[] data) {
        this.data = data;
    }
}
