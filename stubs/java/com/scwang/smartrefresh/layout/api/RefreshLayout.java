// Stand-in for the SmartRefreshLayout library (not served here): setPrimaryColorsId sets the theme colours by resource id.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setPrimaryColorsId(int... primaryColorId);
}
