/*
 * A screen set up only by the base class's initPlain with the title_reset_password string; nothing
 * else happens here.
 */
package com.activity;

import android.os.Bundle;

import com.base.BaseActivity;

import org.unionapp.guoye.R;

/**
 * 重置密码
 */
public class ActivityResetPassword extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlain(R.string.title_reset_password);
    }
}
