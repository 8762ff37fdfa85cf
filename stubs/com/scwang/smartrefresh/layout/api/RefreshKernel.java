// Stand-in for SmartRefreshLayout 1.x (not served): kernel handle type given to a header in onInitialized.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
