// Stand-in for the SmartRefreshLayout library (not served here).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    FixedBehind, Scale
}
