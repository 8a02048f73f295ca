/*
 * Opens a share board offering four platforms on the first window-focus gain, then reshares to
 * whichever platform is tapped, using the intent's url, image, text, title and wxurl values. Later
 * focus gains finish the activity unless a non-WEIXIN share is in flight. That state is tracked by
 * the sharing flag, which the board listener raises and the result callbacks lower.
 * onActivityResult passes results on to the share SDK.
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

public class UmShareActivity extends Activity{
    String url,imageUrl,text,title,weixinUrl;
    int shownCount = 0;
    boolean sharing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qzm_share);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        imageUrl = intent.getStringExtra("image");
        text = intent.getStringExtra("text");
        title = intent.getStringExtra("title");
        weixinUrl = intent.getStringExtra("wxurl");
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
                // The board itself carries only text, title and url; the image is attached in the
                // click listener when the real share is built.
                new ShareAction(this)
                        .setDisplayList( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                        .setShareboardclickCallback(shareBoardListener)
                        .withText(text)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .open();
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
                // For WEIXIN only the toast is shown; both outcomes of the weixinUrl check leave
                // url unchanged, so the share below uses url.
                Toast.makeText(UmShareActivity.this,"微信启动中，请稍后...",200).show();
                if (weixinUrl == null || "".equals(weixinUrl)) {

                } else {
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(UmShareActivity.this,"微信启动中，请稍后...",200).show();
                if (weixinUrl == null || "".equals(weixinUrl)) {

                } else {
                    // For WEIXIN_CIRCLE, a non-empty weixinUrl replaces url in the field, so a
                    // later pick from the same board also targets it.
                    url = weixinUrl;
                }
            } else {
                // Raised for any platform other than the two WEIXIN ones; for WEIXIN picks it
                // stays false, so the next focus gain closes the activity.
                sharing = true;
            }
            UMImage image = new UMImage(UmShareActivity.this, imageUrl);
            // Built fresh for the tapped platform with umShareListener attached, so each outcome
            // shows a toast and clears sharing.
            new ShareAction(UmShareActivity.this)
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


            Toast.makeText(UmShareActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
            // Clearing the flag lets the next focus gain finish the activity.
            sharing = false;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(UmShareActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
            sharing = false;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(UmShareActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
            sharing = false;
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
