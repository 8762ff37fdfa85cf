/*
 * Represents a reduced width:height ratio as shared, immutable instances. of divides both values
 * by their greatest common divisor and looks the result up in a two-level cache keyed by
 * numerator, then denominator, so equal ratios return one object. parse, inverse and parcel
 * reading all go through of. Ratios order by their float value, and matches reduces a Size the
 * same way before comparing.
 */
package cn.lansatec.libproject.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SparseArrayCompat;

public class AspectRatio implements Comparable<AspectRatio>, Parcelable {
    /**
     * ratio缓存
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<>(16);
    /**
     * 横纵比
     */

    private final int numerator;
    /**
     * 横纵比
     */
    private final int denominator;

    /**
     * Private, so every instance passes through of and enters the cache already reduced.
     */
    private AspectRatio(int x, int y) {
        numerator = x;
        denominator = y;
    }

    /**
     * Euclid's algorithm. gcd(1920, 1080) steps 1920,1080 → 1080,840 → 840,240 → 240,120 → 120,0
     * and returns 120; gcd(p, 0) is p.
     */
    private static int gcd(int p, int q) {
        while (q != 0) {
            int temp = p;
            p = q;
            q = temp % q;
        }
        return p;
    }

    /**
     * @param x x值
     * @param y y值
     * @return AspectRatio
     */
    public static AspectRatio of(int x, int y) {
        // For 1920 and 1080 the gcd is 120, giving 16:9. If both inputs are 0, the gcd is 0 and
        // the division throws ArithmeticException.
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        // A missing inner array means no ratio with this numerator exists yet, so a new array is
        // created holding the new ratio.
        SparseArrayCompat<AspectRatio> arrayOfRatios = cache.get(x);
        if (arrayOfRatios == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arrayOfRatios = new SparseArrayCompat<>();
            arrayOfRatios.put(y, ratio);
            cache.put(x, arrayOfRatios);
            return ratio;
        } else {
            AspectRatio ratio = arrayOfRatios.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayOfRatios.put(y, ratio);
            }
            return ratio;
        }
    }

    /**
     * @param ratio ratio
     * @return AspectRatio
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public static AspectRatio parse(String ratio) {
        // "16:9" splits into 16 and 9 and is reduced by of. Text with no colon, or with a
        // non-integer part such as "a:9", becomes IllegalArgumentException.
        int position = ratio.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + ratio);
        }
        try {
            int x = Integer.parseInt(ratio.substring(0, position));
            int y = Integer.parseInt(ratio.substring(position + 1));
            return of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + ratio, e);
        }
    }

    @Override
    public int compareTo(AspectRatio another) {
        // Unequal ratios never return 0. Anything not strictly larger by float, including a float
        // tie, sorts lower.
        if (equals(another)) {
            return 0;
        } else if (toFloat() - another.toFloat() > 0) {
            return 1;
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return numerator == ratio.numerator && denominator == ratio.denominator;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Denominator XOR the numerator rotated by 16 bits; 4:3 gives 3 ^ (4 << 16) = 262147.
        return denominator ^ ((numerator << (Integer.SIZE / 2)) | (numerator >>> (Integer.SIZE / 2)));
    }

    public AspectRatio inverse() {
        // 16:9 becomes 9:16, which is also taken from the cache.
        return of(denominator, numerator);
    }

    /**
     * @param size Size
     * @return 返回是否匹配
     */
    public boolean matches(Size size) {
        // A 1280x720 size reduces by its gcd of 80 to 16:9, so it matches of(16, 9).
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return numerator == x && denominator == y;
    }

    public float toFloat() {
        return (float) numerator / denominator;
    }

    @Override
    public String toString() {
        return numerator + ":" + denominator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numerator);
        dest.writeInt(denominator);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first int read is the numerator,
            // matching the order in writeToParcel.
            return of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    public int getX() {
        return numerator;
    }

    public int getY() {
        return denominator;
    }
}
