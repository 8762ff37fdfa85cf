// A preview size in pixels, ordered by area.
package cn.lansatec.libproject.camera;

public class Size implements Comparable<Size> {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** "640x480" gives 640 by 480. */
    public static Size parse(String size) {
        // Lower-cases and trims, so "640X480" and " 640 x 480 " also parse; text without x throws
        // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
        String[] parts = size.trim().toLowerCase().split("x");
        return new Size(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int compareTo(Size another) {
        // Orders by area alone, so 640x480 and 480x640 compare as 0 even though equals is false
        // for them.
        return width * height - another.width * another.height;
    }
}
