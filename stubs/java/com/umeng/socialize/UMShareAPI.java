// Stand-in for the Umeng social sharing SDK (not served on Maven Central): no share waits on an activity result here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI api = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return api;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
