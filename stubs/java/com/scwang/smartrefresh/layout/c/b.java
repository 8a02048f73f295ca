// Stand-in for the SmartRefreshLayout library (not served here): the default refresh footer.
package com.scwang.smartrefresh.layout.c;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class b extends View implements RefreshFooter {
    SpinnerStyle spinnerStyle;

    public b(Context context) {
        super(context);
    }

    public void a(SpinnerStyle style) {
        spinnerStyle = style;
    }
}
