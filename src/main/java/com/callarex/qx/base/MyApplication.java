/*
 * Application subclass that holds process-wide state in statics: itself, its context, a WeChat API
 * handle, two int display switches and a list of open activities. onCreate fills these in, so the
 * static getters return null if they are called before it. It also sets up xUtils, AppPrefs and
 * ShareConfigStore instances, a worker for background runnables, WeChat registration, logging,
 * crash reporting, and the default SmartRefreshLayout header and footer. Activities join the list
 * through addActivity and are finished through removeActivity or removeAllActivity.
 */
package com.callarex.qx.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.callarex.qx.R;
import com.callarex.qx.share.AppPrefs;
import com.callarex.qx.share.MessageWorker;
import com.callarex.qx.share.ShareConfigStore;
import com.callarex.qx.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyApplication extends Application {

	private static MyApplication singleton;
	private static Context appContext;
	private AppPrefs config;
	private ShareConfigStore shareConfig;
	private MessageWorker runInOtherThread;
	/**
	 * Shared by the static helpers below, each of which checks it for null before use.
	 */
	protected static List<Activity> listActivitys;
	public static IWXAPI mWXApi;				//微信分享
	private static int isShowFloatX=0;			//控制浮窗是否显示
	private static int isShowFXZQText=1;		//控制分享真气，默认显示

	public static int getIsShowFXZQText() {
		return isShowFXZQText;
	}

	public static void setIsShowFXZQText(int isShowFXZQText) {
		MyApplication.isShowFXZQText = isShowFXZQText;
	}

	public static MyApplication getSingleton() {
		return singleton;
	}
	public static Context getAppContext() {
		return appContext;
	}
	public static int getIsShowFloatX() {
		return isShowFloatX;
	}

	public static void setIsShowFloatX(int isShowFloatX) {
		MyApplication.isShowFloatX = isShowFloatX;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		listActivitys = new ArrayList<Activity>();
		// Assigned here rather than in a constructor, so getSingleton and getAppContext return
		// null until the framework has called onCreate.
		singleton = this;
		appContext = this;
		x.Ext.init(this);
		x.Ext.setDebug(false);

		config = new AppPrefs(this);
		shareConfig = new ShareConfigStore(this);
		runInOtherThread = new MessageWorker();

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 将该app注册到微信
		mWXApi.registerApp("YOUR_WECHAT_APP_ID");

		LogUtil.init(false);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		// Registered globally, so every SmartRefreshLayout created after this point gets this
		// header without any per-layout setup.
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

				// Sets the primary color and then the accent color for this layout.
				layout.setPrimaryColorsId(R.color.main_bottom_text, android.R.color.white);
				((View) layout).setBackgroundResource(R.color.main_bottom_text);//全局设置主题颜色
				// FixedBehind keeps the header in place behind the content while the content is
				// pulled down.
				return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind);

			}
		});
		// Like the header, this factory applies to every later SmartRefreshLayout, giving each one
		// a white Scale-style footer.
		SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				ClassicsFooter footer = new ClassicsFooter(context);

				footer.setBackgroundResource(android.R.color.white);//全局设置主题颜色
				footer.setSpinnerStyle(SpinnerStyle.Scale);
				return footer;
			}
		});
	}

	
	
	public AppPrefs getConfig() {
		return config;
	}

	public ShareConfigStore getShareConfig() {
		return shareConfig;
	}

	/**
	 * 在其他线程中运行
	 */
	public void runOnOtherThread(Runnable runnable) {
		// Starts the worker on first use, and the isRunning check keeps a second call from
		// starting it again.
		if (!runInOtherThread.isRunning()) {
			runInOtherThread.start();
		}
		Handler handler = runInOtherThread.getHandler();
		// When the worker has no handler, the runnable is dropped rather than queued or run on the
		// caller's thread.
		if (handler != null) {
			handler.post(runnable);
		}
	}

	/**
	 * 添加Activity到容器中
	 * @param activity
	 */
	public static void addActivity(Activity activity){
		if( listActivitys != null){
			listActivitys.add(activity);
		}else{
			listActivitys = new ArrayList<Activity>();
		}
	}

	/**
	 * finish指定Activity并从容器中移除
	 */
	public static void removeActivity(Activity activity) {
		if (listActivitys != null && listActivitys.size() > 0) {
			// The contains check means an activity that was never added is left running, and a
			// tracked one is finished before it is removed.
			if (listActivitys.contains(activity)) {
				activity.finish();
				listActivitys.remove(activity);
			}
		}
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public static void removeAllActivity(){
		if(listActivitys != null && listActivitys.size() > 0){
			// Each tracked activity is finished inside the loop, and the list is emptied once
			// afterwards rather than one entry at a time.
			for(Activity activity:listActivitys){
				activity.finish();
			}
			listActivitys.clear();
		}
	}
}
