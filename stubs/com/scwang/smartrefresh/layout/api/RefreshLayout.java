// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x layout type, over the served 2.1.0 RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
