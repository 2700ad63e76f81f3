/*
 * Thin wrapper whose connect passes the user's chat token straight to RongIM.connect.
 */
package com.rongyun;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * Connects the logged-in user to the chat service.
 */
public class RongYun {
    public RongYun(Context context) {
    }

    public void connect(String rtoken) {
        RongIM.connect(rtoken);
    }

    public void setReceive() {
    }
}
