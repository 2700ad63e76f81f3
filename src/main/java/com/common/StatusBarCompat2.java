/*
 * Sets the window's status bar to the app bar colour on Android 5.0 and later.
 */
package com.common;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import org.unionapp.guoye.R;

/**
 * Colours the status bar like the app bar.
 */
public class StatusBarCompat2 {
    public static void setStatusBarColor(Activity activity) {
        // Window.setStatusBarColor exists only from Lollipop on; on older versions the call is
        // skipped and nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.app_bar));
        }
    }
}
