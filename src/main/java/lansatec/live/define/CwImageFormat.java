// The pixel format of an image handed to the detector.
package lansatec.live.define;

public class CwImageFormat {
    private final int value;

    public CwImageFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
