/*
 * Handles phone-number-and-password login and holds the login request path it shares with WeChat
 * login. initData loads the top banner from the launching intent's loginPicUrl extra, or fetches
 * it through the INF_QQ request when that extra is empty. The login button checks the trimmed
 * inputs, encodes the password, and builds a LOGIN_MB request. The static postLogin sends it,
 * saves the returned identity to preferences, and routes to the home or review screen using the
 * stored review flag and app version. The progress dialog is shown before the post and dismissed
 * when the request finishes.
 */
package com.callarex.qx.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarex.qx.R;
import com.callarex.qx.base.BaseActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.util.CryptoUtils;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LinkOpener;
import com.callarex.qx.util.LogUtil;
import com.callarex.qx.util.PrefsUtil;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.net.requst.KefuEntity;
import com.callarex.qx.net.requst.LoginRequestEntity;
import com.callarex.qx.net.response.LoginResponse;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;

public class PhoneLoginActivity extends BaseActivity {
    private EditText accountEdit; //用户名
    private EditText passwordEdit; //密码
    private Button phoneLoginButton; //登录按键
    private ProgressDialog progressDialog = null;
    private String phoneNumber;
    private String password;
    private ImageView loginTopImageView;
    /**
     * Used here only to get the banner URL. The support QQ text is not shown on this screen.
     */
    private KefuEntity kefuEntity = null;
    private String loginPicUrl; //登录页面顶部图

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initView() {
        accountEdit = findViewById(R.id.login_account_auto);
        passwordEdit = findViewById(R.id.login_password_et);
        phoneLoginButton = findViewById(R.id.btn_phone_login);
        loginTopImageView = findViewById(R.id.image_phone_login_top);
        phoneLoginButton.setOnClickListener(this);
        // Created once and reused for every attempt. It is not cancelable, so the user cannot
        // dismiss it while a request is running; postLogin's onFinished closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录...");
        progressDialog.setCancelable(false);
    }

    @Override
    protected void initData() {
        loginPicUrl = getIntent().getStringExtra("loginPicUrl");
        // A non-empty URL from the intent is loaded straight into the banner. An empty string
        // starts the INF_QQ request to fetch it instead.
        if (!loginPicUrl.equals("")) {
            Glide.with(PhoneLoginActivity.this).load(loginPicUrl).into(loginTopImageView);
        } else {
            loadKefuInfo();
        }
    }

