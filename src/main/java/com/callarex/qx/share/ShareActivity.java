/*
 * Runs a single share chosen by the "sharewechat" extra, using the url, image, text, title and
 * wxurl extras, then closes itself. The share starts on the first window-focus gain rather than in
 * onCreate, and later focus gains call finish() unless the sharing flag is set. The flag is raised
 * only by the board-click listener for platforms other than the two WEIXIN ones and lowered by
 * each result callback. onActivityResult forwards results to the share SDK so those callbacks can
 * fire.
 */
package com.callarex.qx.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.callarex.qx.R;
import com.callarex.qx.util.LogUtil;

public class ShareActivity extends Activity {
    String url,imageUrl,text,title,weixinUrl;
    /**
     * Stays 0 until the first focus gain launches the share; after that, focus gains are treated
     * as the user returning from the share flow.
     */
    int shownCount = 0;
    /**
     * True only between a non-WEIXIN board click and the result, error or cancel callback; while
     * true, returning focus does not close the activity.
     */
    boolean sharing = false;
    String shareChannel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qzm_share);
        LogUtil.log("ShareActivity", "onCreate-----------------------");

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        imageUrl = intent.getStringExtra("image");
        text = intent.getStringExtra("text");
        title = intent.getStringExtra("title");
        weixinUrl = intent.getStringExtra("wxurl");
        shareChannel = intent.getStringExtra("sharewechat");
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        if (isFocused) {
            if (shownCount == 0) {
                shownCount = 1;
                // Built from the "image" extra; the same UMImage is used by every channel below.
                UMImage umImage = new UMImage(this, imageUrl);
                // Channel strings are matched exactly; null or any other value launches nothing,
                // and the next focus gain then finishes the activity.
                if ("weixin".equals(shareChannel)) {
                    // The two WEIXIN branches register shareBoardListener, while the qq and qzone
                    // branches below register umShareListener instead.
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setShareboardclickCallback(shareBoardListener)
                            .withTitle(title)
                            .withText(text)
                            .withTargetUrl(url)
                            .withMedia(umImage)
                            .share();
                } else if ("weixintmline".equals(shareChannel)) {
                    // Unlike the other branches, the timeline share targets weixinUrl, which is
                    // null if the "wxurl" extra was absent.
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setShareboardclickCallback(shareBoardListener)
                            .withTitle(title)
                            .withText(text)
                            .withTargetUrl(weixinUrl)
                            .withMedia(umImage)
                            .share();
                } else if ("qq".equals(shareChannel)) {
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(text)
                            .withTargetUrl(url)
                            .withMedia(umImage)
                            .share();

                } else if ("qzone".equals(shareChannel)) {
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(text)
                            .withTargetUrl(url)
                            .withMedia(umImage)
                            .share();
                }
            }else {
                if (!sharing) {
                    finish();
                }
            }
        }
    }
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(ShareActivity.this,"微信启动中，请稍后...",Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(ShareActivity.this,"微信启动中，请稍后...",Toast.LENGTH_SHORT).show();
                // An empty or null weixinUrl leaves url as it is; otherwise url is overwritten, so
                // any later share from this activity also targets weixinUrl.
                if (weixinUrl == null || "".equals(weixinUrl)) {

                } else {
                    url = weixinUrl;
                }
            } else {
                // Only platforms other than the two WEIXIN ones set the flag, so after a WEIXIN
                // choice the next focus gain finishes the activity.
                sharing = true;
            }
            UMImage image = new UMImage(ShareActivity.this, imageUrl);
            new ShareAction(ShareActivity.this)
                    .setPlatform(share_media)
                    .withText(text)
                    .withTitle(title)
                    .setCallback(umShareListener)
                    .withMedia(image)
                    .withTargetUrl(url)
                    .share();
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform" + platform);


            Toast.makeText(ShareActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
            sharing = false;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
            sharing = false;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
            sharing = false;
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the share SDK so it can complete the platform callback
        // flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
