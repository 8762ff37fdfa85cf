/*
 * Groups camera sizes by aspect ratio, mapping each ratio to a sorted set of sizes; the camera
 * view fills it with supported preview sizes and picks from it by ratio.
 */
package cn.lansatec.libproject.camera;

import androidx.collection.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

class SizeMap {
    private final ArrayMap<AspectRatio, SortedSet<Size>> ratioSizes = new ArrayMap<>();

    SortedSet<Size> getSizesForRatio(AspectRatio ratio) {
        // Returns null for an absent ratio, which selectPreviewSize uses to trigger its
        // nearest-ratio search.
        return ratioSizes.get(ratio);
    }

    public boolean add(Size size) {
        // A size joins the first ratio whose matches accepts it; a duplicate returns false.
        // Otherwise the size's own width and height make a new key.
        for (AspectRatio ratio : ratioSizes.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = ratioSizes.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }

        // Create the sizes set with this ratio
        final SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        ratioSizes.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    boolean isEmpty() {
        return ratioSizes.isEmpty();
    }

    Set<AspectRatio> getRatios() {
        return ratioSizes.keySet();
    }

    public void remove(AspectRatio ratio) {
        ratioSizes.remove(ratio);
    }

    void clear() {
        ratioSizes.clear();
    }
}