    /**
     * 获取客服信息
     */
    private void loadKefuInfo() {
        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.setConnectTimeout(3000);
        params.addBodyParameter("opttype", "INF_QQ");
        params.addBodyParameter("jdata", "{\"appName\":\"qx\"}");
        LogUtil.log("LoginActivity", "获取客服QQ URL = " + AppUrl.APP_LOG_URL + "?opttype=INF_QQ&" + "jdata={\"appName\":\"qx\"}");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("PhoneLoginActivity", "获取客服QQ返回 suc -result = " + result);
                Gson gson = new Gson();
                kefuEntity = gson.fromJson(result, new TypeToken<KefuEntity>() {
                }.getType());
                // Only the banner is updated. On a non-"ok" reply or a network error, the image
                // set in the layout stays.
                if (kefuEntity != null && kefuEntity.getRet().equals("ok")) {
                    Glide.with(PhoneLoginActivity.this).load(kefuEntity.getDatas().getLoginTopPic()).placeholder(R.drawable.login_top_pic).error(R.drawable.login_top_pic).into(loginTopImageView);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LogUtil.log("LoginActivity", "获取客服QQ返回 fai = " + throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledEx) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_login: //登录
                // Both values are trimmed first, so " 13800000000 " passes as 11 characters. Only
                // the length is checked, not whether the characters are digits. A 10-character
                // number gets the same "empty" toast as a blank field.
                phoneNumber = accountEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (phoneNumber != null && !"".equals(phoneNumber) && 11 == phoneNumber.length()
                        && passwordEdit != null && !"".equals(password)) {
                    loginWithPhone(phoneNumber, password);
                } else {
                    DeviceUtils.showToast("手机号或密码不能为空");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 手机登录
     */
    private void loginWithPhone(String phone, String pwd) {
        //手机号登录
        LoginRequestEntity.LoginMBData loginMBData = new LoginRequestEntity.LoginMBData(phone, CryptoUtils.getCipher(CryptoUtils.PASSWORD_KEY).encode(pwd));
        // The password is encoded with the PASSWORD_KEY cipher before it goes into LoginMBData.
        // The request entity then wraps that data with fixed id and token strings.
        LoginRequestEntity loginRequestEntity = new LoginRequestEntity("YOUR_APP_ID", "YOUR_APP_TOKEN", loginMBData);
        // This JSON becomes the jdata body parameter. The logged URL only mirrors it and is not
        // the address used.
        String jsonString = new Gson().toJson(loginRequestEntity);
        LogUtil.log("PhoneLoginActivity", "url = " + AppUrl.APP_BASE_URL + "minfo/call.action?opttype=LOGIN_MB&jdata=" + jsonString);
        RequestParams loginRequest = new RequestParams(AppUrl.APP_LOG_URL);
        loginRequest.addBodyParameter("opttype", "LOGIN_MB");
        loginRequest.addBodyParameter("jdata", jsonString);
        // The connect timeout is 10 s, longer than the 3 s used for the support-info request.
        loginRequest.setConnectTimeout(10000);
        loginRequest.setHeader("appsign", "YOUR_APP_SIGN");
        // The dialog must be shown before posting, because postLogin dismisses it in onFinished.
        // xUtils calls onFinished after success, error or cancel.
        progressDialog.show();
        postLogin(this, loginRequest, progressDialog);
    }

    /**
     * Sends a login request (LOGIN_MB here, LOGIN_WX from WXEntryActivity). On success it stores the
     * returned identity and opens the home or review screen from activity; any other activity than
     * this one (WXEntryActivity) is closed once the request ends.
     */
    public static void postLogin(final Activity activity, RequestParams loginRequest, final ProgressDialog progressDialog) {
        x.http().post(loginRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("PhoneLoginActivity", "result = " + result);
                Gson gson = new Gson();
                // An empty body parses to null. Then neither branch below runs, and the user only
                // sees the dialog close.
                LoginResponse loginResponse = gson.fromJson(result, new TypeToken<LoginResponse>() {
                }.getType());
                if (loginResponse != null && loginResponse.getRet().equals("ok")) { //成功
                    // The openid, the usercode and the umeng share id are saved under the keys
                    // read elsewhere, and the stored password is cleared.
                    PrefsUtil.put(MyApplication.getAppContext(), "username", loginResponse.getDatas().getOpenid()); //账户ID
                    PrefsUtil.put(MyApplication.getAppContext(), "phone_token", loginResponse.getDatas().getUsercode()); //access_token
                    PrefsUtil.put(MyApplication.getAppContext(), "password", "");
                    PrefsUtil.put(MyApplication.getAppContext(), "umeng_share_id", loginResponse.getDatas().getUmengShareId());


                    // Suppose the stored version is "1.0" and the installed one is "1.1": review
                    // is reset to "0" and the home screen opens. If the stored version is empty or
                    // matches, the existing review flag decides. "1" opens the review screen, and
                    // any other value is normalised to "0" and opens home.
                    String appVersionName = PrefsUtil.get(MyApplication.getAppContext(), "app_version_name", "");
                    String review = PrefsUtil.get(MyApplication.getAppContext(), "review", "0");
                    //版本号变化，关闭审核模式
                    if (!"".equals(appVersionName) && !appVersionName.equals(DeviceUtils.getVersionName())) {
                        PrefsUtil.put(MyApplication.getAppContext(), "review", "0");
                        LinkOpener.getInstance().openHome(activity);
                    } else {
                        if (review.equals("1")) { //审核模式
                            PrefsUtil.put(MyApplication.getAppContext(), "review", "1");
                            LinkOpener.getInstance().openReview(activity);
                        } else { //正式模式
                            PrefsUtil.put(MyApplication.getAppContext(), "review", "0");
                            LinkOpener.getInstance().openHome(activity);
                        }
                    }

                } else if (loginResponse != null && loginResponse.getRet().equals("failed")) {
                    // A "failed" reply with a null message shows no toast. Ret values other than
                    // "ok" and "failed" are ignored.
                    if (loginResponse.getReturn_msg() != null)
                        DeviceUtils.showToast("登录失败:" + loginResponse.getReturn_msg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LogUtil.log("PhoneLoginActivity", "error = " + throwable.getMessage());
                // The toast shows the network exception's message, which may be null.
                DeviceUtils.showToast("登录失败:" + throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledEx) {

            }

            @Override
            public void onFinished() {
                // The isShowing check skips dismissing a dialog that is no longer on screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // WXEntryActivity has no layout: it closes after any answer, while the phone login's
                // screen stays open for another try.
                if (!(activity instanceof PhoneLoginActivity)) {
                    activity.finish();
                }
            }
        });
    }
}
