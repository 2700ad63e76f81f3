package com.blankj.utilcode.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for utilcode 1.x's PhoneUtils, which is not served: hands on to the platform's dialer
 * (dial: ACTION_DIAL) and phone call (call: ACTION_CALL) intents.
 */
public class PhoneUtils {
    public static void dial(Context context, String phoneNumber) {
        start(context, Intent.ACTION_DIAL, phoneNumber);
    }

    public static void call(Context context, String phoneNumber) {
        start(context, Intent.ACTION_CALL, phoneNumber);
    }

    private static void start(Context context, String action, String phoneNumber) {
        context.startActivity(new Intent(action, Uri.parse("tel:" + phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
