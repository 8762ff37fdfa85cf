// The rotation of an image handed to the detector.
package lansatec.live.define;

public class CwImageAngle {
    private final int value;

    public CwImageAngle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
