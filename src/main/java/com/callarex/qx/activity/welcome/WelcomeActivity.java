/*
 * Startup screen that decides, through a chain of network calls, whether to show the splash ad and
 * where to go next. initView shows a channel-specific welcome image, reads today's ad view count
 * from the "user_unlike_ad" preference, and compares the stored app version with the current one.
 * If the version changed, the review flag is forced to "0" and the chain goes straight to
 * requestSplashAd. Otherwise the version is saved and requestReviewStatus asks the server first,
 * then stores the answer in the "review" preference. requestSplashAd either passes the ad to
 * LinkOpener.showAd or falls back to jumpToNext, which routes after half a second. The fields
 * isReview, adShowCount and savedVersionName carry state between these steps.
 */
package com.callarex.qx.activity.welcome;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarex.qx.R;
import com.callarex.qx.base.BaseActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.net.requst.BaseRequestEntity;
import com.callarex.qx.net.requst.ReviewRequestEntity;
import com.callarex.qx.net.requst.SplashADEntity;
import com.callarex.qx.net.response.ReviewResponse;
import com.callarex.qx.net.response.SplashADResponse;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LinkOpener;
import com.callarex.qx.util.LogUtil;
import com.callarex.qx.util.NetworkUtil;
import com.callarex.qx.util.PrefsUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;

public class WelcomeActivity extends BaseActivity {

