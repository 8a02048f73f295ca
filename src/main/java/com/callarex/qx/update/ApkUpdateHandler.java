/*
 * Asks the user in a dialog whether to take the version named in the reply, and on acceptance
 * downloads the file from its URL into the app's external files directory and then starts the
 * system installer on it. The steps run in a fixed order: handleUpdate shows the dialog, the
 * positive button starts downloadApk, and only a successful download reaches installApk. Pressing
 * cancel, a failed download or a cancelled request ends the flow.
 */
package com.callarex.qx.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.callarex.qx.net.response.CheckAPKVersionResponse;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.LogUtil;

import java.io.File;

import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * Offers a newer version; accepting downloads the APK and hands it to the system installer.
 */
public class ApkUpdateHandler {
    private final String TAG = "ApkUpdateHandler";

    private Activity activity;

    public ApkUpdateHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * response must have non-null datas, because both the message and the button's action read it.
     */
    public void handleUpdate(final CheckAPKVersionResponse response) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("有新版本(" + response.getDatas().getVersion() + ")可以更新，是否下载安装？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(response.getDatas().getUrl());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void downloadApk(String url) {
        // The file name is constant, so each download writes over the previous one.
        File apkFile = new File(activity.getExternalFilesDir(null), "qx-update.apk");
        LogUtil.log(TAG, "下载新版本: " + url + " -> " + apkFile.getAbsolutePath());
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(apkFile.getAbsolutePath());
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The callback receives the file saved at the path from setSaveFilePath, and that
                // file is what gets installed.
                installApk(result);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                LogUtil.log(TAG, "下载新版本失败: " + error.getMessage());
                DeviceUtils.showToast("下载新版本失败: " + error.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The flag starts the installer in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
