// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a card type value.
package cn.lansatec;

public class CardType {
    private final int value;

    public CardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
