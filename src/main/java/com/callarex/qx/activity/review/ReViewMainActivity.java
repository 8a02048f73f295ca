/*
 * Hosts a five-tab review screen and, once started, asks the server whether a newer app build
 * exists. initView ties the radio group to a single ReviewTabFragment, which is told to show tab 0
 * first. initData posts a version request. When the server reports a higher version code, the
 * network callback sends the response through the handler, and the handler passes it to
 * ApkUpdateHandler. The lifecycle overrides only log, except onDestroy, which also calls the
 * static ReviewTabFragment.onDestroy. The back key needs two presses within one second to quit the
 * process.
 */
package com.callarex.qx.activity.review;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarex.qx.R;
import com.callarex.qx.activity.review.fragment.ReviewTabFragment;
import com.callarex.qx.base.BaseActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.net.requst.AutoCheckAPKVersionEntity;
import com.callarex.qx.net.response.CheckAPKVersionResponse;
import com.callarex.qx.update.ApkUpdateHandler;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LogUtil;

import org.xutils.x;
import org.xutils.http.RequestParams;

public class ReViewMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private final String TAG = "ReViewMainActivity";
    private LinearLayout bottomMenuLayout;
    private RadioGroup tabGroup;
    private RadioButton tabButton1;
    private RadioButton tabButton2;
    private RadioButton tabButton3;
    private RadioButton tabButton4;
    private RadioButton tabButton5;


    /**
     * One fragment serves all five tabs; switching tabs calls selectTab on it rather than
     * replacing it.
     */
    private ReviewTabFragment contentFragment = null;

    /**
     * Index 0 to 4 of the tab last chosen through onCheckedChanged; starts at 0 to match the
     * selectTab(0) call in initView.
     */
    private int currentTab = 0;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, and update handling runs there whatever thread the callback used. Only
     * what == 1 carries a response in obj and leads to any action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CheckAPKVersionResponse checkAPKVersionResponse = (CheckAPKVersionResponse) msg.obj;
                    ApkUpdateHandler apkUpdateHandler = new ApkUpdateHandler(ReViewMainActivity.this);
                    apkUpdateHandler.handleUpdate(checkAPKVersionResponse);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.activity_review;
    }

    @Override
    protected void initView() {
        bottomMenuLayout = findViewById(R.id.ll_review_bottom_menu_layout);
        tabGroup = findViewById(R.id.rg_review_main_tab);
        tabButton1 = findViewById(R.id.rb_review_main_tab_1);
        tabButton2 = findViewById(R.id.rb_review_main_tab_2);
        tabButton3 = findViewById(R.id.rb_review_main_tab_3);
        tabButton4 = findViewById(R.id.rb_review_main_tab_4);
        tabButton5 = findViewById(R.id.rb_review_main_tab_5);
        // The listener is registered before contentFragment is assigned, which is why
        // onCheckedChanged null-checks the fragment.
        tabGroup.setOnCheckedChangeListener(this);

        contentFragment = ReviewTabFragment.create(this, R.id.fl_review_main_content, true);
        contentFragment.selectTab(0);
    }

    @Override
    protected void initData() {
        requestVersionCheck();
    }

    @Override
    protected void onClickView(View v) {

    }

    /**
     * Serializes a fresh AutoCheckAPKVersionEntity to JSON and posts it as form fields
     * opttype=APP_UPDATE and jdata to AppUrl.APP_LOG_URL. A reply is acted on only when it parses,
     * ret is "ok" and the version is a non-empty string.
     */
    private void requestVersionCheck() {
        AutoCheckAPKVersionEntity requestEntity = new AutoCheckAPKVersionEntity();
        Gson gson = new Gson();
        String jsonData = gson.toJson(requestEntity);
        // The query-string form is built only for the log; the request itself sends the same two
        // values in the POST body.
        LogUtil.log(TAG, "检测版本: url = " + AppUrl.APP_LOG_URL + "?opttype=APP_UPDATE&jdata=" + jsonData);
        RequestParams request = new RequestParams(AppUrl.APP_LOG_URL);
        request.addBodyParameter("opttype", "APP_UPDATE");
        request.addBodyParameter("jdata", jsonData);
        x.http().post(request, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log(TAG, "获取版本返回result = " + result);

                Gson gson = new Gson();
                CheckAPKVersionResponse checkAPKVersionResponse = gson.fromJson(result, new TypeToken<CheckAPKVersionResponse>() {
                }.getType());
                // The null check covers a body that Gson parses to nothing, such as an empty
                // result.
                if (checkAPKVersionResponse != null && checkAPKVersionResponse.getRet().equals("ok")) {
                    //返回的版本。
                    String netVersion = checkAPKVersionResponse.getDatas().getVersion(); //获取网络返回的版本
                    if (netVersion != null && !"".equals(netVersion)) {
                        try {
                            // A non-numeric version throws NumberFormatException. The catch below
                            // prints it, and no message is sent.
                            int serverVersionCode = Integer.parseInt(netVersion); //返回的code
                            int installedVersionCode = DeviceUtils.getVersionCode();  //当前应用的版本code

                            // Strictly greater, so equal codes count as current. For example,
                            // server "15" against installed 14 sends what 1 with the response, and
                            // "14" against 14 sends what 2 with no payload.
                            if (serverVersionCode > installedVersionCode) {// 有新版本，提示更新
                                LogUtil.log(TAG, "可以版本更新");
                                Message message = new Message();
                                message.obj = checkAPKVersionResponse;
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log(TAG, "版本检测失败: error : " + ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.rb_review_main_tab_1:

                if (contentFragment != null) {
                    currentTab = 0;
                    contentFragment.selectTab(0);
                }
                break;
            case R.id.rb_review_main_tab_2:
                if (contentFragment != null) {
                    currentTab = 1;
                    contentFragment.selectTab(1);
                }
                break;
            case R.id.rb_review_main_tab_3:
                if (contentFragment != null) {
                    currentTab = 2;
                    contentFragment.selectTab(2);
                }
                break;
            case R.id.rb_review_main_tab_4:
                if (contentFragment != null) {
                    currentTab = 3;
                    contentFragment.selectTab(3);
                }
                break;
            case R.id.rb_review_main_tab_5:
                if (contentFragment != null) {
                    currentTab = 4;
                    contentFragment.selectTab(4);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.log(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log(TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReviewTabFragment.onDestroy();
        LogUtil.log(TAG, "onDestroy");
    }


    /**
     * Time in milliseconds of the last back press that showed the toast. Starting at 0 means the
     * first press always shows it.
     */
    long lastExitClickTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // A press more than 1000 ms after the recorded one shows the toast and becomes the new
            // reference. For example, presses at 5000 and 5800 ms differ by 800, which quits,
            // while 5000 and 6200 differ by 1200, which shows the toast again.
            if (currentTime - lastExitClickTime > 1000) {
                Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastExitClickTime = currentTime;
            } else {
                // Finishes the activities the application tracks, then ends the process.
                MyApplication.removeAllActivity();
                System.exit(0);
            }
            // Returning true consumes the back key so the default handling does not also finish
            // this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
