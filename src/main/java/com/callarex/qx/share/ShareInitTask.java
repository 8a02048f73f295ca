package com.callarex.qx.share;

import android.os.Handler;

import com.google.gson.Gson;
import com.callarex.qx.base.MyApplication;
import com.callarex.qx.net.AppUrl;
import com.callarex.qx.util.LogUtil;

import java.util.Map;

import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * Fetches the share settings (opttype INF_SHARE) on the calling thread. The handler gets message
 * 11 with the "datas" map when ret is "ok", otherwise message 12.
 */
public class ShareInitTask implements Runnable {
    private final String TAG = "ShareInitTask";

    private Handler handler;

    /**
     * The application is not needed for the request itself.
     */
    public ShareInitTask(Handler handler, MyApplication application) {
        this.handler = handler;
    }

    @Override
    public void run() {
        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.addBodyParameter("opttype", "INF_SHARE");
        params.addBodyParameter("jdata", "{\"appName\":\"qx\"}");
        try {
            String result = x.http().postSync(params, String.class);
            LogUtil.log(TAG, "分享配置: result = " + result);
            Map response = new Gson().fromJson(result, Map.class);
            if (response != null && "ok".equals(response.get("ret"))) {
                handler.sendMessage(handler.obtainMessage(11, response.get("datas")));
                return;
            }
        } catch (Throwable error) {
            LogUtil.log(TAG, "分享配置: error = " + error.getMessage());
        }
        handler.sendEmptyMessage(12);
    }
}
