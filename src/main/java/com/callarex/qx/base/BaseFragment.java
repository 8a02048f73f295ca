/*
 * Abstract base for fragments that inflates getLayoutView's layout and runs initView and then
 * initData each time the view is created. It also offers a lazy-load hook, onLazyLoadData, reached
 * two ways: from setUserVisibleHint once the view exists and loading is not yet done, and from
 * onActivityCreated when the fragment is already visible.
 */
package com.callarex.qx.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView, so a visibility change that arrives before the view is inflated does
     * not trigger loading.
     */
    private boolean isViewCreated;
    /**
     * Set only by the base onLazyLoadData, so an override that should stop repeat loads must call
     * super.
     */
    private boolean isLoadDataCompleted;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutView(), container, false);
        isViewCreated = true;
        initView(view);
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("baseFragment", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        // Loading needs all three conditions. For example, with the view created and loading
        // already done, a later true hint calls nothing.
        if (isViewCreated && isVisibleToUser && !isLoadDataCompleted) {
            onLazyLoadData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This path calls onLazyLoadData whenever the hint is true and does not look at
        // isLoadDataCompleted.
        if (getUserVisibleHint()) {
            onLazyLoadData();
        }
    }

    public void onLazyLoadData() {
        isLoadDataCompleted = true;
    }

    protected abstract void initView(View root);
    protected abstract void initData();
    protected abstract int getLayoutView();
}
