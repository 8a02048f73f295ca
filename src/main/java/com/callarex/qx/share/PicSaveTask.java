/*
 * Downloads one image over HTTP on whatever thread runs it, writes it as a JPEG under external
 * storage, and reports the saved path to a Handler. run() acts only on Wi-Fi. It then chains
 * downloadBitmap, saveBitmap and a message whose what equals saveMode (1, 2 or 3) and whose obj is
 * a map holding "filepath". Any exception along the way is printed, and no message is sent.
 */
package com.callarex.qx.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;

import com.callarex.qx.base.MyApplication;
import com.callarex.qx.util.LogUtil;
import com.callarex.qx.util.NetworkUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PicSaveTask implements Runnable {
    private MyApplication application;
    private Handler mHandler;
    private String imageUrl = "";
    /**
     * Chooses the message what code; values other than 1, 2 and 3 make run() send nothing even
     * after a successful save.
     */
    private int saveMode;
    public PicSaveTask(Handler handler, MyApplication application,String url, int mode) {
        this.mHandler = handler;
        this.application = application;
        this.imageUrl = url;
        this.saveMode = mode;
    }

    public Bitmap downloadBitmap(String path) throws Exception {
        Bitmap bitmap = null;
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置超时间为5秒
        conn.setConnectTimeout(5 * 1000);
        //设置请求方式
        conn.setRequestMethod("GET");
        try {
            // Only an HTTP 200 response is decoded; any other status returns null without
            // throwing.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        return bitmap;
    }
    /**
     * Computed once when the class loads; it falls back to a fixed path if external storage isn't
     * mounted at that moment.
     */
    private static final String sdcardDir = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    private static final String saveDir = sdcardDir + "/good/savePic";

    public static String saveBitmap(Bitmap bitmap, String fileName, String suffix) throws IOException {
        // suffix is appended directly to saveDir, so when run() passes sdcardDir "/mnt/sdcard",
        // the folder is "/mnt/sdcard/good/savePic/mnt/sdcard".
        String path = saveDir + suffix;
        File folderFile = new File(path);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        File myCaptureFile = new File(path, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // Quality 80 on the 0-100 JPEG scale. An existing file with the same name is
            // overwritten because FileOutputStream truncates it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return myCaptureFile.getPath();
    }
    @Override
    public void run() {
        // Does nothing, and sends nothing, unless the connected network is Wi-Fi.
        if (NetworkUtil.getNetworkState() == ConnectivityManager.TYPE_WIFI) {
            try {
                LogUtil.log("测试", "执行啦吗");
                Bitmap bitmap = downloadBitmap(imageUrl);
                String filepath = saveBitmap(bitmap, "abcd.jpg", sdcardDir);
                LogUtil.log("测试", "filepath = " + filepath);
                Map<String,String> map = new HashMap<>();
                map.put("filepath",filepath);
                if (saveMode == 1) {
                    mHandler.sendMessage(mHandler.obtainMessage(1,map));
                } else if (saveMode == 2) {
                    mHandler.sendMessage(mHandler.obtainMessage(2,map));
                } else if (saveMode == 3) {
                    mHandler.sendMessage(mHandler.obtainMessage(3,map));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
