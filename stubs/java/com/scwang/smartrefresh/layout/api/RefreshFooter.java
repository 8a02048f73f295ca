// Stand-in for the SmartRefreshLayout library (not served here).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
