// Stand-in for the SmartRefreshLayout library (not served here): d sets the theme colours by resource id.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void d(int[] colorIds);
}
