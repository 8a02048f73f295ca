/*
 * Shows a full-screen splash ad passed in the "mBean" extra, counts down six seconds on a skip
 * label, then sends the user on through LinkOpener. Tapping the image opens the ad link in an
 * external browser when openType is "1", or in OpenWebActivity when it is "0". Tapping skip and
 * letting the timer run out both do two things. They record the view in the "user_unlike_ad"
 * preference as "picUrl^count^yyyyMMdd". They then pick a destination from the cached "review"
 * preference, the saved app version, the openId and network availability. WelcomeActivity reads
 * the same preference record to decide whether to show the ad at all.
 */
package com.callarex.qx.activity.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callarex.qx.R;
import com.callarex.qx.activity.web.OpenWebActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.net.response.SplashADResponse;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LinkOpener;
import com.callarex.qx.util.LogUtil;
import com.callarex.qx.util.NetworkUtil;
import com.callarex.qx.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashADActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = SplashADActivity.class.getSimpleName();

    /**
     * getStringExtra returns null when the extra is absent, so every routing branch tests for both
     * null and empty.
     */
    private String openId = "";
    /**
     * picUrl, picLink and openType stay "" when no bean is passed, so no image is loaded and
     * tapping the image does nothing.
     */
    private String picUrl = "";
    private String picLink = "";
    private String openType = "";
    private int reviewFlag = 0;
    private ImageView adImage;
    private TextView skipText;
    private CountDownTimer countDownTimer;
    private SplashADResponse.DatasBean adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and the fullscreen flag are both set before setContentView, which
        // requestWindowFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splsh_ad);

        adImage = findViewById(R.id.image_splash_ad);
        skipText = findViewById(R.id.tv_splash_ad_skip);

        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        reviewFlag = intent.getIntExtra("review", 0);

        adData = (SplashADResponse.DatasBean) intent.getSerializableExtra("mBean");
        if (adData != null) {

            LogUtil.log(TAG, "mBean.getOpenType() = " + adData.getOpenType());

            picUrl = adData.getPicUrl();
            picLink = adData.getPicLink();
            openType = adData.getOpenType();
        }

        adImage.setOnClickListener(this);
        skipText.setOnClickListener(this);

        // The bean's getter may return null, so this tests for both null and empty before loading.
        if (picUrl != null && !picUrl.equals("")) {
            Glide.with(this).load(picUrl).into(adImage);
        }

        //计时器
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipText.setText("跳过广告" + millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                skipText.setText("即将跳转");

                // An eight-digit year-month-day string, so a stored date equals today only when it
                // was written on the same calendar day.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String currentDate = format.format(new Date());

                //看过一次广告,次数加1,然后保存到本地
                String userUnlikeAD = PrefsUtil.getString(MyApplication.getAppContext(), "user_unlike_ad", "");
                try {
                    // The record needs a caret after at least one character. For example, stored
                    // "X^2^d" with picUrl "X" becomes "X^3^<today>". Unlike the skip handler, any
                    // number of parts is accepted here. A record with only one part throws on
                    // arrData[1], and the catch below replaces it with a fresh record.
                    if (!userUnlikeAD.equals("") && userUnlikeAD.indexOf("^") > 0) {
                        String[] arrData = userUnlikeAD.split("\\^");
                        if (arrData.length > 0) {
                            if (picUrl.equals(arrData[0])) {
                                int oldTime = Integer.parseInt(arrData[1]);
                                int newTime = oldTime + 1;
                                // The count stops at 4. WelcomeActivity already suppresses the ad
                                // at 3 views on the same day, so any capped value stays above that
                                // threshold.
                                if (newTime >= 4) {
                                    newTime = 4;
                                }
                                String adFlag = arrData[0] + "^" + newTime + "^" + currentDate;
                                PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", adFlag);
                            } else {
                                String adFlag = picUrl + "^" + 1 + "^" + currentDate;
                                PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", adFlag);
                            }
                        }
                    } else {
                        String adFlag = picUrl + "^" + 1 + "^" + currentDate;
                        PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", adFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String adFlag = picUrl + "^" + 1 + "^" + currentDate;
                    PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", adFlag);
                }


                // Routing depends on the cached review flag. A value other than "0" or "1" opens
                // nothing.
                String ret = PrefsUtil.getString(MyApplication.getAppContext(), "review", "0");
                if (ret.equals("0")) {
                    // Without an openId the default page opens. With an openId, openByOpenId is
                    // used when the network is up, and openDefault when it is not.
                    if (openId == null || "".equals(openId)) {
                        LinkOpener.getInstance().openDefault(SplashADActivity.this);
                    } else {
                        if (NetworkUtil.isNetworkAvailable()) {
                            LinkOpener.getInstance().openByOpenId(SplashADActivity.this);
                        } else {
                            LinkOpener.getInstance().openDefault(SplashADActivity.this);
                        }
                    }

                } else if (ret.equals("1")) {

                    //当更新一次APP后,先去掉缓存审核状态
                    String oldVersionName = PrefsUtil.getString(MyApplication.getAppContext(), "app_version_name", "");
                    String newVersionName = DeviceUtils.getVersionName();
                    if (!"".equals(oldVersionName)) {
                        if (!oldVersionName.equals(newVersionName)) {
                            PrefsUtil.putString(MyApplication.getAppContext(), "review", "0");
                            if (openId == null || "".equals(openId)) {
                                LinkOpener.getInstance().openDefault(SplashADActivity.this);
                            } else {
                                if (NetworkUtil.isNetworkAvailable()) {
                                    LinkOpener.getInstance().openByOpenId(SplashADActivity.this);
                                } else {
                                    LinkOpener.getInstance().openDefault(SplashADActivity.this);
                                }
                            }

                        } else {

                            PrefsUtil.putString(MyApplication.getAppContext(), "review", "1");
                            if (openId == null || "".equals(openId)) {
                                LinkOpener.getInstance().openDefault(SplashADActivity.this);
                            } else {
                                if (NetworkUtil.isNetworkAvailable()) {
                                    LinkOpener.getInstance().openReview(SplashADActivity.this);
                                } else {
                                    LinkOpener.getInstance().openDefault(SplashADActivity.this);
                                }
                            }
                        }

                    } else {

                        // With no saved version name, the current install is treated as unchanged
                        // and the review flag stays "1".
                        PrefsUtil.putString(MyApplication.getAppContext(), "review", "1");
                        if (openId == null || "".equals(openId)) {
                            LinkOpener.getInstance().openDefault(SplashADActivity.this);
                        } else {
                            if (NetworkUtil.isNetworkAvailable()) {
                                LinkOpener.getInstance().openReview(SplashADActivity.this);
                            } else {
                                LinkOpener.getInstance().openDefault(SplashADActivity.this);
                            }
                        }
                    }

                }

            }
        };

        // The timer is started only after the listeners are attached. Whatever the user taps,
        // onFinish still runs after six seconds unless the activity is destroyed first.
        countDownTimer.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_splash_ad:

                if (picLink != null && !picLink.equals("")) {
                    // The browser path keeps this activity open, so the timer keeps running and
                    // later still records the view and routes onward. The in-app web path finishes
                    // the activity, and onDestroy then cancels the timer. Any other openType does
                    // nothing.
                    if (openType != null && openType.equals("1")) {

                        //浏览器打开
                        Uri uri = Uri.parse(picLink);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);

                    } else if (openType != null && openType.equals("0")) {


                        Intent intent = new Intent(SplashADActivity.this, OpenWebActivity.class);
                        intent.putExtra("url", picLink);
                        // The "isADEnter" extra with value 1 tells OpenWebActivity that it was
                        // opened from this splash ad.
                        intent.putExtra("isADEnter", 1);
                        startActivity(intent);
                        finish();
                    }
                }

                break;
            case R.id.tv_splash_ad_skip:

                // Repeats the view recording and routing of onFinish, but this handler does not
                // cancel the countdown timer.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String currentDate = format.format(new Date());

                //看过一次广告,次数加1,然后保存到本地
                String userUnlikeAD = PrefsUtil.getString(MyApplication.getAppContext(), "user_unlike_ad", "");
                try {
                    if (!userUnlikeAD.equals("") && userUnlikeAD.indexOf("^") > 0) {

                        String[] arrData = userUnlikeAD.split("\\^");
                        // Here a record must have exactly three parts. A record that contains a
                        // caret but has any other number of parts is left unchanged.
                        if (arrData.length == 3) {

                            if (picUrl.equals(arrData[0])) {
                                int oldTime = Integer.parseInt(arrData[1]);
                                int newTime = oldTime + 1;
                                if (newTime >= 4) {
                                    newTime = 4;
                                }
                                String adFlag = arrData[0] + "^" + newTime + "^" + currentDate;
                                PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", adFlag);
                            } else {
                                String adFlag = picUrl + "^" + 1 + "^" + currentDate;
                                PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", adFlag);
                            }
                        }
                    } else {
                        String adFlag = picUrl + "^" + 1 + "^" + currentDate;
                        PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", adFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    String adFlag = picUrl + "^" + 1 + "^" + currentDate;
                    PrefsUtil.putString(MyApplication.getAppContext(), "user_unlike_ad", adFlag);
                }

                String ret = PrefsUtil.getString(MyApplication.getAppContext(), "review", "0");

                // Unlike onFinish, the non-review case here calls openByOpenId whenever an openId
                // exists, without checking the network.
                if (ret.equals("0")) {
                    if (openId == null || "".equals(openId)) {
                        LinkOpener.getInstance().openDefault(SplashADActivity.this);
                    } else {
                        LinkOpener.getInstance().openByOpenId(SplashADActivity.this);
                    }

                } else if (ret.equals("1")) {//当更新一次APP后,先去掉缓存审核状态
                    String oldVersionName = PrefsUtil.getString(MyApplication.getAppContext(), "app_version_name", "");
                    String newVersionName = DeviceUtils.getVersionName();
                    if (!"".equals(oldVersionName)) {

                        if (!oldVersionName.equals(newVersionName)) {
                            PrefsUtil.putString(MyApplication.getAppContext(), "review", "0");
                            if (openId == null || "".equals(openId)) {
                                LinkOpener.getInstance().openDefault(SplashADActivity.this);
                            } else {
                                if (NetworkUtil.isNetworkAvailable()) {
                                    LinkOpener.getInstance().openByOpenId(SplashADActivity.this);
                                } else {
                                    LinkOpener.getInstance().openDefault(SplashADActivity.this);
                                }
                            }
                        } else {
                            PrefsUtil.putString(MyApplication.getAppContext(), "review", "1");
                            if (openId == null || "".equals(openId)) {
                                LinkOpener.getInstance().openDefault(SplashADActivity.this);
                            } else {
                                if (NetworkUtil.isNetworkAvailable()) {
                                    LinkOpener.getInstance().openReview(SplashADActivity.this);
                                } else {
                                    LinkOpener.getInstance().openDefault(SplashADActivity.this);
                                }
                            }
                        }

                    } else {

                        PrefsUtil.putString(MyApplication.getAppContext(), "review", "1");
                        if (openId == null || "".equals(openId)) {
                            LinkOpener.getInstance().openDefault(SplashADActivity.this);
                        } else {
                            if (NetworkUtil.isNetworkAvailable()) {
                                LinkOpener.getInstance().openReview(SplashADActivity.this);
                            } else {
                                LinkOpener.getInstance().openDefault(SplashADActivity.this);
                            }
                        }
                    }


                }

                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending onFinish from writing preferences and routing after the
        // activity is gone.
        countDownTimer.cancel();
        countDownTimer = null;
    }

}
