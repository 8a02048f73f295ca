/*
 * Abstract base for the app's fragment activities. onCreate inflates the layout id from
 * getLayoutView, then calls initView and after that initData, so subclasses find their views
 * before filling them with data. The class is itself a View.OnClickListener, and onClick hands
 * every click on to the subclass's onClickView.
 */
package com.callarex.qx.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.callarex.qx.R;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before initView, because views looked up in initView exist
        // only once this layout is inflated.
        setContentView(getLayoutView());
        initView();
        initData();
    }

    /* translucent status and navigation bars, tinted with the primary dark color */
    private void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             Window window =getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
            tintManager.setNavigationBarTintResource(R.color.colorPrimaryDark);
        }
    }

    /**
     * Runs right after the layout is set, before initData, so it is where a subclass looks up
     * views and attaches this activity as their click listener.
     */
    protected abstract void initView();
    /**
     * Runs last in onCreate, once the views from initView are ready to receive data.
     */
    protected abstract void initData();
    protected abstract void onClickView(View v);
    /**
     * Must return a valid layout resource id, since it is passed straight to setContentView before
     * any other hook runs.
     */
    protected abstract int getLayoutView();

    @Override
    public void onClick(View v) {
        // Any view that has this activity as its listener lands here, so the subclass tells clicks
        // apart by v, for example by its id.
        onClickView(v);
    }
}
