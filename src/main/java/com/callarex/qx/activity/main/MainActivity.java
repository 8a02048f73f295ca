/*
 * Runs the app's five-tab home screen: it fetches a server-defined bottom menu, caches the tab
 * icons as files, builds the tab fragments, checks for a newer APK, shows an optional user-task
 * icon and applies share settings. Network calls go through xUtils and parse JSON with Gson.
 * Results either update fields directly or post a Message to messageHandler, which applies titles,
 * icons, update prompts and share configuration. The menu path runs loadBottomMenu, then either
 * goes straight to the handler when the saved bottomVersion matches, or goes through
 * downloadBottomIcons and downloadIcon, which count finished files before posting.
 * fragmentSwitcher stays null until that path completes, so tab switching, the double-tap refresh
 * and the back key each check it first.
 */
package com.callarex.qx.activity.main;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.callarex.qx.R;
import com.callarex.qx.activity.fragment.BottomFragmentManager;
import com.callarex.qx.activity.fragment.STFragment;
import com.callarex.qx.activity.fragment.TXFragment;
import com.callarex.qx.activity.fragment.WDFragment;
import com.callarex.qx.activity.fragment.ZQFragment;
import com.callarex.qx.base.BaseActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.db.ContentProviderShare;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.net.requst.AutoCheckAPKVersionEntity;
import com.callarex.qx.net.requst.BaseRequestEntity;
import com.callarex.qx.net.requst.UserTaskRequestEntity;
import com.callarex.qx.net.response.BottomMenuResponse;
import com.callarex.qx.net.response.CheckAPKVersionResponse;
import com.callarex.qx.net.response.UserTaskResponseEntity;
import com.callarex.qx.share.ShareInitTask;
import com.callarex.qx.update.ApkUpdateHandler;
import com.callarex.qx.util.CommonUtils;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LinkOpener;
import com.callarex.qx.util.LogUtil;
import com.callarex.qx.util.NetworkUtil;
import com.callarex.qx.util.PrefsUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * The activity is its own RadioGroup listener, so every checked-id change in the tab bar reaches
 * onCheckedChanged, which maps the five button ids to fragment indexes 0 to 4.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private final String TAG = "MainActivity";
    /**
     * 标识bottom menu下载的图标数量,当下载数量等于datas.size()*2之后，设置bottom menu
     */
    private int downloadedIconCount = 0;
    /**
     * 标识当前tab位置
     */
    private int currentTabIndex = 0;

    /**
     * Entry point for the user task: showTaskIcon shows or hides it, and a tap opens the task link
     * only after a task response has been stored.
     */
    private ImageView userTaskImage;
    /**
     * tab切换
     */
    private RadioGroup tabGroup;
    /**
     * 管理tab中的五个按钮
     */
    private RadioButton tab1Button, tab2Button, tab3Button, tab4Button, tab5Button;
    /**
     * 底部菜单布局,是否显示
     */
    private LinearLayout bottomMenuLayout;
    /**
     * 判断按钮双击的时间
     */
    long lastTapTime = 0;
    /**
     * 判断按钮双击的次数
     */
    int tapCount = 0;
    /**
     * Handler消息的id
     */
    private final int msgBottomMenu = 0x10;
    /**
     * Handled like msgBottomMenu, except that a null payload leaves the saved bottomVersion
     * untouched instead of clearing it.
     */
    private final int msgBottomMenuRetry = 0x11;
    /**
     * Carries a CheckAPKVersionResponse only after checkAppVersion has confirmed that its version
     * number is greater than the installed version code.
     */
    private final int msgVersionCheck = 0x101;

    /**
     * 底部管理器
     */
    private BottomFragmentManager fragmentSwitcher = null;
    /**
     * Last parsed reply from loadBottomMenu; downloadBottomIcons reads the version to save from
     * this field, so it must be assigned before icons are downloaded.
     */
    private BottomMenuResponse bottomMenuResponse = null;
    /**
     * Replaced on every successful task reply, even when ret is not "ok"; the task icon's click
     * handler acts only when this is non-null.
     */
    private UserTaskResponseEntity userTaskResponse = null;

    /**
     * 处理异步请求返回的消息
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the Looper of the thread that builds the activity,
            // so every case below runs there, and callers hand view changes to it by posting a
            // Message with a what code and a payload in obj.
            switch (msg.what) {
                // A new ApkUpdateHandler is created for each message, with this activity as its
                // context, and receives the already-filtered version response.
                case msgVersionCheck:
                    CheckAPKVersionResponse versionResponse = (CheckAPKVersionResponse) msg.obj;
                    ApkUpdateHandler apkUpdateHandler = new ApkUpdateHandler(MainActivity.this);
                    //处理新版本
                    apkUpdateHandler.handleUpdate(versionResponse);
                    break;
                // Titles and visibility are applied before the icons are loaded from the files
                // directory. A null payload clears bottomVersion, so the next loadBottomMenu finds
                // no saved version and downloads every icon again.
                case msgBottomMenu:
                    BottomMenuResponse menuResponse = (BottomMenuResponse) msg.obj;
                    if (menuResponse != null) {
                        setBottomMenuTitles(menuResponse);
                        applyTabIcons();
                    } else {
                        PrefsUtil.putString(MyApplication.getAppContext(), "bottomVersion", "");
                        DeviceUtils.showToast("获取底部菜单异常，请重启APP");
                    }
                    break;
                case msgBottomMenuRetry:
                    BottomMenuResponse responseEntity = (BottomMenuResponse) msg.obj;
                    if (responseEntity != null) {
                        setBottomMenuTitles(responseEntity);
                        applyTabIcons();
                    } else {
                        DeviceUtils.showToast("获取底部菜单异常，请重启APP");
                    }
                    break;
                // Message 11 carries a raw Map of remote share settings; a null map leaves the
                // current share configuration as it was.
                case 11:
                    Map amap = (Map) msg.obj;
                    if (amap != null) {
                        applyRemoteConfig(MyApplication.getSingleton(), amap);
                    }
                    break;
                // Message 12 carries no payload and installs the built-in share defaults instead
                // of remote values.
                case 12:
                    applyDefaultShareConfig(MyApplication.getSingleton());
                    break;
            }
        }

    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.log(TAG, "onNewIntent-------------");
        if (intent == null) {
            return;
        }
        // openPageFlag picks a tab when the activity receives a new intent: "tx" selects the
        // fourth button, "zq" the first and "st" the third. Any other value, or no extra, leaves
        // the current tab unchanged.
        String data = intent.getStringExtra("openPageFlag");
        if ((data != null) && (data.equals("tx"))) {
            // Checking a button fires onCheckedChanged, which performs the fragment switch. If
            // fragmentSwitcher is still null, only the radio selection moves.
            if (this.tabGroup.getCheckedRadioButtonId() != R.id.main_tab_4) {
                this.tabGroup.check(R.id.main_tab_4);
            }
            return;
        }
        if ((data != null) && (data.equals("zq"))) {
            if (this.tabGroup.getCheckedRadioButtonId() != R.id.main_tab_1) {
                this.tabGroup.check(R.id.main_tab_1);
            }
            return;
        }
        if ((data != null) && (data.equals("st"))) {
            if (this.tabGroup.getCheckedRadioButtonId() != R.id.main_tab_3) {
                this.tabGroup.check(R.id.main_tab_3);
            }
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");

        // Paired with MobclickAgent.onPause so the analytics library can measure each stay on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * Left empty; every startup request is started from initView instead.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onClickView(View view) {
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

        // ShareInitTask runs off the main thread and is handed messageHandler, whose cases 11 and
        // 12 apply share settings on the handler's thread.
        MyApplication.getSingleton().runOnOtherThread(new ShareInitTask(messageHandler, MyApplication.getSingleton()));

        userTaskImage = findViewById(R.id.img_user_task);

        tabGroup = findViewById(R.id.main_tab);
        bottomMenuLayout = findViewById(R.id.ll_bottom_menu_layout);
        tab1Button = findViewById(R.id.main_tab_1);
        tab2Button = findViewById(R.id.main_tab_2);
        tab3Button = findViewById(R.id.main_tab_3);
        tab4Button = findViewById(R.id.main_tab_4);
        tab5Button = findViewById(R.id.main_tab_5);

        // Tab changes are routed to this activity's onCheckedChanged, which depends on
        // fragmentSwitcher having been built.
        tabGroup.setOnCheckedChangeListener(this);

        tab1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();

                // Two taps within 300 ms count as a double tap. Example: with lastTapTime 0, a tap
                // at 1000 ms stores 1000 and sets tapCount to 0; a tap at 1200 ms is 200 ms later,
                // so tapCount becomes 1 and case 1 refreshes the first fragment. A tap at 1600 ms
                // instead would start a new pair.
                if (currentTime - lastTapTime <= 300) {
                    tapCount++;
                } else {
                    lastTapTime = currentTime;
                    tapCount = 0;
                }
                switch (tapCount) {
                    case 1: {
                        // Clearing both values makes the next tap start a fresh pair instead of
                        // counting toward a triple tap.
                        lastTapTime = 0;
                        tapCount = 0;
                        //双击刷新赚钱页
                        if (fragmentSwitcher != null) {
                            // Index 0 is cast to ZQFragment, so this depends on
                            // BottomFragmentManager placing that fragment first.
                            ZQFragment zqFragment = (ZQFragment) fragmentSwitcher.getFragment(0);
                            zqFragment.refreshContent();
                        } else {
                            DeviceUtils.showToast("获取数据异常，请重启APP");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        userTaskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(TAG, "点击了----------------------");
                // Until requestUserTask has stored a reply, taps are only logged; afterwards
                // LinkOpener receives the linkUrl from the reply's datas.
                if (userTaskResponse != null) {
                    LinkOpener.getInstance().openLink(MainActivity.this, userTaskResponse.getDatas().getLinkUrl());
                }

            }
        });

        // All three requests start only if a network is available when the view is built; no retry
        // is scheduled in this class when it is not.
        if (NetworkUtil.isNetworkAvailable()) {
            loadBottomMenu();
            requestUserTask();
            checkAppVersion();
        } else {
            DeviceUtils.showToast("网络链接失败...请退出重试!");
        }
    }

    /**
     * 获取用户活动
     */
    private void requestUserTask() {
        // The saved username is sent as the openId. The default, an empty string, means nobody is
        // stored, and the request is skipped.
        String openId = PrefsUtil.getString(MyApplication.getAppContext(), "username", "");
        if (!"".equals(openId)) {
            UserTaskRequestEntity requestEntity = new UserTaskRequestEntity(openId, getString(R.string.app_channel));
            BaseRequestEntity<UserTaskRequestEntity> baseRequestEntity = new BaseRequestEntity<>();
            // The envelope carries app credentials, the installed version name and the task
            // parameters. It is sent as JSON in the jdata form field next to opttype ART_ACT, the
            // same two-field format the other requests here use.
            baseRequestEntity.setApp_token("YOUR_APP_TOKEN");
            baseRequestEntity.setApp_id("YOUR_APP_ID");
            baseRequestEntity.setPars(requestEntity);
            baseRequestEntity.setVersion(DeviceUtils.getVersionName());
            Gson gson = new Gson();
            String joson = gson.toJson(baseRequestEntity);
            LogUtil.log(TAG, "获取用户活动: url = " + AppUrl.APP_LOG_URL + "?opttype=ART_ACT&jdata" + "=" + joson);
            RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
            params.addBodyParameter("opttype", "ART_ACT");
            params.addBodyParameter("jdata", joson);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.log(TAG, "获取用户活动成功:result" + " = " + result);

                    Gson gson = new Gson();
                    userTaskResponse = gson.fromJson(result, new TypeToken<UserTaskResponseEntity>() {
                    }.getType());
                    // Only a reply whose ret is "ok" updates the icon; other replies leave the
                    // icon's visibility as the layout set it.
                    if (userTaskResponse.getRet().equals("ok")) {
                        showTaskIcon(userTaskResponse);
                    }
                }

                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    LogUtil.log(TAG, "获取用户活动成功:error = " + error.getMessage());
                    DeviceUtils.showToast("获取用户活动失败: error : " + error.getMessage());
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            LogUtil.log(TAG, "获取openId == null");
        }
    }


    /**
     * 显示用户活动入口
     */
    private void showTaskIcon(UserTaskResponseEntity userTaskResponse) {
        // display is compared as a string. "true" shows the icon and loads picUrl with Glide,
        // using the bundled task drawable while loading and on failure. "false" hides it. Any
        // other value leaves the visibility unchanged.
        if (userTaskResponse.getDatas().getDisplay().equals("true")) {
            userTaskImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(userTaskResponse.getDatas().getPicUrl()).placeholder(R.drawable.ico_task).error(R.drawable.ico_task).into(userTaskImage);
        } else if (userTaskResponse.getDatas().getDisplay().equals("false")) {
            userTaskImage.setVisibility(View.GONE);
        }
    }

    /**
     * 检测版本是否需要更新
     */
    private void checkAppVersion() {
        // Posts opttype APP_UPDATE with a default-constructed request entity serialized by Gson.
        // Unlike the other requests, it adds no app credentials here.
        AutoCheckAPKVersionEntity requestEntity = new AutoCheckAPKVersionEntity();
        Gson gson = new Gson();
        String joson = gson.toJson(requestEntity);
        LogUtil.log(TAG, "检测版本: url = " + AppUrl.APP_LOG_URL + "?opttype=APP_UPDATE&jdata" + "=" + joson);
        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.addBodyParameter("opttype", "APP_UPDATE");
        params.addBodyParameter("jdata", joson);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log(TAG, "获取版本返回result" + " = " + result);
                Gson gson = new Gson();
                CheckAPKVersionResponse checkAPKVersionResponse = gson.fromJson(result, new TypeToken<CheckAPKVersionResponse>() {
                }.getType());
                // The server's version string is parsed as an int and must be strictly greater
                // than the installed version code. Example: "27" against code 26 posts
                // msgVersionCheck. "26" posts nothing, and so does "2.7", because its
                // NumberFormatException is caught and printed.
                if (checkAPKVersionResponse != null && checkAPKVersionResponse.getRet().equals("ok")) {
                    String version = checkAPKVersionResponse.getDatas().getVersion();
                    if (version != null && !"".equals(version)) {
                        try {
                            int apkCode = Integer.parseInt(version);
                            if (apkCode > DeviceUtils.getVersionCode()) {
                                LogUtil.log(TAG, "可以版本更新");
                                Message msg = new Message();
                                msg.obj = checkAPKVersionResponse;
                                msg.what = msgVersionCheck;
                                // The update prompt is handed to messageHandler rather than built
                                // here, so ApkUpdateHandler runs on the handler's thread with the
                                // activity as context.
                                messageHandler.sendMessage(msg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                LogUtil.log(TAG, "版本检测失败: error : " + error.getMessage());
                DeviceUtils.showToast("版本检测失败: error : " + error.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Bottom menu load
     */
    private void loadBottomMenu() {
        // Login info must be a two-element array, and only its first element goes into the
        // request. Any other shape skips the menu fetch entirely and leaves fragmentSwitcher null.
        final String[] loginInfo = CommonUtils.getLoginInfo(MyApplication.getAppContext());
        if (loginInfo != null && loginInfo.length == 2) {
            com.callarex.qx.entity.BottomMenuRequest.BottomMenuRequestParams menuRequestParams =
                    new com.callarex.qx.entity.BottomMenuRequest.BottomMenuRequestParams(loginInfo[0], getString(R.string.app_channel));
            com.callarex.qx.entity.BottomMenuRequest bottomMenuRequest = new com.callarex.qx.entity.BottomMenuRequest();
            bottomMenuRequest.setApp_id("YOUR_APP_ID");
            bottomMenuRequest.setApp_token("YOUR_APP_TOKEN");
            bottomMenuRequest.setVersion(DeviceUtils.getVersionName());
            bottomMenuRequest.setPars(menuRequestParams);

            Gson gson = new Gson();
            final String json = gson.toJson(bottomMenuRequest);
            LogUtil.log(TAG, "autoCheckBottomIconAndName: url=\n" +
                    AppUrl.APP_BASE_URL + "minfo/call.action?opttype=BAR_BOTTOM" + "&jdata=" + json);
            //检测底部菜单是否发生变化
            RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
            params.addBodyParameter("opttype", "BAR_BOTTOM");
            params.addBodyParameter("jdata", json);
            // Besides the shared jdata format, this request adds an appsign header and a 10 second
            // connect timeout.
            params.addHeader("appsign", "YOUR_APP_SIGN");
            params.setConnectTimeout(10000);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    //获取返回的图标的信息
                    LogUtil.log(TAG, "result = " + result);
                    Gson gson = new Gson();
                    bottomMenuResponse = gson.fromJson(result, new TypeToken<BottomMenuResponse>() {
                    }.getType());
                    // Only "ok" replies are used. isShowFXZQText is stored app-wide as 1 or 0 and
                    // toggles bottomMenuLayout; any value other than "1" hides the layout.
                    if (bottomMenuResponse != null && bottomMenuResponse.getRet().equals("ok")) {
                        //判断是否显示分销赚钱文字
                        String isShowFXZQText = bottomMenuResponse.getIsShowFXZQText();
                        //显示的时候是1 ；否则都隐藏起来。
                        if (isShowFXZQText.equals("1")) {
                            MyApplication.setIsShowFXZQText(1);
                            bottomMenuLayout.setVisibility(View.VISIBLE);
                        } else {
                            MyApplication.setIsShowFXZQText(0);
                            bottomMenuLayout.setVisibility(View.GONE);
                        }
                        //保存数据
                        PrefsUtil.putString(MyApplication.getAppContext(), "bottomMenuData", result);
                        String versionOld = PrefsUtil.getString(MyApplication.getAppContext(), "bottomVersion", "");
                        LogUtil.log(TAG, "bottomVersion = " + versionOld);
                        // The saved bottomVersion decides whether the icon files on disk can be
                        // reused. Example: saved "3" and reply "3" applies the menu at once from
                        // the existing files. Saved "3" and reply "4", or nothing saved, go
                        // through downloadBottomIcons, which records "4" first.
                        if (versionOld != null && !"".equals(versionOld)) {
                            if (versionOld.equals(bottomMenuResponse.getVersion())) {
                                Message msg = new Message();
                                msg.what = msgBottomMenu;
                                msg.obj = bottomMenuResponse;
                                messageHandler.sendMessage(msg);

                                //初始化Fragment数据
                                fragmentSwitcher = BottomFragmentManager.getInstance(MainActivity.this, R.id.fl_main_content, true, bottomMenuResponse);
                                fragmentSwitcher.showFragment(0);

                            } else {
                                //开始下载
                                downloadBottomIcons(bottomMenuResponse);
                            }

                        } else {
                            //开始下载
                            downloadBottomIcons(bottomMenuResponse);
                        }
                    }
                }

                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    // On failure, fragmentSwitcher stays null, so the tabs, the double tap and the
                    // back key only log or show their error toasts.
                    LogUtil.log(TAG, "error = " + error.getMessage());
                    DeviceUtils.showToast("获取数据失败..." + error.getMessage());
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    /**
     * 下载图标
     *
     * @param response：底部菜单实体bean
     */
    private void downloadBottomIcons(BottomMenuResponse response) {
        //开始下载底部菜单图标
        String version = bottomMenuResponse.getVersion();
        // The new version is saved before any download finishes. If a later launch finds the
        // versions equal, applyTabIcons falls back to bundled drawables for any icon pair that is
        // incomplete on disk.
        PrefsUtil.putString(MyApplication.getAppContext(), "bottomVersion", version);

        String filePath = MyApplication.getAppContext().getFilesDir().getPath();

        // 清空所有的文件，再下载
        File filesDir = MyApplication.getAppContext().getFilesDir();
        // Every top-level entry in the app's files directory is deleted, not only earlier icons,
        // so nothing else kept there survives a menu change. A failed delete, such as on a
        // non-empty directory, is only logged.
        File[] files = filesDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                LogUtil.log(TAG, "删除了:" + file.getAbsolutePath());
                LogUtil.log(TAG, "删除了:" + file.delete());
            }
        }

        LogUtil.log(TAG, "开始下载底部菜单图标");
        List<BottomMenuResponse.DatasBean.ButtonincBean> icons = response.getDatas().getButtoninc();
        if ((icons != null) && (icons.size() > 0)) {
            // Icons are numbered from 1: entry i is saved as (i+1)_normal.png from bpic and
            // (i+1)_pressed.png from nonebpic, the names applyTabIcons looks for. Example: five
            // entries give 1_normal.png through 5_pressed.png, ten downloads in all.
            for (int i = 0; i < icons.size(); ++i) {
                LogUtil.log(TAG, "下载 i = " + i);
                String normalIconPath = filePath + "/" + (i + 1) + "_normal.png";
                //保存为_normal.png
                downloadIcon(response, icons.get(i).getBpic(), normalIconPath, false);

                //保存为_pressed.png
                String pressedIconPath = filePath + "/" + (i + 1) + "_pressed.png";
                downloadIcon(response, icons.get(i).getNonebpic(), pressedIconPath, false);

            }
        } else {
            LogUtil.log(TAG, "icons == null");
        }
    }

    /**
     * Downloads one file to savePath. The response is kept only to know the expected total and to
     * build the menu once the last file has arrived.
     */
    private void downloadIcon(final BottomMenuResponse response, final String url, final String savePath, boolean isAutoRename) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(10000);
        params.setSaveFilePath(savePath);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(File result) {
                this.onFileDownloaded(result);
            }

            public void onFileDownloaded(File file) {
                // Only successful downloads raise the counter. It starts at 0 for each activity
                // instance and is not reset between batches.
                downloadedIconCount++;
                LogUtil.log(TAG, "下载图标" + savePath + "成功!!!\n" + "文件存放路径" + ":" + file.getAbsolutePath());
            }


            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LogUtil.log(TAG, "下载失败 : " + throwable.getMessage() + "," + downloadedIconCount);

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after each download ends, successfully or not, and compares the counter
                // with twice the button count. Example: with five buttons, the menu is posted and
                // the fragments built only on the call that sees ten successes; at nine, nothing
                // happens.
                int countIcon = response.getDatas().getButtoninc().size() * 2;
                LogUtil.log(TAG, "图标下载" + " -- size = " + countIcon + ","
                        + "当前下载的数量 : " + downloadedIconCount);
                if (downloadedIconCount == countIcon) {
                    //更改底部菜单的文字
                    Message msg = new Message();
                    msg.what = msgBottomMenu;
                    msg.obj = response;
                    messageHandler.sendMessage(msg);

                    //初始化Fragment数据
                    fragmentSwitcher = BottomFragmentManager.getInstance(MainActivity.this, R.id.fl_main_content, true, response);
                    fragmentSwitcher.showFragment(0);
                }
            }
        });
    }

    private void setBottomMenuTitles(BottomMenuResponse dataResponse) {
        LogUtil.log(TAG, "设置底部菜单文字");
        if (dataResponse != null) {
            // Titles and visibility are applied only when there are exactly five buttons, one per
            // RadioButton; any other count leaves the bar as laid out. isnone "1" hides a tab and
            // any other value shows it. Example: isnone values 0,0,1,0,0 hide only the third tab.
            if ((dataResponse.getDatas().getButtoninc() != null)
                    && (dataResponse.getDatas().getButtoninc().size() == 5)) {

                if (dataResponse.getDatas().getButtoninc().get(0).getIsnone().equals("1")) {
                    tab1Button.setVisibility(View.GONE);
                } else {
                    tab1Button.setVisibility(View.VISIBLE);
                }
                if (dataResponse.getDatas().getButtoninc().get(1).getIsnone().equals("1")) {
                    tab2Button.setVisibility(View.GONE);
                } else {
                    tab2Button.setVisibility(View.VISIBLE);
                }
                if (dataResponse.getDatas().getButtoninc().get(2).getIsnone().equals("1")) {
                    tab3Button.setVisibility(View.GONE);
                } else {
                    tab3Button.setVisibility(View.VISIBLE);
                }
                if (dataResponse.getDatas().getButtoninc().get(3).getIsnone().equals("1")) {
                    tab4Button.setVisibility(View.GONE);
                } else {
                    tab4Button.setVisibility(View.VISIBLE);
                }
                if (dataResponse.getDatas().getButtoninc().get(4).getIsnone().equals("1")) {
                    tab5Button.setVisibility(View.GONE);
                } else {
                    tab5Button.setVisibility(View.VISIBLE);
                }


                tab1Button.setText(dataResponse.getDatas().getButtoninc().get(0).getBtitle());
                tab2Button.setText(dataResponse.getDatas().getButtoninc().get(1).getBtitle());
                tab3Button.setText(dataResponse.getDatas().getButtoninc().get(2).getBtitle());
                tab4Button.setText(dataResponse.getDatas().getButtoninc().get(3).getBtitle());
                tab5Button.setText(dataResponse.getDatas().getButtoninc().get(4).getBtitle());
            }
        } else {
            DeviceUtils.showToast("获取底部菜单信息失败，请重启app!");
        }
    }


    /**
     * Each tab uses its downloaded pair only when both files exist. If either file is missing, the
     * tab gets its bundled gray and active drawables, so no tab mixes one remote image with one
     * built-in image.
     */
    private void applyTabIcons() {
        // The paths must match those written in downloadBottomIcons: the files directory plus
        // n_normal.png and n_pressed.png for n from 1 to 5.
        String filePath = MyApplication.getAppContext().getFilesDir().getPath();
        Bitmap normalBitmap, pressedBitmap;
        File normalFile1 = new File(filePath + "/" + 1 + "_normal.png");
        File pressedFile1 = new File(filePath + "/" + 1 + "_pressed.png");

        File normalFile2 = new File(filePath + "/" + 2 + "_normal.png");
        File pressedFile2 = new File(filePath + "/" + 2 + "_pressed.png");

        File normalFile3 = new File(filePath + "/" + 3 + "_normal.png");
        File pressedFile3 = new File(filePath + "/" + 3 + "_pressed.png");

        File normalFile4 = new File(filePath + "/" + 4 + "_normal.png");
        File pressedFile4 = new File(filePath + "/" + 4 + "_pressed.png");

        File normalFile5 = new File(filePath + "/" + 5 + "_normal.png");
        File pressedFile5 = new File(filePath + "/" + 5 + "_pressed.png");


        if (normalFile1.exists() && pressedFile1.exists()) {
            LogUtil.log(TAG, "赚钱图标存在!!!可以加载");
            StateListDrawable response = buildStateDrawableFromFiles(normalFile1, pressedFile1);
            // setCompoundDrawables draws with the drawable's own bounds, so each icon is given a
            // 20 dp square first; a StateListDrawable starts with empty bounds and would not show.
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab1Button.setCompoundDrawables(null, response, null, null);
        } else {
            LogUtil.log(TAG, "赚钱图标不存在!!!加载默认的");
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zq_gray);
            pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zq_active);
            StateListDrawable response = buildStateDrawable(normalBitmap, pressedBitmap);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab1Button.setCompoundDrawables(null, response, null, null);
        }

        if (normalFile2.exists() && pressedFile2.exists()) {
            LogUtil.log(TAG, "分销图标存在!!!可以加载");
            StateListDrawable response = buildStateDrawableFromFiles(normalFile2, pressedFile2);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab2Button.setCompoundDrawables(null, response, null, null);
        } else {
            LogUtil.log(TAG, "分销图标不存在!!!加载默认的");
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fx_gray);
            pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fx_active);
            StateListDrawable response = buildStateDrawable(normalBitmap, pressedBitmap);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab2Button.setCompoundDrawables(null, response, null, null);
        }

        if (normalFile3.exists() && pressedFile3.exists()) {
            LogUtil.log(TAG, "收徒图标存在!!!可以加载");
            StateListDrawable response = buildStateDrawableFromFiles(normalFile3, pressedFile3);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab3Button.setCompoundDrawables(null, response, null, null);
        } else {
            LogUtil.log(TAG, "收徒图标不存在!!!加载默认的");
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st_gray);
            pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st_active);
            StateListDrawable response = buildStateDrawable(normalBitmap, pressedBitmap);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab3Button.setCompoundDrawables(null, response, null, null);
        }

        if (normalFile4.exists() && pressedFile4.exists()) {
            LogUtil.log(TAG, "提现图标存在!!!可以加载");
            StateListDrawable response = buildStateDrawableFromFiles(normalFile4, pressedFile4);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab4Button.setCompoundDrawables(null, response, null, null);
        } else {
            LogUtil.log(TAG, "提现图标不存在!!!加载默认的");
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tx_gray);
            pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tx_active);
            StateListDrawable response = buildStateDrawable(normalBitmap, pressedBitmap);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab4Button.setCompoundDrawables(null, response, null, null);
        }

        if (normalFile5.exists() && pressedFile5.exists()) {
            LogUtil.log(TAG, "我的图标存在!!!可以加载");
            StateListDrawable response = buildStateDrawableFromFiles(normalFile5, pressedFile5);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab5Button.setCompoundDrawables(null, response, null, null);
        } else {
            LogUtil.log(TAG, "我的图标不存在!!!加载默认的");
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.my_gray);
            pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.my_active);
            StateListDrawable response = buildStateDrawable(normalBitmap, pressedBitmap);
            response.setBounds(0, 0, DeviceUtils.dp2px(20.0F), DeviceUtils.dp2px(20.0F));
            tab5Button.setCompoundDrawables(null, response, null, null);
        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so the checked entry is added
     * before the unchecked one. Here the first file, written from bpic, shows while the tab is
     * checked, and the second, from nonebpic, shows otherwise.
     */
    private StateListDrawable buildStateDrawableFromFiles(File normalFile, File checkedFile) {

        Bitmap normalBitmap = BitmapFactory.decodeFile(normalFile.getAbsolutePath());
        Bitmap pressedBitmap = BitmapFactory.decodeFile(checkedFile.getAbsolutePath());

        StateListDrawable drawable = new StateListDrawable();
        BitmapDrawable normalDrawable = new BitmapDrawable(normalBitmap);
        BitmapDrawable pressedDrawable = new BitmapDrawable(pressedBitmap);
        drawable.addState(new int[]{android.R.attr.state_checked}, normalDrawable);
        drawable.addState(new int[]{-android.R.attr.state_checked}, pressedDrawable);
        return drawable;
    }

    /**
     * Here the second argument is the checked image. With zq_gray and zq_active, the active
     * drawable shows while the tab is checked and the gray one shows otherwise.
     */
    private StateListDrawable buildStateDrawable(Bitmap normalBitmap, Bitmap checkedBitmap) {
        StateListDrawable drawable = new StateListDrawable();
        BitmapDrawable normalDrawable = new BitmapDrawable(checkedBitmap);
        BitmapDrawable pressedDrawable = new BitmapDrawable(normalBitmap);
        drawable.addState(new int[]{android.R.attr.state_checked}, normalDrawable);
        drawable.addState(new int[]{-android.R.attr.state_checked}, pressedDrawable);
        return drawable;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // currentTabIndex changes only when fragmentSwitcher exists. A selection made before the
        // menu loads is therefore not remembered, and the back key still treats the screen as
        // index 0.
        switch (checkedId) {
            case R.id.main_tab_1:
                if (fragmentSwitcher != null) {
                    currentTabIndex = 0;
                    fragmentSwitcher.showFragment(0);
                } else {
                    LogUtil.log(TAG, "controller == null");
                }

                break;

            case R.id.main_tab_2:
                if (fragmentSwitcher != null) {
                    currentTabIndex = 1;
                    fragmentSwitcher.showFragment(1);
                } else {
                    LogUtil.log(TAG, "controller == null");
                }

                break;

            case R.id.main_tab_3:
                if (fragmentSwitcher != null) {
                    currentTabIndex = 2;
                    fragmentSwitcher.showFragment(2);
                } else {
                    LogUtil.log(TAG, "controller == null");
                }

                break;
            case R.id.main_tab_4:
                if (fragmentSwitcher != null) {
                    currentTabIndex = 3;
                    fragmentSwitcher.showFragment(3);
                } else {
                    LogUtil.log(TAG, "controller == null");
                }
                break;
            case R.id.main_tab_5:
                if (fragmentSwitcher != null) {
                    currentTabIndex = 4;
                    fragmentSwitcher.showFragment(4);
                } else {
                    LogUtil.log(TAG, "controller == null");
                }

                break;
        }
    }

    /**
     * Time of the back press that showed the exit prompt. A second press within 2000 ms of it ends
     * the app.
     */
    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回
            {
                // Back is handled in this order. With no fragment manager, a toast is shown and
                // the default handling follows. On index 0, or when the current fragment is
                // missing, the two-press exit applies. Fragments with a WebView first step back
                // through their page history.
                if (fragmentSwitcher != null) {
                    if (fragmentSwitcher.getFragment(currentTabIndex) == null || currentTabIndex == 0) {
                        long currentTime = System.currentTimeMillis();
                        // Example: a press at 10000 ms with lastBackPressTime 0 is more than 2000
                        // ms later, so it shows the toast, stores 10000 and consumes the event. A
                        // press at 11500 ms is within the window and exits; a press at 12500 ms
                        // would prompt again.
                        if (currentTime - lastBackPressTime > 2000) {
                            Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                            lastBackPressTime = currentTime;
                            return true;
                        } else {
                            MyApplication.removeAllActivity();
                            System.exit(0);
                        }
                    } else {
                        // STFragment, TXFragment and WDFragment each expose a public webView. Back
                        // moves through that history while canGoBack is true, and only an
                        // exhausted or absent history reaches the two-press exit.
                        if (fragmentSwitcher.getFragment(currentTabIndex) instanceof STFragment) {
                            STFragment mSTFragment = (STFragment) fragmentSwitcher.getFragment(currentTabIndex);
                            if (mSTFragment.webView != null && mSTFragment.webView.canGoBack()) {
                                mSTFragment.webView.goBack();
                                return true;
                            } else {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastBackPressTime > 2000) {
                                    Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                    lastBackPressTime = currentTime;
                                    return true;
                                } else {
                                    MyApplication.removeAllActivity();
                                    System.exit(0);
                                    return super.onKeyDown(keyCode, event);
                                }
                            }
                        } else if (fragmentSwitcher.getFragment(currentTabIndex) instanceof TXFragment) {
                            TXFragment txFragment = (TXFragment) fragmentSwitcher.getFragment(currentTabIndex);
                            if (txFragment.webView != null && txFragment.webView.canGoBack()) {
                                txFragment.webView.goBack();
                                return true;
                            } else {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastBackPressTime > 2000) {
                                    Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                    lastBackPressTime = currentTime;
                                    return true;
                                } else {
                                    MyApplication.removeAllActivity();
                                    System.exit(0);
                                    return super.onKeyDown(keyCode, event);
                                }
                            }
                        } else if (fragmentSwitcher.getFragment(currentTabIndex) instanceof WDFragment) {
                            WDFragment wdFragment = (WDFragment) fragmentSwitcher.getFragment(currentTabIndex);
                            if (wdFragment.webView != null && wdFragment.webView.canGoBack()) {
                                wdFragment.webView.goBack();
                                return true;
                            } else {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastBackPressTime > 2000) {
                                    Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                    lastBackPressTime = currentTime;
                                    return true;
                                } else {
                                    MyApplication.removeAllActivity();
                                    System.exit(0);
                                    return super.onKeyDown(keyCode, event);
                                }
                            }
                        } else {
                            // Any other fragment type has no history to step through and goes
                            // straight to the two-press exit.
                            long currentTime = System.currentTimeMillis();
                            if (currentTime - lastBackPressTime > 2000) {
                                Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                lastBackPressTime = currentTime;
                                return true;
                            } else {
                                MyApplication.removeAllActivity();
                                System.exit(0);
                            }
                        }
                    }
                } else {
                    DeviceUtils.showToast("获取信息失败，请重启APP");
                }
            }
            break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* ======= Remote config ======= */

    private static void applyRemoteConfig(MyApplication appRef, Map amap) {
        // Copies string values from the remote map into the app's share and general configuration;
        // a missing key arrives as null and is passed on as null. The method is static and works
        // on the application object, so it uses no activity state.
        appRef.getShareConfig().setShareAppId((String) amap.get("shareappid"));
        saveShareAppId(appRef, (String) amap.get("shareappid"));

        appRef.getConfig().setShareCode((String) amap.get("sharecode"));
        appRef.getConfig().setValidShare((String) amap.get("validshare"));
        appRef.getConfig().setInvalidShare((String) amap.get("invalidshare"));
        appRef.getConfig().setValidPath((String) amap.get("validpath"));
        appRef.getConfig().setArticleModel((String) amap.get("articlemodel"));

        // The share library's platform keys: one pair comes from the map and the others are fixed
        // values.
        PlatformConfig.setWeixin((String) amap.get("wxappid"), (String) amap.get("wxappsecret"));
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

    private static void saveShareAppId(MyApplication appRef, String shareAppId) {
        // Null or empty ids are not stored. An insert failure is printed and swallowed so the rest
        // of the share setup still runs.
        if (!android.text.TextUtils.isEmpty(shareAppId)) {
            try {
                Uri uri = Uri.parse(ContentProviderShare.SHARE_URI);
                ContentValues values = new ContentValues();
                values.put("shareappid", shareAppId);
                appRef.getContentResolver().insert(uri, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void applyDefaultShareConfig(MyApplication appRef) {
        // Apply default share config.
        appRef.getConfig().setValidShare("com.umeng.share");
        // Only validShare and validPath are set here; the share code, invalid share and article
        // model keep whatever values the configuration already holds.
        appRef.getConfig().setValidPath("/mobileApk/com.tencent.doufa.apk");
        // Apply default platform keys.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is obtained through a static getInstance, so its teardown is a static call
        // too, made each time this activity is destroyed.
        BottomFragmentManager.onDestroy();
    }
}
