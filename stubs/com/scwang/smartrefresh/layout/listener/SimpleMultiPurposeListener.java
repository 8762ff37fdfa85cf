// Stand-in for SmartRefreshLayout 1.x (not served): 1.x all-in-one listener with empty defaults, given 1.x types.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener {

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
