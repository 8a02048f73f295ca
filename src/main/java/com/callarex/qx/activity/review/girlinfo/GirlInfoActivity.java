/*
 * Shows one image passed in as a serialized GirlBean under the "girlUrl" intent extra, and lets
 * the user go back or share it. BaseActivity drives the screen: getLayoutView supplies the layout,
 * initView binds the toolbar and image views, and initData loads the bean's URL into the image
 * with Glide. Sharing downloads that same URL through xUtils to a fixed file name and passes the
 * saved file's path to DeviceUtils for sharing.
 */
package com.callarex.qx.activity.review.girlinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callarex.qx.R;
import com.callarex.qx.activity.review.bean.girl.GirlBean;
import com.callarex.qx.base.BaseActivity;
import com.callarex.qx.util.AppPaths;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LogUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;

public class GirlInfoActivity extends BaseActivity {
    private ImageView girlImage;
    private TextView titleText;
    private ImageView backButton;
    private ImageView shareButton;

    private final String TAG = GirlInfoActivity.class.getSimpleName();
    /**
     * Set in initData from the intent extra; it stays null when the extra is missing, and then no
     * image is loaded.
     */
    private GirlBean girlBean = null;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_girl_info;
    }

    @Override
    protected void initView() {
        girlImage = findViewById(R.id.image_review_girl_info);
        backButton = findViewById(R.id.image_tool_bar_menu1);
        shareButton = findViewById(R.id.image_tool_bar_menu2);
        titleText = findViewById(R.id.tv_tool_bar_title);

        //公共条展示效果
        shareButton.setImageResource(R.drawable.ico_fenxiang);
        backButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        // The activity itself is the listener for both toolbar buttons, and onClickView tells them
        // apart by view id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("悦图");

        girlBean = (GirlBean) getIntent().getSerializableExtra("girlUrl");

        if (girlBean != null) {
            Glide.with(GirlInfoActivity.this)
                    .load(girlBean.getUrl())
                    .asBitmap()
                    .into(girlImage);
        }

    }

    /**
     * Every share saves to the same file name under AppPaths.shareImageDir, and the connect
     * timeout is 10 seconds.
     */
    private void downloadAndShare(String imageUrl) {

        LogUtil.log(TAG, "imageUrl = " + imageUrl);

        RequestParams params = new RequestParams(imageUrl);
        params.setConnectTimeout(10000);
        params.setSaveFilePath(AppPaths.shareImageDir + "ShareImage/abcd.jpg");

        x.http().get(params, new Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(File result) {

                onImageDownloaded(result);
            }

            // Runs on download success with the saved file; the caption passed along with the path
            // is fixed text.
            public void onImageDownloaded(File result) {

                LogUtil.log(TAG, "下载分享图片成功," + result.getAbsolutePath());
                DeviceUtils.shareImageOrText(result.getAbsolutePath(), "漂亮吗", GirlInfoActivity.this);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log(TAG, "下载分享图片失败," + ex.getMessage());
                DeviceUtils.showToast("分享图片获取失败!请在设置中打开读写SD卡权限!\n下载分享图片失败," + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These references are cleared only after super.onDestroy; a download callback that
        // arrives later still shares through GirlInfoActivity.this.
        girlImage = null;
        girlBean = null;
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.image_tool_bar_menu1:
                finish();
                break;
            case R.id.image_tool_bar_menu2:
                // Shares the same URL that initData displayed.
                downloadAndShare(girlBean.getUrl());
                break;
        }
    }

}
