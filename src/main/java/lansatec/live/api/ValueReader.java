// Reads the numbers of the native result maps: a Number, or text that parses as one, else the default.
package lansatec.live.api;

public class ValueReader {
    public static int toInt(Object value, int defaultValue) {
        Number number = toNumber(value);
        return number == null ? defaultValue : number.intValue();
    }

    public static long toLong(Object value, long defaultValue) {
        Number number = toNumber(value);
        return number == null ? defaultValue : number.longValue();
    }

    public static float toFloat(Object value, float defaultValue) {
        Number number = toNumber(value);
        return number == null ? defaultValue : number.floatValue();
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return value == null ? null : Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
