/*
 * Starts each of the app's screens from a given activity through one shared instance. Home, login,
 * review and the splash ad go through moveOn, which starts the screen and then finishes the
 * caller, so Back can't return to it. The phone login and the web page are started without
 * finishing anything. The ad screen receives the open id, the stored review flag as an int and the
 * ad data as extras.
 */
package com.callarex.qx.util;

import android.app.Activity;
import android.content.Intent;

import com.callarex.qx.activity.login.LoginActivity;
import com.callarex.qx.activity.login.PhoneLoginActivity;
import com.callarex.qx.activity.main.MainActivity;
import com.callarex.qx.activity.review.ReViewMainActivity;
import com.callarex.qx.activity.web.OpenWebActivity;
import com.callarex.qx.activity.welcome.SplashADActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.net.response.SplashADResponse;

/**
 * Opens the app's screens. Moving on from a launch, ad or login screen closes it; open and
 * openLink keep the caller below the new screen.
 */
public class LinkOpener {
    private static LinkOpener instance;

    public static LinkOpener getInstance() {
        // Created on the first call and reused on every later one.
        if (instance == null) {
            instance = new LinkOpener();
        }
        return instance;
    }

    public void open(Activity activity, String loginPicUrl) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        intent.putExtra("loginPicUrl", loginPicUrl);
        activity.startActivity(intent);
    }

    public void openDefault(Activity activity) {
        moveOn(activity, new Intent(activity, LoginActivity.class));
    }

    public void openHome(Activity activity) {
        moveOn(activity, new Intent(activity, MainActivity.class));
    }

    /**
     * Opens the same screen as openHome; no id is passed on.
     */
    public void openByOpenId(Activity activity) {
        moveOn(activity, new Intent(activity, MainActivity.class));
    }

    public void openReview(Activity activity) {
        moveOn(activity, new Intent(activity, ReViewMainActivity.class));
    }

    public void showAd(Activity activity, String openId, SplashADResponse.DatasBean datas) {
        Intent intent = new Intent(activity, SplashADActivity.class);
        intent.putExtra("openId", openId);
        // The review flag is stored as text and parsed here: with nothing stored it is 0, and a
        // stored value that isn't an integer throws NumberFormatException.
        intent.putExtra("review", Integer.parseInt(PrefsUtil.getString(MyApplication.getAppContext(), "review", "0")));
        intent.putExtra("mBean", datas);
        moveOn(activity, intent);
    }

    public void openLink(Activity activity, String url) {
        Intent intent = new Intent(activity, OpenWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    private void moveOn(Activity activity, Intent intent) {
        // The new screen is requested before the caller finishes, so the caller only closes once
        // the next screen is on its way.
        activity.startActivity(intent);
        activity.finish();
    }
}
