// Stand-in for the SmartRefreshLayout library (not served here): the default refresh header.
package com.scwang.smartrefresh.layout.d;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class b extends View implements RefreshHeader {
    SpinnerStyle spinnerStyle;

    public b(Context context) {
        super(context);
    }

    public RefreshHeader b(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }
}
