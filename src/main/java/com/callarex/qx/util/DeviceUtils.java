/*
 * Answers small device questions through the application context: the installed package's version
 * name and code, pixel sizes from dp, short toasts, and a system share chooser. Both version
 * getters use one PackageInfo lookup. When the package can't be found they fall back to an empty
 * name or code 0.
 */
package com.callarex.qx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.callarex.qx.base.MyApplication;

import java.io.File;

/**
 * Installed version, toasts, sizes and the system share sheet.
 */
public class DeviceUtils {

    /**
     * Looks up the app's own package with no extra flags; a null result is the case the two
     * version getters test for.
     */
    private static PackageInfo packageInfo() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds instead of truncating: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * MyApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shares the picture at filePath with the text, or the text alone when there is no such file.
     */
    public static void shareImageOrText(String filePath, String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null path, or one that names a directory or nothing, falls back to a plain text share;
        // the text extra is attached in both cases.
        File file = filePath != null ? new File(filePath) : null;
        if (file != null && file.isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
