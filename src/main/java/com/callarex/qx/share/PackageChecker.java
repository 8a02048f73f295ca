/*
 * Reports whether a package is installed by asking PackageManager for its icon. A
 * NameNotFoundException turns the result false, and a class-wide lock is held during the lookup.
 */
package com.callarex.qx.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isAppInstalled(Context context, String uri) {
        boolean flag = true;
        synchronized (PackageChecker.class){
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationIcon(uri);
            } catch (PackageManager.NameNotFoundException e) {
                flag =  false;
                // 获取失败的判断只输出到日志
                e.printStackTrace();
            }
        }
        return flag;
    }

}
