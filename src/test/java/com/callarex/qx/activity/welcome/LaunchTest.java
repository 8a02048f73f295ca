/*
 * Drives the launch path from WelcomeActivity through the optional SplashADActivity to the login,
 * home or review screen under Robolectric, using the test server's data and stored preferences.
 * launch() builds the welcome screen, takes the intent it starts and checks that it finishes, so
 * each call is one app start. Tests change state between calls with store() and editData() and
 * read the results with stored(). showAd builds the splash screen from that intent, and advancing
 * the main looper's clock drives its countdown. The ad record is stored as url^count^date.
 */
package com.callarex.qx.activity.welcome;

import static android.os.Looper.getMainLooper;
import static com.callarex.qx.TestSupport.editData;
import static com.callarex.qx.TestSupport.nextStarted;
import static com.callarex.qx.TestSupport.store;
import static com.callarex.qx.TestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.callarex.qx.R;
import com.callarex.qx.TestSupport;
import com.callarex.qx.activity.login.LoginActivity;
import com.callarex.qx.activity.main.MainActivity;
import com.callarex.qx.activity.review.ReViewMainActivity;
import com.callarex.qx.activity.web.OpenWebActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.net.response.SplashADResponse;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Today's date as yyyyMMdd, the last field of the stored ad record, e.g. picUrl + "^1^" +
     * today after one view.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    private AppServer server;
    private String picUrl;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // URL of the ad picture in the served data; the ad records key on it.
        picUrl = server.getBase() + "/files/ad.png";
    }

    /** Starts the app's launch screen and returns the screen it moves on to. */
    private Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(welcome);
        // The welcome screen must finish once it has started the next screen.
        assertTrue(welcome.isFinishing());
        return next;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private SplashADActivity showAd(Intent intent) {
        // Fails early when launch routed somewhere other than the ad; building from the same
        // intent gives the splash its extras, such as mBean.
        assertEquals(SplashADActivity.class.getName(), screen(intent));
        return Robolectric.buildActivity(SplashADActivity.class, intent).setup().get();
    }

    @Test
    public void adIsShownForSixSecondsThenCountedAndRoutedOn() {
        Intent ad = launch();
        // The ad's data reaches the splash as a serialized DatasBean under "mBean".
        assertEquals(picUrl, ((SplashADResponse.DatasBean) ad.getSerializableExtra("mBean")).getPicUrl());
        SplashADActivity splash = showAd(ad);
        // After five seconds the ad is still up. Two more seconds pass its countdown, which
        // records one view for today and, with no user stored, routes to login.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(picUrl + "^1^" + today, stored("user_unlike_ad"));
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void withoutAdTheLoginAndReviewStateChooseTheScreen() throws Exception {
        editData(d -> d.remove("ad"));
        // No ad and no stored user lead to login; storing a username sends the next start home.
        assertEquals(LoginActivity.class.getName(), screen(launch()));
        store("username", "oid_1001");
        assertEquals(MainActivity.class.getName(), screen(launch()));
        editData(d -> {
            d.remove("ad");
            // A review entry with this channel and version sends the start to the review screen
            // and stores "review" as "1".
            d.getAsJsonArray("review").add(JsonParser.parseString("{\"channel\":\"qx_official\",\"version\":\"1.0\"}"));
        });
        assertEquals(ReViewMainActivity.class.getName(), screen(launch()));
        assertEquals("1", stored("review"));
    }

    @Test
    public void adRecordCountsViewsOfTheDayUpToFour() {
        // A record from another day is cleared to an empty string on launch, and the ad is still
        // shown.
        store("user_unlike_ad", picUrl + "^2^20200101");
        Intent ad = launch();
        assertEquals("", stored("user_unlike_ad"));
        // With three views recorded today, the next start skips the ad and goes to login.
        store("user_unlike_ad", picUrl + "^3^" + today);
        assertEquals(LoginActivity.class.getName(), screen(launch()));
        // Skipping the earlier ad twice stores a count of four both times, so the count does not
        // rise past four.
        for (int view = 0; view < 2; view++) {
            SplashADActivity splash = showAd(ad);
            splash.findViewById(R.id.tv_splash_ad_skip).performClick();
            assertEquals(picUrl + "^4^" + today, stored("user_unlike_ad"));
            assertEquals(LoginActivity.class.getName(), screen(shadowOf(splash).getNextStartedActivity()));
        }
    }

    @Test
    public void splashWithoutItsAdRoutesOnWhenSkippedOrTimedOut() {
        // An intent without the mBean extra: the splash still routes on, both when skipped and
        // when its timer runs out.
        Intent noAd = new Intent(MyApplication.getAppContext(), SplashADActivity.class);
        SplashADActivity skipped = Robolectric.buildActivity(SplashADActivity.class, noAd).setup().get();
        skipped.findViewById(R.id.tv_splash_ad_skip).performClick();
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(skipped).getNextStartedActivity()));
        SplashADActivity timedOut = Robolectric.buildActivity(SplashADActivity.class, noAd).setup().get();
        // Seven seconds covers the splash countdown, after which it routes to login without a tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(timedOut).getNextStartedActivity()));
    }

    @Test
    public void adOfTypeOneOpensItsLinkInTheBrowser() throws Exception {
        // With openType "1", a tap on the picture opens the link with ACTION_VIEW and the splash
        // stays open.
        editData(d -> d.getAsJsonObject("ad").addProperty("openType", "1"));
        SplashADActivity splash = showAd(launch());
        splash.findViewById(R.id.image_splash_ad).performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getBase() + "/files/adlink.html", browser.getDataString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void versionChangeSkipsTheReviewQueryAndNoNetworkLeadsToLogin() throws Exception {
        editData(d -> d.remove("ad"));
        // A stored version name that differs from the app's resets "review" to "0", and the start
        // makes no APP_TYPE request, so the stored "1" is not used.
        store("app_version_name", "0.9");
        store("review", "1");
        store("username", "oid_1001");
        assertEquals(MainActivity.class.getName(), screen(launch()));
        assertEquals("0", stored("review"));
        assertFalse(server.getOpttypes().contains("APP_TYPE"));

        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start goes to login and shows the network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(LoginActivity.class.getName(), screen(launch()));
        assertEquals("请检查网络链接...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageFromTheAdLoadsItsLinkAndRoutesOnWhenLeft() {
        store("username", "oid_1001");
        // With the openType as served, tapping the picture closes the splash and opens
        // OpenWebActivity on the ad link.
        SplashADActivity splash = showAd(launch());
        splash.findViewById(R.id.image_splash_ad).performClick();
        assertTrue(splash.isFinishing());
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(OpenWebActivity.class.getName(), screen(page));
        OpenWebActivity web = Robolectric.buildActivity(OpenWebActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web_open);
        assertEquals(server.getBase() + "/files/adlink.html", shadowOf(webView).getLastLoadedUrl());
        // Leaving the page routes home, because a username is stored, and closes the page.
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(), screen(shadowOf(web).getNextStartedActivity()));
        assertTrue(web.isFinishing());
    }
}
