package com.blankj.utilcode.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for utilcode 1.x's ToastUtils (not served): hands on to the platform Toast.
 */
public class ToastUtils {
    public static void showShortToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
