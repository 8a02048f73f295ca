/*
 * Checks app-wide rules under Robolectric that belong to no single screen: the application's setup
 * and launcher entry, LinkOpener's routing, stored login info, cache clearing and the share
 * content provider. The routing checks start from plain Activity callers and read the intent each
 * one started, along with whether the call finished the caller. Stored values come from
 * TestSupport.store, so results depend on what earlier lines of the same test stored.
 */
package com.callarex.qx.util;

import static com.callarex.qx.TestSupport.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.callarex.qx.activity.login.LoginActivity;
import com.callarex.qx.activity.login.PhoneLoginActivity;
import com.callarex.qx.activity.main.MainActivity;
import com.callarex.qx.activity.review.ReViewMainActivity;
import com.callarex.qx.activity.web.OpenWebActivity;
import com.callarex.qx.activity.welcome.SplashADActivity;
import com.callarex.qx.activity.welcome.WelcomeActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.db.ContentProviderShare;
import com.callarex.qx.net.response.SplashADResponse;
import com.callarex.qx.share.CacheCleaner;
import com.google.gson.Gson;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Test
    public void appStartsAsItsManifestSaysAndLaunchesTheWelcomeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The running application is the same object MyApplication returns as its singleton, and
        // its mWXApi field is set once the app has started.
        assertSame(app, MyApplication.getSingleton());
        assertNotNull(MyApplication.mWXApi);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent names the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
    }

    private static Activity caller() {
        // A bare Activity serves as caller, so any intent it starts or any finish comes from the
        // opener.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent opened(Activity caller, Class<?> screen, boolean callerCloses) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Checks both the target class and whether the call finished the caller.
        assertEquals(callerCloses, caller.isFinishing());
        return intent;
    }

    @Test
    public void linkOpenerTargetsExtrasAndWhichCallerCloses() {
        LinkOpener opener = LinkOpener.getInstance();
        Activity caller = caller();
        opener.open(caller, "https://pic");
        // open passes its URL to phone login as "loginPicUrl" and openLink passes its URL to the
        // web screen as "url"; neither finishes the caller, so one caller serves both.
        assertEquals("https://pic", opened(caller, PhoneLoginActivity.class, false).getStringExtra("loginPicUrl"));
        opener.openLink(caller, "https://page");
        assertEquals("https://page", opened(caller, OpenWebActivity.class, false).getStringExtra("url"));

        // The calls that follow finish their caller, so each gets a fresh one whose finishing
        // state reflects only that call.
        caller = caller();
        opener.openDefault(caller);
        opened(caller, LoginActivity.class, true);
        caller = caller();
        opener.openHome(caller);
        opened(caller, MainActivity.class, true);
        caller = caller();
        opener.openByOpenId(caller);
        opened(caller, MainActivity.class, true);
        caller = caller();
        opener.openReview(caller);
        opened(caller, ReViewMainActivity.class, true);

        // With "review" stored as "1", showAd passes the review flag as the int 1, along with the
        // openId and the ad bean.
        store("review", "1");
        SplashADResponse.DatasBean ad = new Gson().fromJson("{\"picUrl\":\"https://ad.png\"}", SplashADResponse.DatasBean.class);
        caller = caller();
        opener.showAd(caller, "oid_1001", ad);
        Intent intent = opened(caller, SplashADActivity.class, true);
        assertEquals("oid_1001", intent.getStringExtra("openId"));
        assertEquals(1, intent.getIntExtra("review", 0));
        assertEquals("https://ad.png", ((SplashADResponse.DatasBean) intent.getSerializableExtra("mBean")).getPicUrl());
    }

    @Test
    public void loginInfoNeedsBothTheOpenIdAndTheToken() {
        // Login info is null until both the openId under "username" and the token under
        // "phone_token" are stored; then it is that pair, in that order.
        assertNull(CommonUtils.getLoginInfo(MyApplication.getAppContext()));
        store("username", "oid_1001");
        assertNull(CommonUtils.getLoginInfo(MyApplication.getAppContext()));
        store("phone_token", "tok_1001");
        assertArrayEquals(new String[]{"oid_1001", "tok_1001"}, CommonUtils.getLoginInfo(MyApplication.getAppContext()));
    }

    @Test
    public void cacheCleanerEmptiesNestedFolders() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clean");
        File nested = new File(dir, "a/b");
        assertTrue(nested.mkdirs() && new File(nested, "f.txt").createNewFile());
        // Clearing removes nested folders and files but keeps the folder itself, which is left
        // empty.
        CacheCleaner.clearPath(dir.getPath());
        assertTrue(dir.isDirectory());
        assertArrayEquals(new String[0], dir.list());
    }

    @Test
    public void shareProviderKeepsTheInsertedRows() {
        Uri uri = Uri.parse(ContentProviderShare.SHARE_URI);
        for (String id : new String[]{"app_a", "app_b"}) {
            ContentValues values = new ContentValues();
            values.put("shareappid", id);
            assertTrue(MyApplication.getAppContext().getContentResolver().insert(uri, values) != null);
        }
        // Ordering by _id returns the rows in insert order, and the count shows both inserts were
        // kept.
        Cursor cursor = MyApplication.getAppContext().getContentResolver().query(uri, new String[]{"shareappid"}, null, null, "_id");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("app_a", cursor.getString(0));
        cursor.moveToNext();
        assertEquals("app_b", cursor.getString(0));
        assertFalse(cursor.moveToNext());
        cursor.close();
    }
}
