package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social's API (the SDK and the QQ/WeChat sign-in services cannot be had):
 * a sign-in completes with the access token and openid of the system properties
 * umeng.access_token and umeng.openid, so the code after it runs.
 */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("access_token", System.getProperty("umeng.access_token", "stand-in-token"));
        data.put("openid", System.getProperty("umeng.openid", "stand-in-openid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /**
     * Does nothing here; in Umeng it passes the platform app's sign-in or share result back to the
     * waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
