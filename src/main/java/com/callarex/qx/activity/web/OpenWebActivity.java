package com.callarex.qx.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callarex.qx.R;
import com.callarex.qx.base.BaseActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.util.LinkOpener;
import com.callarex.qx.util.PrefsUtil;

/**
 * Shows the page of extra "url". Opened from the splash ad (extra "isADEnter" 1), leaving it goes
 * on to the screen the ad would have led to, since the ad screen has finished.
 */
public class OpenWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_open_web;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_open);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getIntExtra("isADEnter", 0) != 1) {
            super.onBackPressed();
            return;
        }
        String openId = PrefsUtil.getString(MyApplication.getAppContext(), "username", "");
        String review = PrefsUtil.getString(MyApplication.getAppContext(), "review", "0");
        if ("".equals(openId)) {
            LinkOpener.getInstance().openDefault(this);
        } else if (review.equals("1")) {
            LinkOpener.getInstance().openReview(this);
        } else {
            LinkOpener.getInstance().openByOpenId(this);
        }
    }
}
