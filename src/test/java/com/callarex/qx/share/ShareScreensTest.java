/*
 * Tests two share screens under Robolectric, reading each share the app makes from log entries
 * under the "ShareAction" tag. start() passes the same page, image, text, title and weixin URL to
 * either screen and gives it window focus. idle() runs queued main-looper work, and the share's
 * failure answer arrives there. The tests rely on that order: for UmShareActivity a focus event
 * before the answer leaves the screen open, and one after it finishes the screen.
 */
package com.callarex.qx.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    private static final String PAGE = "https://s.test/page";
    private static final String WX = "https://s.test/wx";
    /**
     * Each logged share is the platform name followed by these fields and then the URL, e.g.
     * "share QQ title=Title text=Body url=" + PAGE + PIC.
     */
    private static final String TAIL = " title=Title text=Body url=";
    private static final String PIC = " image=https://s.test/pic.png";

    private <T extends Activity> T start(Class<T> screen, String channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("url", PAGE).putExtra("image", "https://s.test/pic.png")
                .putExtra("text", "Body").putExtra("title", "Title").putExtra("wxurl", WX);
        if (channel != null) {
            intent.putExtra("sharewechat", channel);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Focus is given once at start; the finishing checks in the tests depend on the focus
        // events that follow.
        activity.onWindowFocusChanged(true);
        return activity;
    }

    private static List<String> shares() {
        List<String> list = new ArrayList<>();
        // Messages come back in logging order, so comparing the whole list also checks that there
        // was exactly one share.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction")) {
            list.add(item.msg);
        }
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ShareActivity: one share to the channel named by "sharewechat", closed on the focus after the answer.

    @Test
    public void qqSharesTitleTextUrlAndImageAndTheAnswerLetsTheNextFocusFinish() {
        ShareActivity activity = start(ShareActivity.class, "qq");
        // QQ gets the page URL; the failure toast after idle shows the answer arrived and cleared
        // the sharing flag.
        assertEquals(Collections.singletonList("share QQ" + TAIL + PAGE + PIC), shares());
        idle();
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.sharing);
        activity.onWindowFocusChanged(true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timelineSharesTheWeixinUrl() {
        start(ShareActivity.class, "weixintmline");
        // Timeline shares carry the wx URL in place of the page URL.
        assertEquals(Collections.singletonList("share WEIXIN_CIRCLE" + TAIL + WX + PIC), shares());
    }

    @Test
    public void unknownChannelSharesNothing() {
        // An unrecognised channel logs no share, yet the screen still finishes on the next focus.
        ShareActivity activity = start(ShareActivity.class, "sina");
        idle();
        assertTrue(shares().isEmpty());
        activity.onWindowFocusChanged(true);
        assertTrue(activity.isFinishing());
    }

    // UmShareActivity: a board of four platforms; the pick is shared, QQ keeps the screen until the answer.

    @Test
    public void boardShowsTheFourPlatforms() {
        start(UmShareActivity.class, null);
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            names.add(items.getItem(i).toString());
        }
        // The board order fixes the indexes the pick tests click: 1 for WEIXIN_CIRCLE, 2 for QQ.
        assertEquals(Arrays.asList("WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"), names);
        assertTrue(shares().isEmpty());
    }

    @Test
    public void pickingQqSharesTheUrlAndStaysOpenUntilTheAnswer() {
        UmShareActivity activity = start(UmShareActivity.class, null);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(2);
        assertEquals(Collections.singletonList("share QQ" + TAIL + PAGE + PIC), shares());
        // Focus that returns before the QQ answer leaves the screen open; only focus after the
        // answer closes it.
        activity.onWindowFocusChanged(true);
        assertFalse(activity.isFinishing());
        idle();
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        activity.onWindowFocusChanged(true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingMomentsSwapsInTheWeixinUrl() {
        UmShareActivity activity = start(UmShareActivity.class, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Collections.singletonList("share WEIXIN_CIRCLE" + TAIL + WX + PIC), shares());
        // The pick also changes the screen's url field to the wx URL, not only the logged share.
        assertEquals(WX, activity.url);
    }
}
