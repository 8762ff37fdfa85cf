// Stand-in for SmartRefreshLayout 1.x (not served): 1.x refresh callback, usable where 2.1.0 wants its own.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    /** The 2.1.0 kernel calls this with the 1.x SmartRefreshLayout, which is a 1.x RefreshLayout. */
    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
