/*
 * Builds the five tab fragments once, adds them all hidden to one container in a single
 * transaction, and then switches tabs by showing the chosen index and hiding the other four. Tab 0
 * is the article list. Tabs 1 to 4 are web pages whose "url" argument is read from the bottom menu
 * reply at the same index. The instance lives in a static field until onDestroy clears it, so any
 * later getInstance returns the stored object and does not use its new arguments.
 */
package com.callarex.qx.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.callarex.qx.net.response.BottomMenuResponse;

/**
 * Holds the five tab fragments in one container and shows one of them at a time.
 */
public class BottomFragmentManager {

    private static BottomFragmentManager instance;

    private FragmentActivity activity;
    private Fragment[] fragments = new Fragment[5];

    /**
     * Reads buttoninc entries 1 to 4 by index, so the menu reply must hold at least five buttons
     * or get throws here.
     */
    private BottomFragmentManager(FragmentActivity activity, int containerId, BottomMenuResponse menu) {
        this.activity = activity;
        fragments[0] = new ZQFragment();
        fragments[1] = withUrl(new WebPageFragment(), urlOf(menu, 1));
        fragments[2] = withUrl(new STFragment(), urlOf(menu, 2));
        fragments[3] = withUrl(new TXFragment(), urlOf(menu, 3));
        fragments[4] = withUrl(new WDFragment(), urlOf(menu, 4));
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerId, fragment);
            // Each fragment is hidden as soon as it is added, so no tab shows until showFragment
            // picks one.
            transaction.hide(fragment);
        }
        transaction.commit();
    }

    /**
     * The boolean argument is not used.
     */
    public static BottomFragmentManager getInstance(FragmentActivity activity, int containerId, boolean unused, BottomMenuResponse menu) {
        if (instance == null) {
            instance = new BottomFragmentManager(activity, containerId, menu);
        }
        return instance;
    }

    private static Fragment withUrl(Fragment fragment, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    private static String urlOf(BottomMenuResponse menu, int i) {
        return menu.getDatas().getButtoninc().get(i).getUrl();
    }

    /**
     * An index outside 0..4 matches no j, so all five tabs end up hidden.
     */
    public void showFragment(int i) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int j = 0; j < fragments.length; j++) {
            if (j == i) {
                transaction.show(fragments[j]);
            } else {
                transaction.hide(fragments[j]);
            }
        }
        transaction.commit();
    }

    public Fragment getFragment(int i) {
        return fragments[i];
    }

    public static void onDestroy() {
        instance = null;
    }
}
