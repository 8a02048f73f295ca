/*
 * Version-check payload whose field initializers read the app version and the stored "review"
 * preference (default "0"). The application context must therefore exist before an instance is
 * built.
 */
package com.callarex.qx.net.requst;

import com.callarex.qx.base.MyApplication;
import com.callarex.qx.util.DeviceUtils;
import com.callarex.qx.util.PrefsUtil;

import java.io.Serializable;

public class AutoCheckAPKVersionEntity implements Serializable {
    String code = "C004";
    String ce = "android";
    String appName = "qx";
    String version = DeviceUtils.getVersionName();
    String isReview = PrefsUtil.getString(MyApplication.getAppContext(), "review", "0");

}
