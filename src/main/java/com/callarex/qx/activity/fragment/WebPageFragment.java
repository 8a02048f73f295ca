package com.callarex.qx.activity.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callarex.qx.R;
import com.callarex.qx.base.BaseFragment;

/**
 * A tab that shows one web page, given as the "url" argument. Links open in the same WebView.
 */
public class WebPageFragment extends BaseFragment {

    public WebView webView;

    @Override
    protected void initView(View root) {
        webView = root.findViewById(R.id.wv_page);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_web_page;
    }
}
