// Stand-in for BRVAH 2.x (not served): maps an item to a view type and a view type to a layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T item);

    public final int getDefItemViewType(T item) {
        return getItemType(item);
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getLayoutId(int viewType) {
        int layout = layouts.get(viewType, -1);
        if (layout == -1) {
            throw new IllegalArgumentException("no layout registered for view type " + viewType);
        }
        return layout;
    }
}
