/*
 * Checks MainActivity against the local AppServer with a stored login. It covers the bottom menu
 * built from the server's data, the earn tab's article list, the web tabs, the update offer and
 * install, the share settings, tab switching by intent, and the Back key. Each test resets the
 * server data, and some first edit it through editData so the screen starts from changed answers.
 * Most tests call launch, which waits for the article list as a sign that startup has settled. The
 * update, task icon and share tests call start and wait only for their own result. The controller
 * is torn down after each test.
 */
package com.callarex.qx.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.callarex.qx.R;
import com.callarex.qx.activity.fragment.STFragment;
import com.callarex.qx.activity.fragment.TXFragment;
import com.callarex.qx.activity.fragment.WDFragment;
import com.callarex.qx.activity.fragment.WebPageFragment;
import com.callarex.qx.activity.fragment.ZQFragment;
import com.callarex.qx.activity.web.OpenWebActivity;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.db.ContentProviderShare;
import com.callarex.qx.net.AppUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.PlatformConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AppServer;

import static com.callarex.qx.TestSupport.editData;
import static com.callarex.qx.TestSupport.idleUntil;
import static com.callarex.qx.TestSupport.nextStarted;
import static com.callarex.qx.TestSupport.server;
import static com.callarex.qx.TestSupport.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keep test names short: Robolectric names the app's data folder after the test, and xUtils names
 * its download locks by a hash of the save path that stops telling long paths apart (the icon
 * downloads then fail as "download exists").
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Tab ids in bar order. Index i here and in FRAGMENTS is the same tab, and index 0 is the
     * article list.
     */
    private static final int[] TABS = {R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4, R.id.main_tab_5};
    /**
     * The exact fragment class each tab shows, at the same index as its id in TABS.
     */
    private static final Class<?>[] FRAGMENTS = {ZQFragment.class, WebPageFragment.class, STFragment.class, TXFragment.class, WDFragment.class};

    private AppServer server;
    /**
     * Kept so close can run the rest of the life cycle and newIntent can reach the running screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void storedLogin() {
        server = server();
        // With both values stored the screen has a login and sends oid_1001 as the openid, which
        // the URL and request checks expect.
        store("username", "oid_1001");
        store("phone_token", "tok_1001");
    }

    @After
    public void close() {
        // Null when the test failed before the screen was started.
        if (controller != null) {
            // Takes the activity through the rest of its life cycle before the next test builds
            // another one.
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        // setup runs create, start, resume and visible, so the startup requests go out here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Starts the screen and waits for the menu, the fragments and the article list. */
    private void launch() {
        start();
        // The 30 s allowance covers the menu, the fragments and the first page of articles. A list
        // with no child views means that page hasn't been bound yet.
        assertTrue("no article list", idleUntil(() -> list() != null && list().getChildCount() > 0, 30000));
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.rv_art_list);
    }

    private RadioButton tab(int i) {
        return (RadioButton) activity.findViewById(TABS[i]);
    }

    private Fragment fragment(Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // getClass() == type matches the exact class, so a fragment whose class extends
            // another listed type is returned only for its own type.
            if (f.getClass() == type) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void select(int i) {
        tab(i).performClick();
        // Idling the main looper lets the tab switch's fragment change take effect before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean back() {
        // Only the down event is sent; the return value says whether the screen handled the key
        // instead of letting it fall through.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static byte[] served(String url) throws Exception {
        // The local file name is the URL's text after its last slash, so a URL ending in /pic.png
        // maps to stubs/server/files/pic.png.
        return Files.readAllBytes(new File("stubs/server/files", url.substring(url.lastIndexOf('/') + 1)).toPath());
    }

    /** The tab's icon in one state is decoded from the downloaded file, which holds the server's picture. */
    private void assertIcon(int tab, int state, String saved, String url) throws Exception {
        // Index 1 of getCompoundDrawables is the top drawable, where the icon sits above the tab's
        // title.
        StateListDrawable icon = (StateListDrawable) tab(tab).getCompoundDrawables()[1];
        // State index 0 is the normal picture and 1 the pressed one, matching the saved file names
        // the callers pass.
        Bitmap bitmap = ((BitmapDrawable) icon.getStateDrawable(state)).getBitmap();
        File file = new File(activity.getFilesDir(), saved);
        // Robolectric records the path a bitmap was decoded from, which shows the icon came from
        // the saved file and not from a bundled resource.
        assertEquals(file.getAbsolutePath(), shadowOf(bitmap).getCreatedFromPath());
        // The saved file must match the served file byte for byte.
        assertArrayEquals(served(url), Files.readAllBytes(file.toPath()));
    }

    // Job 8: the BAR_BOTTOM menu sets titles, hidden tabs and the downloaded icons.

    @Test
    public void menuAppliesTitlesAndIcons() throws Exception {
        // The edited buttons are kept so their bpic and nonebpic URLs can be compared after
        // launch.
        List<JsonObject> buttons = new ArrayList<>();
        editData(d -> {
            JsonArray list = d.getAsJsonObject("menu").getAsJsonArray("buttoninc");
            for (int i = 0; i < 5; i++) {
                buttons.add(list.get(i).getAsJsonObject());
                // Each of the five buttons gets a numbered title, so every tab's label can be told
                // apart from the others.
                buttons.get(i).addProperty("btitle", "菜单" + (i + 1));
            }
            // isnone set to "1" on the second button should hide tab index 1 and only that one.
            buttons.get(1).addProperty("isnone", "1");
        });
        launch();
        for (int i = 0; i < 5; i++) {
            assertEquals("菜单" + (i + 1), tab(i).getText().toString());
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, tab(i).getVisibility());
            // Icons are saved under the tab's 1-based number. For example, tab index 0 gives
            // 1_normal.png from bpic and 1_pressed.png from nonebpic.
            assertIcon(i, 0, (i + 1) + "_normal.png", buttons.get(i).get("bpic").getAsString());
            assertIcon(i, 1, (i + 1) + "_pressed.png", buttons.get(i).get("nonebpic").getAsString());
        }
        // The first tab starts checked, even though tab index 1 is hidden.
        assertEquals(R.id.main_tab_1, ((RadioGroup) activity.findViewById(R.id.main_tab)).getCheckedRadioButtonId());
    }

    // Job 9: the article list of the earn tab.

    @Test
    public void articleListShowsAndOpens() {
        launch();
        String jdata = null;
        // Keeps the last ART_LIST request, which is the one that produced the rows shown.
        for (AppServer.Request r : server.getRequests()) {
            if (r.opttype.equals("ART_LIST")) {
                jdata = r.jdata;
            }
        }
        JsonObject sent = JsonParser.parseString(jdata).getAsJsonObject();
        // Every field is sent as a string, page and review included.
        assertEquals("qx_official", sent.get("channel").getAsString());
        assertEquals("oid_1001", sent.get("openid").getAsString());
        assertEquals("1", sent.get("page").getAsString());
        assertEquals("0", sent.get("review").getAsString());
        // One page fills the list: the row count equals the pagesize that was sent.
        assertEquals(Integer.parseInt(sent.get("pagesize").getAsString()), list().getAdapter().getItemCount());

        View row = list().getChildAt(0);
        // Row 0 shows the first article of the default data, with its numbered title and its
        // source.
        assertEquals("1. 城市夜跑路线推荐", ((TextView) row.findViewById(R.id.tv_art_title)).getText().toString());
        assertEquals("生活频道", ((TextView) row.findViewById(R.id.tv_art_source)).getText().toString());
        ImageView pic = (ImageView) row.findViewById(R.id.img_art_pic);
        // Glide fades a fresh picture in over the placeholder; one in its memory cache is set at once.
        assertTrue("no picture", idleUntil(() -> pic.getDrawable() instanceof GlideBitmapDrawable
                || pic.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) pic.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable, 10000));

        // A row click opens the article's page in OpenWebActivity, under the server's base URL
        // with the article id.
        row.performClick();
        Intent opened = nextStarted(activity);
        assertEquals(OpenWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.getBase() + "/files/article.html?id=1", opened.getStringExtra("url"));
    }

    // Job 10: each web tab shows its button's page; switching shows that tab's fragment only.

    @Test
    public void tabsShowTheirPages() {
        launch();
        // Switching to the third tab should leave that fragment visible and the other four hidden.
        select(2);
        // Index 0 has no page because the article list tab has no web view; the other entries name
        // the file each web tab loads.
        String[] pages = {"", "fx", "st", "tx", "wd"};
        for (int i = 0; i < 5; i++) {
            Fragment f = fragment(FRAGMENTS[i]);
            assertEquals(FRAGMENTS[i].getSimpleName(), i == 2, f.isVisible());
            if (i > 0) {
                // For i = 3 this is base + "/files/tx.html?openid=oid_1001", the stored open id
                // appended to that tab's page.
                assertEquals(server.getBase() + "/files/" + pages[i] + ".html?openid=oid_1001",
                        shadowOf(((WebPageFragment) f).webView).getLastLoadedUrl());
            }
        }
    }

    // Job 11: a newer version code offers the update; accepting installs the downloaded APK.

    @Test
    public void newerVersionInstallsApk() throws Exception {
        // Uses start, not launch, because the dialog can appear before the list is filled.
        start();
        assertTrue("no dialog", idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Accepting downloads the APK before the install screen starts, so nextStarted waits for
        // the download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install screen must be started as a new task, with a file Uri that points at the
        // downloaded APK.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("file", install.getData().getScheme());
        // The downloaded file must match the served APK byte for byte.
        assertArrayEquals(served("qx-update.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    // Rules: tabs, refresh and the task entry.

    @Test
    public void openPageFlagsSwitchTabs() {
        launch();
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.main_tab);
        // Each flag is paired with the tab index it should select: tx is 3, st is 2 and zq is 0.
        // In this order every step changes the tab.
        String[] flags = {"tx", "st", "zq"};
        int[] tabs = {3, 2, 0};
        for (int i = 0; i < flags.length; i++) {
            // newIntent delivers the intent to the running screen instead of starting another;
            // idling lets the switch apply.
            controller.newIntent(new Intent(activity, MainActivity.class).putExtra("openPageFlag", flags[i]));
            shadowOf(Looper.getMainLooper()).idle();
            // The flag is the assertion message, so a failure names the flag that went wrong.
            assertEquals(flags[i], TABS[tabs[i]], group.getCheckedRadioButtonId());
            assertTrue(flags[i], fragment(FRAGMENTS[tabs[i]]).isVisible());
        }
    }

    @Test
    public void doubleTapReloadsList() {
        launch();
        // Clearing the record after launch leaves only what the taps send.
        server.clearRequests();
        // Two taps on the first tab, which is already checked, are expected to reload the list.
        tab(0).performClick();
        tab(0).performClick();
        assertTrue("no reload", idleUntil(() -> !server.getRequests().isEmpty(), 10000));
        // Exactly one request, and it is ART_LIST: the reload fetches only the list.
        assertEquals(Collections.singletonList("ART_LIST"), server.getOpttypes());
    }

    @Test
    public void taskIconOpensItsLink() {
        start();
        ImageView task = (ImageView) activity.findViewById(R.id.img_user_task);
        // The icon becomes visible only after its data arrives from the server.
        assertTrue("no task icon", idleUntil(() -> task.getVisibility() == View.VISIBLE, 20000));
        task.performClick();
        Intent opened = nextStarted(activity);
        assertEquals(OpenWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.getBase() + "/files/task.html", opened.getStringExtra("url"));
    }

    // Rules: update check.

    @Test
    public void equalVersionNoDialog() throws Exception {
        // The served version is set to 1, which this test treats as equal to the installed code,
        // so no update is offered.
        editData(d -> d.getAsJsonObject("update").addProperty("version", "1"));
        launch();
        // The check must still have been sent, or the missing dialog would prove nothing.
        assertTrue(server.getOpttypes().contains("APP_UPDATE"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Rules: share settings (message 11 from the server's answer, 12 without one).

    @Test
    public void shareSettingsStored() {
        start();
        MyApplication app = MyApplication.getSingleton();
        // Waits for the server's share code; the other values are expected to be stored together
        // with it.
        assertTrue("not stored", idleUntil(() -> "sc_1001".equals(app.getConfig().getShareCode()), 20000));
        assertEquals("1", app.getConfig().getValidShare());
        assertEquals("1", app.getConfig().getArticleModel());
        assertEquals("share_app_1", app.getShareConfig().getShareAppId());
        // The WeChat app id from the answer is also handed to PlatformConfig.
        assertEquals("wx_app_id_test", PlatformConfig.weixinId);
        // The share app id is also written through the content provider; try-with-resources closes
        // the cursor.
        try (Cursor rows = app.getContentResolver().query(Uri.parse(ContentProviderShare.SHARE_URI), null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("share_app_1", rows.getString(rows.getColumnIndex("shareappid")));
        }
    }

    @Test
    public void shareDefaultsWithoutServer() {
        // APP_LOG_URL is a static field shared by every test, so its value is saved here and
        // restored in finally.
        String url = AppUrl.APP_LOG_URL;
        // Port 1 on localhost refuses the connection, so the share request fails and the screen
        // applies its defaults.
        AppUrl.APP_LOG_URL = "https://localhost:1/qwz/minfo/call.action";
        try {
            start();
            MyApplication app = MyApplication.getSingleton();
            assertTrue("no defaults", idleUntil(() -> "com.umeng.share".equals(app.getConfig().getValidShare()), 20000));
            // Without an answer there is no share code, and the WeChat id stays at its built-in
            // default.
            assertEquals("", app.getConfig().getShareCode());
            assertEquals("YOUR_WEIXIN_APP_ID", PlatformConfig.weixinId);
        } finally {
            AppUrl.APP_LOG_URL = url;
        }
    }

    // Rules: Back (pressed once only: a second press would end the test JVM).

    @Test
    public void backWalksWebHistory() {
        launch();
        // Selects the fourth tab, the TX web fragment.
        select(3);
        TXFragment tx = (TXFragment) fragment(TXFragment.class);
        // The tab's page, then a link followed in it (the shadow WebView keeps history only as told).
        String first = shadowOf(tx.webView).getLastLoadedUrl();
        // Pushing the tab's own page and then a second page gives a two-entry history, so the web
        // view has a page to go back to.
        shadowOf(tx.webView).pushEntryToHistory(first);
        shadowOf(tx.webView).pushEntryToHistory(server.getBase() + "/files/tx2.html");
        // Back is taken by the web view going back one page, not by the screen.
        assertTrue(back());
        assertEquals(1, shadowOf(tx.webView).getGoBackInvocations());
        assertEquals(first, tx.webView.getUrl());
        // No exit prompt appears while the web view still has a page to go back to.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstBackAsksAgain() {
        launch();
        // On the first tab the first Back is handled and shows the exit prompt instead of closing
        // the screen.
        assertTrue(back());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
