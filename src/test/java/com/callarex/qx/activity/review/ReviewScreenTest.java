/*
 * Checks the review screen against the served review data under Robolectric. setUp loads the
 * expected items by type from the server's data file. Each test opens ReViewMainActivity, waits
 * for the asynchronous load, then compares rows, started intents, dialogs or toasts.
 * assertFirstRowShows waits for the list's first row and checks the fields it shows against one
 * item, so the tests depend on the list being the first child of the content frame. The picture
 * test carries one flow across two screens: the tapped row's intent builds GirlInfoActivity, and
 * that screen's share intent is checked against the served file's bytes.
 */
package com.callarex.qx.activity.review;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarex.qx.R;
import com.callarex.qx.TestSupport;
import com.callarex.qx.activity.review.bean.girl.GirlBean;
import com.callarex.qx.activity.review.girlinfo.GirlInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReviewScreenTest {

    /** The server's REVIEW_LIST items by type, as it sends them. */
    private JsonObject items;

    @Before
    public void setUp() throws Exception {
        // The placeholder is replaced by the running server's base, so URLs in the expected items
        // match what the app was served; the picture test compares them directly.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")
                .replace("{base}", TestSupport.server().getBase());
        items = JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("reviewItems");
    }

    private static ReViewMainActivity open() {
        return Robolectric.buildActivity(ReViewMainActivity.class).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        // Takes the RecyclerView as child 0 of the content frame; any other view placed first
        // there would make this cast fail.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fl_review_main_content)).getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String name(JsonObject item) {
        return item.getAsJsonObject("u").get("name").getAsString();
    }

    private static String file(String url) {
        // Maps a served URL to its local copy by its last path segment, e.g. base +
        // "/files/p1.jpg" gives "stubs/server/files/p1.jpg"; everything up to the last slash is
        // dropped.
        return "stubs/server/files/" + url.substring(url.lastIndexOf('/') + 1);
    }

    /** The list's first row once it shows the item's name, checked against the item. */
    private static void assertFirstRowShows(Activity activity, JsonObject item) {
        // Rows arrive after an asynchronous load, so this waits until the first row exists and
        // shows the expected name; the count check comes first so getChildAt(0) is not read on an
        // empty list. The wait's result is not asserted, so a timeout shows up as the name
        // mismatch below.
        TestSupport.idleUntil(() -> list(activity).getChildCount() > 0
                && name(item).equals(text(list(activity).getChildAt(0), R.id.tv_review_duanzi_name)), 15000);
        View row = list(activity).getChildAt(0);
        assertEquals(name(item), text(row, R.id.tv_review_duanzi_name));
        assertEquals(item.get("passtime").getAsString(), text(row, R.id.tv_review_duanzi_time));
        assertEquals(item.get("text").getAsString(), text(row, R.id.tv_review_duanzi_text));
        // Only the item's first top comment is checked, against the first row of the nested
        // comment list.
        JsonObject comment = item.getAsJsonArray("top_comments").get(0).getAsJsonObject();
        RecyclerView comments = row.findViewById(R.id.rv_review_duanzi_top_comments);
        // The comment line joins the commenter's name and the content with a colon, e.g. name "A"
        // and content "hi" give "A:hi".
        assertEquals(name(comment) + ":" + comment.get("content").getAsString(),
                text(comments.getChildAt(0), R.id.tv_review_top_comment_content));
        // The four counters are compared as one list in the order up, down, forward, comment, so a
        // pair of swapped views fails with both values shown.
        assertEquals(Arrays.asList(item.get("up").getAsString(), item.get("down").getAsString(),
                        item.get("forward").getAsString(), item.get("comment").getAsString()),
                Arrays.asList(text(row, R.id.tv_review_duanzi_up), text(row, R.id.tv_review_duanzi_down),
                        text(row, R.id.tv_review_duanzi_forward), text(row, R.id.tv_review_duanzi_comment)));
    }

    // Job 12: the review screen's tabs show the server's items of their type.

    @Test
    public void firstTabShowsItsFeedAndAnotherTabLoadsItsOwn() throws Exception {
        // A top comment whose user has no header list shows the default avatar.
        TestSupport.editData(d -> d.getAsJsonObject("reviewItems").getAsJsonArray("0").get(0).getAsJsonObject()
                .getAsJsonArray("top_comments").get(0).getAsJsonObject().getAsJsonObject("u").remove("header"));
        // The edit removes only a header, which these row checks do not compare, so items, read in
        // setUp before the edit, still matches the first row.
        ReViewMainActivity activity = open();
        JsonArray feed = items.getAsJsonArray("0");
        assertFirstRowShows(activity, feed.get(0).getAsJsonObject());
        // The adapter holds one entry per served item of type "0".
        assertEquals(feed.size(), list(activity).getAdapter().getItemCount());

        // Tab 3 maps to type "2": tab numbers start at one while type keys start at zero, as the
        // picture test's tab 2 and type "1" also show.
        activity.findViewById(R.id.rb_review_main_tab_3).performClick();
        assertFirstRowShows(activity, items.getAsJsonArray("2").get(0).getAsJsonObject());
    }

    // Jobs 12 and 13: the picture tab, a tapped picture in detail, its share and its back.

    @Test
    public void tappedPictureOpensInDetailWhichSharesTheFileAndCloses() throws Exception {
        ReViewMainActivity activity = open();
        activity.findViewById(R.id.rb_review_main_tab_2).performClick();
        JsonArray pictures = items.getAsJsonArray("1");
        // Waits until every picture has its own laid-out row, so the row at index 1 exists.
        assertTrue(TestSupport.idleUntil(() -> list(activity).getChildCount() == pictures.size(), 15000));

        // The second row is tapped rather than the first, so the url check shows that the tapped
        // item is the one sent.
        list(activity).getChildAt(1).performClick();
        Intent intent = TestSupport.nextStarted(activity);
        assertEquals(GirlInfoActivity.class.getName(), intent.getComponent().getClassName());
        String url = pictures.get(1).getAsJsonObject().get("url").getAsString();
        // The picture travels as a serialized GirlBean under "girlUrl"; its url must equal the
        // served url with the base filled in.
        assertEquals(url, ((GirlBean) intent.getSerializableExtra("girlUrl")).getUrl());

        // The started intent itself builds the detail screen, so the screen reads exactly the
        // extras checked above.
        GirlInfoActivity info = Robolectric.buildActivity(GirlInfoActivity.class, intent).setup().get();
        ImageView image = info.findViewById(R.id.image_review_girl_info);
        // Share is tapped only after the image has loaded into a bitmap, because the shared stream
        // is compared with the served file below.
        assertTrue(TestSupport.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable, 15000));

        info.findViewById(R.id.image_tool_bar_menu2).performClick();
        // Sharing goes through a chooser wrapping an ACTION_SEND intent whose stream Uri carries a
        // local file path.
        Intent chooser = TestSupport.nextStarted(info);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Byte-for-byte equality with the file the server serves for that url, located by file().
        assertArrayEquals(Files.readAllBytes(Paths.get(file(url))), Files.readAllBytes(Paths.get(stream.getPath())));

        info.findViewById(R.id.image_tool_bar_menu1).performClick();
        // Toolbar menu1 finishes the detail screen.
        assertTrue(info.isFinishing());
    }

    // Job 12: the update check (server version "2", app version code 1) and Back.

    @Test
    public void higherVersionCodeShowsTheUpdateDialog() {
        open();
        // The update dialog appears after a server reply, so the test waits for any alert dialog.
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void firstBackShowsTheExitHint() {
        ReViewMainActivity activity = open();
        // A single back press only raises the exit-hint toast; the screen keeps running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
