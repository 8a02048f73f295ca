/*
 * The login screen offers WeChat authorisation and phone login, and shows a support QQ number and
 * a top banner fetched from the server. initView writes a share-id row into the app's content
 * provider, wires the two login buttons and a long-press on the support text, and registers the
 * activity with MyApplication. initData checks the runtime permissions and posts an INF_QQ
 * request. Its callback fills kefuEntity, the one piece of state that the long-press and click
 * handlers read. Until that request succeeds, kefuEntity is null and the long-press copies
 * nothing.
 */
package com.callarex.qx.activity.login;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.callarex.qx.R;
import com.callarex.qx.base.BaseActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.db.ContentProviderShare;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LinkOpener;
import com.callarex.qx.util.LogUtil;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.net.requst.KefuEntity;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity {
    private LinearLayout weixinLoginLayout;
    private LinearLayout phoneLoginLayout;
    private ImageView loginTopImage; //登录首页顶部Banner
    private TextView kefuText; //客服QQ
    /**
     * Assigned only inside the INF_QQ callback, and replaced on each successful response. It stays
     * null until a body parses, so every reader checks for null first.
     */
    private KefuEntity kefuEntity;

    //检测动态权限
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All three permissions are requested together under request code 1.
     * onRequestPermissionsResult only reads the first result, so the first entry
     * (READ_PHONE_STATE) decides what it logs.
     */
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void checkAndRequestPermissions(Context context) {
        int permissionReadPhoneState = ActivityCompat.checkSelfPermission(context, Manifest.
                permission.READ_PHONE_STATE);

        int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(context, Manifest.
                permission.READ_EXTERNAL_STORAGE);
        int permissionWriteExternalStorage = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogUtil.log("LoginActivity", "1 = " + permissionReadPhoneState + ",2 = " + permissionReadExternalStorage + ", 3 = " + permissionWriteExternalStorage);

        // If any one of the three permissions is missing, the whole array is requested in one
        // call. The prompt is raised through this activity, even though the check used the context
        // passed in.
        if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED ||
                permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED ||
                permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED
                ) {
            //如果缺少权限
            ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, is skipped by the
        // length check. Only index 0 is inspected, so denied storage permissions are not reported
        // here.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.log("LoginActivity", "onRequestPermissionsResult: 权限申请通过");
            } else {
                LogUtil.log("LoginActivity", "onRequestPermissionsResult: 权限申请未通过");
            }
        }
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_login;
    }


    @Override
    protected void initView() {
        // The share id is written every time the view is built, and written again before each
        // WeChat request in onClickView.
        saveShareAppId();
        weixinLoginLayout = findViewById(R.id.weixin_login);
        phoneLoginLayout = findViewById(R.id.phone_login);
        loginTopImage = findViewById(R.id.image_login_top);
        kefuText = findViewById(R.id.tv_kefu);
        weixinLoginLayout.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);


        MyApplication.addActivity(this);
        //长按客服QQ复制到剪切板
        kefuText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Nothing is copied until a response has been parsed. After that, the inner check
                // copies the server's QQ number when ret is "ok" and falls back to the
                // R.string.QQNUM resource otherwise.
                if (kefuEntity != null) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", (kefuEntity != null && kefuEntity.getRet().equals("ok")) ? kefuEntity.getDatas().getKfqq() : getString(R.string.QQNUM));
                    clipboard.setPrimaryClip(clip);
                    DeviceUtils.showToast("客服QQ 已复制到剪切板");
                }
                // Returning true consumes the long press, so no ordinary click on kefuText follows
                // it.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The application context is enough for checkSelfPermission. The request itself still goes
        // through this activity inside checkAndRequestPermissions.
        checkAndRequestPermissions(MyApplication.getAppContext());
        loadKefuInfo();
    }

    /**
     * 获取客服信息
     */
    private void loadKefuInfo() {
        // Sends a POST with a 3 s connect timeout. The body has opttype INF_QQ and a jdata JSON
        // object naming the app.
        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.setConnectTimeout(3000);
        params.addBodyParameter("opttype", "INF_QQ");
        params.addBodyParameter("jdata", "{\"appName\":\"qx\"}");
        LogUtil.log("LoginActivity", "获取客服QQ URL = " + AppUrl.APP_LOG_URL + "?opttype=INF_QQ&" + "jdata={\"appName\":\"qx\"}");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("LoginActivity", "获取客服QQ返回 suc -result = " + result);
                Gson gson = new Gson();
                // Gson returns null for an empty body, which leaves the text unchanged. Any parsed
                // body overwrites the previous kefuEntity.
                kefuEntity = gson.fromJson(result, new TypeToken<KefuEntity>() {
                }.getType());
                if (kefuEntity != null) {
                    // On "ok", the text shows the QQ group and Glide loads the banner URL.
                    // login_top_pic is shown while the image loads and if the load fails. Any
                    // other ret shows the default kefu string.
                    if (kefuEntity.getRet().equals("ok")) {
                        kefuText.setText("登录不了？加QQ群:" + kefuEntity.getDatas().getKfqq());
                        Glide.with(LoginActivity.this).load(kefuEntity.getDatas().getLoginTopPic()).placeholder(R.drawable.login_top_pic).error(R.drawable.login_top_pic).into(loginTopImage);
                    } else {
                        kefuText.setText(getString(R.string.kefu));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LogUtil.log("LoginActivity", "获取客服QQ返回 fai = " + throwable.getMessage());
                // On a network failure kefuEntity keeps its earlier value, null on first load, so
                // the long-press stays inactive and the default text is shown.
                kefuText.setText(getString(R.string.kefu));
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledEx) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 插入share_id 到数据库
     */
    private void saveShareAppId() {
        try {
            // The insert runs inside the try, so a missing provider or a failed insert is only
            // printed and does not stop initView.
            Uri uri = Uri.parse(ContentProviderShare.SHARE_URI); //定义Uri
            ContentValues values = new ContentValues(); //实例化contentValues
            values.put("shareappid", "pRM2M3YeG6yWbTp8ai4+vA==,tYNSjSVuJBVKR0yFMunO9L77xR4hyHum");
            getContentResolver().insert(uri, values); //调用插入方法
            LogUtil.info("插入成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.weixin_login:
                saveShareAppId(); //插入share_id
                //微信授权
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "carjob_wx_login";
                MyApplication.mWXApi.sendReq(req);
                DeviceUtils.showToast("正在启动微信...");
                break;
            case R.id.phone_login:
                // The phone-login screen is opened through LinkOpener on this click.
                if (kefuEntity != null && kefuEntity.getRet().equals("ok")) {
                    LinkOpener.getInstance().open(LoginActivity.this, "");
                } else {
                    LinkOpener.getInstance().open(LoginActivity.this, "");
                }
                break;
        }
    }
}
