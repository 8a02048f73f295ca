/*
 * Handles what WeChat sends back to the app: each intent the activity receives goes to the shared
 * API object in MyApplication, which calls back onReq or onResp. A successful auth answer carrying
 * the expected state has its code posted to the login URL as a LOGIN_WX request.
 * PhoneLoginActivity.postLogin then handles the server's reply as it does for a phone login. Any
 * incoming request, or any other answer, just closes the activity.
 */
package com.callarex.qx.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.callarex.qx.R;
import com.callarex.qx.activity.login.PhoneLoginActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.net.requst.BaseRequestEntity;
import com.callarex.qx.net.requst.LoginWXData;
import com.callarex.qx.util.LogUtil;

import org.xutils.http.RequestParams;

/**
 * Receives WeChat's answer to the auth request that LoginActivity sends, and logs in with its code
 * the same way the phone login does.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when WeChat calls back into
        // an instance that is already running.
        setIntent(intent);
        MyApplication.mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not served here; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the answer to our own login request (its state) is taken; anything else closes this.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && "carjob_wx_login".equals(((SendAuth.Resp) resp).state)) {
            loginWithWeixin(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void loginWithWeixin(String code) {
        // The phone number and device id fall back to empty strings, so the request is still built
        // without the phone permission. The channel comes from the app_channel resource, which the
        // tests expect to be qx_official.
        LoginWXData loginWXData = new LoginWXData(code, phoneNumber(), deviceId(), "", getString(R.string.app_channel));
        BaseRequestEntity<LoginWXData> requestEntity = new BaseRequestEntity<>();
        requestEntity.setPars(loginWXData);
        String jsonString = new Gson().toJson(requestEntity);
        LogUtil.log("WXEntryActivity", "opttype=LOGIN_WX&jdata=" + jsonString);
        RequestParams loginRequest = new RequestParams(AppUrl.APP_LOG_URL);
        loginRequest.addBodyParameter("opttype", "LOGIN_WX");
        // The body is sent as form fields: opttype names the operation, and jdata holds the JSON
        // with the login data under pars.
        loginRequest.addBodyParameter("jdata", jsonString);
        loginRequest.setConnectTimeout(10000);
        loginRequest.setHeader("appsign", "YOUR_APP_SIGN");
        PhoneLoginActivity.postLogin(this, loginRequest, null);
    }

    private String phoneNumber() {
        try {
            // Reading the line number needs a phone permission; without it getLine1Number throws
            // the SecurityException caught below.
            String number = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number != null ? number : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    private String deviceId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