    private ImageView welcomeImage;
    private final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Read in initView before the current version is written, so it keeps the previous value (""
     * on a first run) for jumpToNext to compare against.
     */
    private String savedVersionName = null;
    /**
     * Always "0" or "1". It is set on every path before requestSplashAd and is passed on to
     * jumpToNext.
     */
    private String isReview = "0";
    /**
     * Ad views recorded for today. At 3 or more, requestSplashAd skips the ad.
     */
    private int adShowCount = 0;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {

        welcomeImage = findViewById(R.id.image_welcome);

        // The channel string resource selects which welcome image is shown.
        if (getString(R.string.app_channel).equals(getString(R.string.is_oppo_channel))) {

            Glide.with(this).load(R.drawable.qwz_welcome_splash).into(welcomeImage);
        } else {
            Glide.with(this).load(R.drawable.welcome_splash).into(welcomeImage);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String nowDate = format.format(new Date());

        String userUnlikeAD = PrefsUtil.getString(MyApplication.getAppContext(), "user_unlike_ad", "");

        if (userUnlikeAD != null && !"".equals(userUnlikeAD)) {

            // For example, "X^2^<today>" gives a count of 2, while a record with an older date is
            // cleared and gives 0. A record without a caret after its first character, or without
            // exactly three parts, gives 0 and is not cleared.
            if (userUnlikeAD.indexOf("^") > 0) {
                String[] arrData = userUnlikeAD.split("\\^");
                if (arrData.length == 3) {
                    try {
                        adShowCount = Integer.parseInt(arrData[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        adShowCount = 0;
                    }
                    if (!arrData[2].equals(nowDate)) {
                        PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", "");
                        adShowCount = 0;
                    }
                }

            } else {
                adShowCount = 0;
            }

        } else {
            adShowCount = 0;
        }

        // The openId is the stored "username" preference, and "" means none.
        final String openId = PrefsUtil.getString(MyApplication.getAppContext(), "username", "");

        savedVersionName = PrefsUtil.getString(MyApplication.getAppContext(), "app_version_name", "");
        String currentVersionName = DeviceUtils.getVersionName();

        // Only a non-empty saved version that differs from the current one skips the review
        // request. A first run with nothing saved takes the else branch.
        if (!"".equals(savedVersionName) && !currentVersionName.equals(savedVersionName)) {
            //版本号变化,保存非审核状态,直接进行下一步
            isReview = "0";
            PrefsUtil.putString(MyApplication.getAppContext(), "review", isReview);
            requestSplashAd(openId);
        } else {//保存版本号并且请求审核
            PrefsUtil.putString(MyApplication.getAppContext(), "app_version_name", currentVersionName);
            requestReviewStatus(openId);
        }

    }


    /**
     * Posts opttype APP_TYPE with the JSON envelope as jdata and an appsign header, using a
     * one-second connect timeout. A successful response, an unrecognised response and an error all
     * store the flag and continue to requestSplashAd, so startup goes on even when the server is
     * unreachable.
     */
    private void requestReviewStatus(final String openId) {

        ReviewRequestEntity reviewRequest = new ReviewRequestEntity(getString(R.string.app_channel), DeviceUtils.getVersionName());
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        requestEntity.setApp_id("YOUR_APP_ID");
        requestEntity.setApp_token("YOUR_APP_TOKEN");
        requestEntity.setPars(reviewRequest);
        requestEntity.setVersion(DeviceUtils.getVersionName());

        Gson gson = new Gson();
        String jdata = gson.toJson(requestEntity);

        //jdata 含令牌,不写入日志
        String url = AppUrl.APP_LOG_URL + "?opttype=APP_TYPE";
        LogUtil.log("Welcome", "获取审核数据:" + url);

        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.addBodyParameter("opttype", "APP_TYPE");
        params.addBodyParameter("jdata", jdata);
        params.addHeader("appsign", "YOUR_APP_SIGN");
        params.setConnectTimeout(1000);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                LogUtil.log(TAG, "请求审核返回 : result = " + result);

                Type responseType = new TypeToken<ReviewResponse>() {
                }.getType();

                ReviewResponse mResponse = new Gson().fromJson(result, responseType);

                // Only ret "ok" together with auth "1" marks the build as under review. Any other
                // answer stores "0".
                if (mResponse != null && mResponse.getRet().equals("ok")) {
                    String status = mResponse.getDatas().getAuth();
                    if (status.equals("1")) {//是审核版本
                        isReview = "1";
                        PrefsUtil.putString(MyApplication.getAppContext(), "review", isReview);
                        requestSplashAd(openId);

                    } else {
                        isReview = "0";
                        PrefsUtil.putString(MyApplication.getAppContext(), "review", isReview);
                        requestSplashAd(openId);

                    }

                } else {
                    isReview = "0";
                    PrefsUtil.putString(MyApplication.getAppContext(), "review", isReview);
                    requestSplashAd(openId);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isReview = "0";
                PrefsUtil.putString(MyApplication.getAppContext(), "review", isReview);
                requestSplashAd(openId);

            }

            // A cancelled request runs neither requestSplashAd nor jumpToNext, so nothing moves
            // the user on from this screen.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Posts opttype INF_AD with the openId wrapped in the JSON envelope. Unlike the review
     * request, this one sets no token, header or timeout.
     */
    private void requestSplashAd(final String openId) {

        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        SplashADEntity mADEntity = new SplashADEntity(openId);
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        requestEntity.setPars(mADEntity);
        requestEntity.setVersion(DeviceUtils.getVersionName());

        Gson gson = new Gson();
        String jdata = gson.toJson(requestEntity);

        params.addBodyParameter("opttype", "INF_AD");
        params.addBodyParameter("jdata", jdata);
        LogUtil.log("TAG", "请求广告ad url = " + AppUrl.APP_LOG_URL + "?opttype=INF_AD&jdata=" + jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                LogUtil.log("TAG", "请求广告 - result = " + result);

                Type responseType = new TypeToken<SplashADResponse>() {
                }.getType();
                SplashADResponse mResponse = new Gson().fromJson(result, responseType);

                if (mResponse != null && mResponse.getRet().equals("ok")) {
                    // The ad is suppressed once it has been seen three times today. Otherwise
                    // LinkOpener.showAd receives the openId and the ad data.
                    if (adShowCount >= 3) {
                        jumpToNext(openId, isReview, savedVersionName);
                    } else {
                        LinkOpener.getInstance().showAd(WelcomeActivity.this, openId, mResponse.getDatas());
                    }

                } else {
                    // A response that is not "ok", like a network error below, skips the ad and
                    // routes directly.
                    jumpToNext(openId, isReview, savedVersionName);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("TAG", "请求广告失败..." + ex.getMessage());
                jumpToNext(openId, isReview, savedVersionName);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Routes half a second after the call. Offline always leads to the default page. Online with
     * flag "0" stores "0" and uses openByOpenId when there is an openId, otherwise openDefault.
     * With flag "1", a saved version that differs from the current one resets the flag to "0" and
     * routes the same way. Otherwise an openId keeps the flag at "1" and opens the review page.
     */
    private void jumpToNext(final String openId, final String reviewFlag, final String savedVersionName) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (NetworkUtil.isNetworkAvailable()) {

                    if (reviewFlag.equals("1")) {


                        String currVersionName = DeviceUtils.getVersionName();
                        if (savedVersionName != null && !"".equals(savedVersionName)) {
                            if (!currVersionName.equals(savedVersionName)) {

                                PrefsUtil.putString(MyApplication.getAppContext(), "review", "0");
                                if (openId != null && !"".equals(openId)) {
                                    LinkOpener.getInstance().openByOpenId(WelcomeActivity.this);
                                } else {

                                    LinkOpener.getInstance().openDefault(WelcomeActivity.this);
                                }

                            } else {

                                // Without an openId the default page opens and the review flag is
                                // not rewritten.
                                if (openId != null && !"".equals(openId)) {

                                    PrefsUtil.putString(MyApplication.getAppContext(), "review", "1");
                                    LinkOpener.getInstance().openReview(WelcomeActivity.this);
                                } else {

                                    LinkOpener.getInstance().openDefault(WelcomeActivity.this);
                                }
                            }

                        } else {

                            if (openId != null && !"".equals(openId)) {

                                PrefsUtil.putString(MyApplication.getAppContext(), "review", "1");
                                LinkOpener.getInstance().openReview(WelcomeActivity.this);
                            } else {

                                LinkOpener.getInstance().openDefault(WelcomeActivity.this);
                            }

                        }

                    } else {
                        PrefsUtil.putString(MyApplication.getAppContext(), "review", "0");
                        if (openId != null && !"".equals(openId)) {
                            LinkOpener.getInstance().openByOpenId(WelcomeActivity.this);
                        } else {
                            LinkOpener.getInstance().openDefault(WelcomeActivity.this);
                        }
                    }

                } else {//网络不可用

                    // Shows a toast when the network is unavailable, then opens the default page
                    // whatever the review flag is.
                    DeviceUtils.showToast("请检查网络链接...");
                    LinkOpener.getInstance().openDefault(WelcomeActivity.this);

                }
            }
        }, 500);
    }


    /**
     * Empty, because initView starts the whole startup chain.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onClickView(View v) {


    }
}
