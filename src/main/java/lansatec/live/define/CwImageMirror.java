// The mirroring of an image handed to the detector.
package lansatec.live.define;

public class CwImageMirror {
    private final int value;

    public CwImageMirror(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
