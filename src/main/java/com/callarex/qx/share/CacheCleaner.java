/*
 * Empties app-owned storage directories: the internal and external caches, the databases and
 * shared_prefs folders under the app data directory, the files directory, and any extra paths
 * given. Every entry point funnels into deleteChildren, which leaves the directory itself in place
 * and removes only what is inside it.
 */
package com.callarex.qx.share;

import android.content.Context;
import android.os.Environment;

import com.callarex.qx.util.LogUtil;

import java.io.File;

public class CacheCleaner {
    public static void clearAppCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    public static void clearDatabases(Context context) {
        deleteChildren(new File(context.getApplicationInfo().dataDir, "databases"));
    }

    public static void clearSharedPrefs(Context context) {
        deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    public static void clearFilesDir(Context context) {
        deleteChildren(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // The external cache is touched only when storage is mounted; otherwise this step is
        // skipped silently.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    public static void clearPath(String path) {
        deleteChildren(new File(path));
    }

    public static void clearAll(Context context, String... paths) {
        clearAppCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        for (String path : paths)
            clearPath(path);
    }

    /**
     * Deletes every child, emptying subdirectories first; each result is only logged.
     */
    private static void deleteChildren(File f) {
        // Returns for null (getExternalCacheDir can return null), for a missing path, or for a
        // plain file, so a file path passed to clearPath is never deleted.
        if (f == null || !f.exists() || !f.isDirectory())
            return;

        File[] child = f.listFiles();
        if (child != null && child.length > 0) {
            for (File single : child) {
                deleteChildren(single);
                LogUtil.log("DataClear", "是否删除:" + single.delete() + ",删除的路径: " + single.getAbsolutePath());
            }
        }

    }
}
