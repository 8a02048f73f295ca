/*
 * Drives the login screens under Robolectric against the local AppServer, whose data and request
 * record are reset before each test. The tests cover the login screen's support line, and phone
 * login with good, wrong and malformed input. They also feed WeChat answers straight into
 * WXEntryActivity.onResp. Each one checks the screen opened next, the stored login values and
 * which requests reached the server.
 */
package com.callarex.qx.activity.login;

import static com.callarex.qx.TestSupport.idleUntil;
import static com.callarex.qx.TestSupport.nextStarted;
import static com.callarex.qx.TestSupport.store;
import static com.callarex.qx.TestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.callarex.qx.R;
import com.callarex.qx.TestSupport;
import com.callarex.qx.activity.main.MainActivity;
import com.callarex.qx.activity.review.ReViewMainActivity;
import com.callarex.qx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppServer server;

    @Before
    public void setUp() {
        // Each test starts from the server's default data with an empty request record, so the
        // opttype checks see only that test's traffic.
        server = TestSupport.server();
    }

    /**
     * Returns as soon as the click is made; callers wait for the server's answer with nextStarted
     * or idleUntil.
     */
    private PhoneLoginActivity phoneLogin(String mobile, String password) {
        // This is the same extra that LinkOpener.open passes; it is left empty here.
        Intent intent = new Intent().putExtra("loginPicUrl", "");
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_account_auto)).setText(mobile);
        ((EditText) activity.findViewById(R.id.login_password_et)).setText(password);
        activity.findViewById(R.id.btn_phone_login).performClick();
        return activity;
    }

    private static boolean toastSays(String text) {
        // Only the newest toast counts, so each check has to run before a later toast replaces it.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginScreenShowsTheQqGroupCopiesItAndOpensPhoneLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView kefu = (TextView) login.findViewById(R.id.tv_kefu);
        // The support text is filled in from the server's answer, so the test waits for it instead
        // of reading it directly.
        assertTrue(idleUntil(() -> kefu.getText().toString().equals("登录不了？加QQ群:800012345"), 15000));
        // A long press copies only the group number, without the label around it.
        kefu.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        login.findViewById(R.id.phone_login).performClick();
        Intent phone = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), phone.getComponent().getClassName());
        // The phone login opens on top of the login screen, which stays open below it.
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneLoginStoresTheIdentityAndOpensHome() {
        PhoneLoginActivity activity = phoneLogin("13800000000", "123456");
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // These three values are the ones the default server data gives for account 1001.
        assertEquals("oid_1001", stored("username"));
        assertEquals("tok_1001", stored("phone_token"));
        assertEquals("ums_1001", stored("umeng_share_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneLoginRules() {
        // With this stored version name and the review flag set, a good login is expected to go to
        // the review home instead of MainActivity.
        store("app_version_name", "1.0");
        store("review", "1");
        assertEquals(ReViewMainActivity.class.getName(), nextStarted(phoneLogin("13800000000", "123456")).getComponent().getClassName());

        PhoneLoginActivity refused = phoneLogin("13800000000", "654321");
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is up while the wrong-password request is pending, and it closes
        // once the refusal arrives.
        assertTrue(progress.isShowing());
        assertTrue(idleUntil(() -> toastSays("登录失败:手机号或密码错误"), 15000));
        assertFalse(progress.isShowing());

        server.clearRequests();
        // A ten-digit number and a blank password are both rejected on the device with the same
        // toast.
        phoneLogin("1380000000", "123456");
        assertTrue(toastSays("手机号或密码不能为空"));
        phoneLogin("13800000000", " ");
        assertTrue(toastSays("手机号或密码不能为空"));
        // Gives any request half a second to reach the server before checking that none of them
        // was a LOGIN_MB.
        idleUntil(() -> false, 500);
        assertFalse(server.getOpttypes().contains("LOGIN_MB"));
        // A refused login leaves the screen open for another try.
        assertFalse(refused.isFinishing());
    }

    /**
     * Builds a granted auth answer, as WeChat would send it, with a fixed code that the server
     * accepts.
     */
    private static SendAuth.Resp authAnswer(String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.state = state;
        resp.code = "wx_code_ok";
        return resp;
    }

    @Test
    public void weixinAuthAnswerLogsInAsThePhoneLoginDoes() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // onResp is called directly, which skips handleIntent and the WeChat API.
        entry.onResp(authAnswer("carjob_wx_login"));
        assertEquals(MainActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        assertEquals("oid_1001", stored("username"));
        assertEquals("tok_1001", stored("phone_token"));
        // The LOGIN_WX request's jdata must carry the code under wxcode and the channel taken from
        // resources.
        String jdata = server.getRequests().get(server.getOpttypes().indexOf("LOGIN_WX")).jdata;
        assertTrue(jdata, jdata.contains("\"wxcode\":\"wx_code_ok\"") && jdata.contains("\"channel\":\"qx_official\""));
    }

    @Test
    public void weixinRules() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A state other than the login's own is ignored: the screen closes and no request is sent.
        entry.onResp(authAnswer("another_state"));
        assertTrue(entry.isFinishing());
        idleUntil(() -> false, 500);
        assertTrue(server.getRequests().isEmpty());

        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp badCode = authAnswer("carjob_wx_login");
        // The server refuses this code, so the screen shows the failure toast and then closes.
        badCode.code = "wx_code_bad";
        refused.onResp(badCode);
        assertTrue(idleUntil(() -> toastSays("登录失败:微信授权无效") && refused.isFinishing(), 15000));
    }
}
